/*
 * ORMLite row for a sticker in diary_sticker_table, built from a StickerDataBean. Most fields copy
 * straight across, with pasterCode going into resid and img into resimg. The row is then stamped
 * with the current user id and the creation time.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lm.journal.an.bean.search.StickerDataBean;

import app.util.PrefsHelper;

import java.io.Serializable;

@DatabaseTable(tableName = "diary_sticker_table")
public class DiaryStickerTable implements Serializable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String resid;

    @DatabaseField
    public String resname;

    @DatabaseField
    public String resimg;

    @DatabaseField
    public String isnew;

    @DatabaseField
    public boolean isDownload;

    @DatabaseField
    public int price;

    @DatabaseField
    public int score;

    @DatabaseField
    public String status;

    @DatabaseField
    public String type;

    @DatabaseField
    public String discolor;

    @DatabaseField
    public String tips;

    @DatabaseField
    public boolean keep;

    @DatabaseField
    public String bgColor;

    @DatabaseField
    public int coin;

    @DatabaseField
    public boolean buy;

    @DatabaseField
    public String resType;

    @DatabaseField
    public String userId;

    @DatabaseField
    public long createTime;

    /**
     * Not a column, so it isn't persisted; it holds in-memory selection only.
     */
    public boolean isSelect;
    /**
     * ORMLite needs this no-argument constructor to build rows on read.
     */
    public DiaryStickerTable() {

    }

    public DiaryStickerTable(StickerDataBean collect) {
        this.isnew = collect.isnew;
        this.resid = collect.pasterCode;
        this.resimg = collect.img;
        this.tips = collect.tips;
        this.isDownload = collect.isDownload;
        this.price = collect.price;
        this.score = collect.score;
        this.status = collect.status;
        this.type = collect.type;
        this.discolor = collect.discolor;
        // keep is true only when isCollect is exactly 1; 0, 2 or any other value stores false.
        this.keep = collect.isCollect==1;
        this.bgColor = collect.bgColor;
        this.coin = collect.coin;
        this.buy = collect.buy;
        this.resType = collect.resType;

        // Read at conversion time, so the row belongs to the user logged in then; createTime is
        // wall-clock milliseconds.
        this.userId=PrefsHelper.getUserId();
        this.createTime =System.currentTimeMillis();
    }
}
