/*
 * Maps one diary to the ORMLite table diary_table, and also builds the same object from four kinds
 * of server item, so local and cloud diaries are handled as one type. Fields marked @DatabaseField
 * are columns. The plain fields after the no-arg constructor are never columns: they live in
 * memory and in Java serialization, and the server-item constructors or screens fill them. Each
 * server-item constructor sets isCloudDiary to true and parses the text totalHeight, falling back
 * to 0. The copy constructor carries over only column values.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;
import com.lm.journal.an.network.entity.RecommendListEntity;
import com.lm.journal.an.network.entity.RecyclerEntity;
import com.lm.journal.an.network.entity.topic.TopicListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "diary_table")
public class DiaryTable implements Serializable {
    /**
     * ORMLite fills this on insert; a new object keeps 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    public long table_id; // 唯一id
    @DatabaseField
    public String diaryId; // 云日记id
    @DatabaseField
    public String cloudBookId; // 云相册id
    @DatabaseField
    public String cloudDiaryId;
    @DatabaseField
    public String singleId;
    @DatabaseField
    public String diaryBookId; // 相册id
    @DatabaseField
    public String userId; // 用户id

    @DatabaseField
    public int isPublic; // 是否公开
    /**
     * Every new object starts at 3, and of the constructors shown only the copy constructor
     * changes it, so diaries built from server items keep 3.
     */
    @DatabaseField
    public int diaryType = 3;  // 显示类型
    @DatabaseField
    public String diaryName; // 日记标题
    @DatabaseField
    public String diaryDesc; // 日记描述
    @DatabaseField
    public String diaryImg; // 封面的图片路径
    @DatabaseField
    public String content;
    @DatabaseField
    public int diaryWidth; // 日记的宽
    @DatabaseField
    public double totalHeight; // 日记的总高度
    @DatabaseField
    public String tempId; // 使用的模板id
    @DatabaseField
    public String campaignId; // 使用的活动id
    @DatabaseField
    public String effectId; // 效果id

    @DatabaseField
    public long createTime; // 创建时间
    @DatabaseField
    public String diaryDay; // 日期
    @DatabaseField
    public String diaryMonth; // 月份

    @DatabaseField
    public int diaryDuration; // 日记的时长
    @DatabaseField
    public int diaryHeight; // 日记的高

    @DatabaseField
    public int compressFlag;

    @DatabaseField
    public long deleteTime; // 日记的删除时间
    @DatabaseField
    public int isDelete; // 日记的删除的标识

    /**
     * ORMLite needs a no-arg constructor to create objects before it fills in columns read from a
     * row.
     */
    public DiaryTable() {
    }

    public long size;//大小
    public boolean isCloudDiary;// 是否是云日记
    public boolean isVip;// 是否是vip
    public boolean isSelect;// 是否选中
    public long recycleTime; // 回收时间
    public int remainNum;
    public int isVisible;
    public boolean isRecommendPool;
    /**
     * Starts as an empty list; among the constructors only the detail one replaces it, taking the
     * server's list reference as it is.
     */
    public List<TopicListEntity.ListDTO> topicList = new ArrayList<>();

    /**
     * Copies column values, including table_id, so the copy refers to the same row. compressFlag,
     * deleteTime, isDelete and every in-memory field such as size, isCloudDiary and topicList are
     * not copied and keep their defaults, so a copy of a cloud diary has isCloudDiary false and an
     * empty topicList.
     */
    public DiaryTable(DiaryTable table) {
        this.cloudBookId = table.cloudBookId;
        this.cloudDiaryId = table.cloudDiaryId;
        this.table_id = table.table_id;
        this.diaryId = table.diaryId;
        this.singleId = table.singleId;
        this.diaryBookId = table.diaryBookId;
        this.userId = table.userId;
        this.isPublic = table.isPublic;
        this.diaryType = table.diaryType;
        this.diaryName = table.diaryName;
        this.diaryDesc = table.diaryDesc;
        this.diaryImg = table.diaryImg;
        this.content = table.content;
        this.diaryWidth = table.diaryWidth;
        this.totalHeight = table.totalHeight;
        this.tempId = table.tempId;
        this.campaignId = table.campaignId;
        this.effectId = table.effectId;
        this.createTime = table.createTime;
        this.diaryDay = table.diaryDay;
        this.diaryMonth = table.diaryMonth;
        this.diaryDuration = table.diaryDuration;
        this.diaryHeight = table.diaryHeight;
    }


    /**
     * 这个是封装正常的日记列表
     */
    public DiaryTable(DiaryListEntity.ListDTO beanItem) {
        this.cloudBookId = beanItem.albumId;
        this.cloudDiaryId = beanItem.diaryId;
        // diaryId and cloudDiaryId both end up holding the server's diaryId.
        this.diaryId = this.cloudDiaryId;
        this.diaryDesc = beanItem.brief;
        this.createTime = beanItem.showTime;
        this.isPublic = beanItem.isPublic;
        this.diaryHeight = beanItem.pageHeight;
        this.diaryWidth = beanItem.pageWidth;
        this.diaryImg = beanItem.renderImg;
        this.diaryDay = beanItem.showDate;
        this.size = beanItem.size.intValue();
        this.diaryName = beanItem.title;
        // A null or non-numeric totalHeight, e.g. "abc", makes parseDouble throw; the exception is
        // caught and the height becomes 0, while "1280.5" becomes 1280.5.
        try {
            this.totalHeight = Double.parseDouble(beanItem.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.tempId = beanItem.templateId;
        this.isCloudDiary = true;
        this.isVisible = beanItem.isVisible;
    }

    /**
     * 这个是封装跳转到日记详情的对象
     */
    public DiaryTable(DiaryDetailEntity.DataDTO diaryRes) {
        this.cloudBookId = diaryRes.albumId;
        this.cloudDiaryId = diaryRes.diaryId;
        this.diaryId = this.cloudDiaryId;
        this.diaryDesc = diaryRes.brief;
        this.createTime = diaryRes.showTime;
        this.isPublic = diaryRes.isPublic;
        this.diaryHeight = diaryRes.pageHeight;
        this.diaryWidth = diaryRes.pageWidth;
        this.diaryImg = diaryRes.renderImg;
        this.diaryDay = diaryRes.showDate;
        this.size = diaryRes.size.intValue();
        this.diaryName = diaryRes.title;
        try {
            this.totalHeight = Double.parseDouble(diaryRes.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.isCloudDiary = true;
        this.tempId = diaryRes.templateId;
        this.topicList = diaryRes.topicList;
    }

    /**
     * 这个是封装回收的日记对象
     */
    public DiaryTable(RecyclerEntity.ListDTO itemBean) {
        this.isCloudDiary = true;
        this.cloudBookId = itemBean.albumId;
        this.cloudDiaryId = itemBean.diaryId;
        this.diaryDesc = itemBean.brief;
        this.isPublic = itemBean.isPublic;
        this.diaryHeight = itemBean.pageHeight;
        this.diaryWidth = itemBean.pageWidth;
        this.remainNum = itemBean.remainNum;
        this.diaryImg = itemBean.renderImg;
        this.recycleTime = itemBean.recycleTime;
        try {
            this.totalHeight = Double.parseDouble(itemBean.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.size = itemBean.size.intValue();
        this.createTime = itemBean.showTime;
        this.compressFlag = 1;
        this.diaryName = itemBean.title;
    }


    /**
     * Copies diaryId first and then mirrors it into cloudDiaryId, and takes size without
     * intValue(); isVisible and topicList keep their defaults.
     */
    public DiaryTable(RecommendListEntity.ListDTO beanItem) {
        this.diaryId = beanItem.diaryId;
        this.cloudBookId = beanItem.albumId;
        this.cloudDiaryId = this.diaryId;
        this.diaryDesc = beanItem.brief;
        this.createTime = beanItem.showTime;
        this.isPublic = beanItem.isPublic;
        this.diaryHeight = beanItem.pageHeight;
        this.diaryWidth = beanItem.pageWidth;
        this.diaryImg = beanItem.renderImg;
        this.diaryDay = beanItem.showDate;
        this.size = beanItem.size;
        this.diaryName = beanItem.title;
        try {
            this.totalHeight = Double.parseDouble(beanItem.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.tempId = beanItem.templateId;
        this.isCloudDiary = true;
    }
}
