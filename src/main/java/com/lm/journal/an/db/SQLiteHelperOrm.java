package com.lm.journal.an.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.db.table.MyFontTable;

import app.util.Logger;

/**
 * Description: sqlite管理
 */

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

    /**
     * Opens the database file "journal" at schema version 2 (2 adds ad_record, which version 1
     * never created). Both constructors must pass the same name and version.
     */
    private static final int DB_VERSION = 2;

    public SQLiteHelperOrm(Context context) {
        super(context, "journal", null, DB_VERSION);
    }

    /**
     * Uses the application context, so the static DB helpers can open the database without a
     * Context of their own.
     */
    public SQLiteHelperOrm() {
        super(MyApp.getContext(), "journal", null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables untouched, so running this again is
        // harmless. An exception stops at the failing table, the tables listed after it are not
        // created, and the error is only logged.
        try {
            Logger.logError("创建数据库");
            //创建表
            TableUtils.createTableIfNotExists(connectionSource, DiaryBookTable.class);
            TableUtils.createTableIfNotExists(connectionSource, DiaryTemplateTable.class);
            TableUtils.createTableIfNotExists(connectionSource, DiaryBgTable.class);
            TableUtils.createTableIfNotExists(connectionSource, MyFontTable.class);
            TableUtils.createTableIfNotExists(connectionSource, DiaryLaceTable.class);
            TableUtils.createTableIfNotExists(connectionSource, DiaryTable.class);
            TableUtils.createTableIfNotExists(connectionSource, DiaryStickerTable.class);
            TableUtils.createTableIfNotExists(connectionSource, AdRecordTable.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("DB onCreate error=" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only adds what is missing: every table is created if it does not exist yet (version 1
        // databases lack ad_record). Existing tables and rows are left untouched.
        Logger.logError("数据库升级");
        onCreate(database, connectionSource);
    }
}
