/*
 * Stores a diary template as a row of the ORMLite table diarytemplate, built from a
 * DiaryTemplateItem. The constructor copies the item's fields one for one and takes the download
 * type from the caller. It then stamps the row with the user id held by PrefsHelper at that moment
 * and with the current time. fontList is stored as a single serialized column, not as a child
 * table.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.bean.diary.FontItem;

import app.util.PrefsHelper;

import java.util.ArrayList;

@DatabaseTable(tableName = "diarytemplate")
public class DiaryTemplateTable {
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String contentSign;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    @DatabaseField
    public String userimg;
    @DatabaseField
    public int zan;
    @DatabaseField
    public String download;
    @DatabaseField
    public String author;
    @DatabaseField
    public String size;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String musicName;
    @DatabaseField
    public String musicDownload;
    @DatabaseField
    public String type;

    @DatabaseField
    public String contentJson;
    /**
     * DataType.SERIALIZABLE makes ORMLite write the whole list as one Java-serialized byte column,
     * so every FontItem in it must be Serializable, and reading old rows depends on that class
     * staying serialization-compatible.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<FontItem> fontList;
    @DatabaseField
    public String category;// 分类

    /**
     * Comes from the constructor argument, not from the template item.
     */
    @DatabaseField
    public int download_type;

    @DatabaseField
    public int diaryWidth;// 日记的宽
    @DatabaseField
    public int diaryHeight;// 日记的高
    @DatabaseField
    public String userId;// 用户id
    @DatabaseField
    public long createTime;// 创建时间

    @DatabaseField
    public String tempid;
    public boolean isSelect;

    /**
     * ORMLite needs this to build objects when it reads rows.
     */
    public DiaryTemplateTable() {
    }

    /**
     * userId and createTime are not taken from the item: they come from PrefsHelper.getUserId()
     * and System.currentTimeMillis() at the moment of construction.
     */
    public DiaryTemplateTable(DiaryTemplateItem templateListEntity, int download_type) {
        this.id = templateListEntity.id;
        this.onlyId = templateListEntity.onlyId;
        this.sort = templateListEntity.sort;
        this.name = templateListEntity.name;
        this.imageSign = templateListEntity.imageSign;
        this.contentSign = templateListEntity.contentSign;
        this.intro = templateListEntity.intro;
        this.unlockType = templateListEntity.unlockType;
        this.price = templateListEntity.price;
        this.userimg = templateListEntity.userimg;
        this.zan = templateListEntity.zan;
        this.download = templateListEntity.download;
        this.author = templateListEntity.author;
        this.size = templateListEntity.size;
        this.isNew = templateListEntity.isNew;
        this.musicName = templateListEntity.musicName;
        this.musicDownload = templateListEntity.musicDownload;
        this.type = templateListEntity.type;
        this.contentJson = templateListEntity.contentJson;
        this.fontList = templateListEntity.fontList;
        this.category = templateListEntity.category;
        this.tempid = templateListEntity.tempid;
        this.download_type = download_type;
        this.diaryWidth = templateListEntity.diaryWidth;
        this.diaryHeight = templateListEntity.diaryHeight;
        this.userId = PrefsHelper.getUserId();
        this.createTime = System.currentTimeMillis();
    }

}
