/*
 * ORMLite row for a lace item in the diarylace table. The LaceDetailEntity constructor copies the
 * entity's fields, some under different names: brushCode goes into id, brushName into name and
 * downloadUrl into download. It then stamps the row with the current user id, the creation time in
 * milliseconds and a download_type of 1.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lm.journal.an.network.entity.LaceDetailEntity;

import app.util.PrefsHelper;

@DatabaseTable(tableName = "diarylace")
public class DiaryLaceTable {


    @DatabaseField(generatedId = true)
    public long table_id;
    /**
     * 花边ID和资源ID
     */
    @DatabaseField
    public String id;

    @DatabaseField
    public String author;

    @DatabaseField
    public int category_type;

    @DatabaseField
    public String intro;

    @DatabaseField
    public String name;

    /**
     * DataType.SERIALIZABLE stores the whole array as one serialized blob, so it can't be queried
     * element by element.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public String[] iconSign;


    @DatabaseField
    public String imageSign;

    @DatabaseField
    public String download;

    @DatabaseField
    public String isNew;

    @DatabaseField
    public String imageSign2;


    @DatabaseField
    public String onlyId;

    @DatabaseField
    public String price;

    @DatabaseField
    public String size;


    @DatabaseField
    public String sort;

    @DatabaseField
    public String type;

    @DatabaseField
    public String unlockType;

    @DatabaseField
    public String squareImg;
    /**
     * 花边类型
     */
    @DatabaseField
    public int download_type;

    @DatabaseField
    public String userId;

    @DatabaseField
    public long createTime;

    /**
     * Not a database column; it only carries selection state in memory and starts false on every
     * load.
     */
    public boolean isSelect;
    /**
     * ORMLite needs this no-argument constructor to create rows when reading.
     */
    public DiaryLaceTable() {

    }


    public DiaryLaceTable(LaceDetailEntity laceDetailEntity) {
        this.id = laceDetailEntity.brushCode;
        this.name = laceDetailEntity.brushName;
        this.imageSign = laceDetailEntity.imageSign;
        this.imageSign2 = laceDetailEntity.imageSign2;
        this.squareImg = laceDetailEntity.squareImg;
        this.unlockType =laceDetailEntity.unlockType;
        this.iconSign = laceDetailEntity.iconSign;
        this.download= laceDetailEntity.downloadUrl;
        this.size = laceDetailEntity.size;
        this.isNew = laceDetailEntity.isNew;
        // Fixed at 1 for every row built from an entity, while the no-argument path leaves it at
        // 0.
        this.download_type = 1;
        // Ties the row to whoever is logged in when the entity is converted.
        this.userId= PrefsHelper.getUserId();
        this.createTime =System.currentTimeMillis();
    }

}
