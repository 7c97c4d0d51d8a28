/*
 * Stores one of the user's fonts as a row of the ORMLite table myfont, built from a
 * MyFontListEntity.DataBean. The constructor maps the server field names to the short column names
 * and takes the user id and the add time from the caller.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lm.journal.an.bean.MyFontListEntity;

@DatabaseTable(tableName = "myfont")
public class MyFontTable {
    /**
     * Local row number generated by ORMLite; the server's font code is stored separately in fid.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = "desc")
    public String desc;
    @DatabaseField(columnName = "fid")
    public String fid;
    @DatabaseField(columnName = "img")
    public String img;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "fmd5")
    public String fmd5;
    @DatabaseField(columnName = "addtime")
    public long addtime;
    @DatabaseField(columnName = "userid")
    public String userid;
    /**
     * Both download flags are copied from the server bean and stored as columns, so they keep
     * their last saved values across reads.
     */
    @DatabaseField(columnName = "isDownload")
    public boolean isDownload;
    @DatabaseField(columnName = "isDownloading")
    public boolean isDownloading;

    public MyFontTable() {
    }

    public MyFontTable(MyFontListEntity.DataBean item, String userid, long addTime) {
        this.desc = item.fontDesc;
        this.fid = item.fontCode;
        this.img = item.smallImg;
        this.name = item.fontName;
        this.fmd5 = item.fontMd5;
        this.addtime = addTime;
        this.userid = userid;
        this.isDownload = item.isDownload;
        this.isDownloading = item.isDownloading;
    }
}
