/*
 * ORMLite-mapped row for a diary cover in diary_cover_table, with a generated id, a type flag, a
 * path and a time stamp.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日记本封面
 */
@DatabaseTable(tableName = "diary_cover_table")
public class DiaryCoverTable implements Serializable {

    //封面类型
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_CUSTOM = 1;//自定义封面

    @DatabaseField(generatedId = true)
    public long table_id;

    /**
     * 封面类型
     */
    @DatabaseField
    public int type;

    /**
     * 封面的路径
     */
    @DatabaseField
    public String url;

    /**
     * 添加时间
     */
    @DatabaseField
    public long timeStamp;

    public String name;
    /**
     * ORMLite builds rows through this no-argument constructor when reading.
     */
    public DiaryCoverTable() {
    }

    public DiaryCoverTable(String url, int type, long timeStamp) {
        this.url = url;
        this.type = type;
        this.timeStamp = timeStamp;
    }

    public DiaryCoverTable(String url, int type, long timeStamp,String name) {
        this.url = url;
        this.type = type;
        this.timeStamp = timeStamp;
        this.name =name;
    }

}
