/*
 * Stores and reads sticker rows of DiaryStickerTable, and each method opens its own
 * SQLiteHelperOrm and closes it in finally. Rows are matched by the resid column, and
 * createOrUpdate asks query whether one exists before it updates or inserts. queryAll limits
 * results to the current user, while query and delete do not.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryStickerTable;
import app.util.Logger;
import app.util.PrefsHelper;

import java.util.List;

public class DiaryStickerDBHelper {

    /**
     * Returns 0 when the row is written and -1 on a caught exception. If query fails, it returns
     * null and the sticker is inserted instead of updated.
     */
    public static int createOrUpdate(DiaryStickerTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, Long> dao = helper.getDao(DiaryStickerTable.class);
            // query opens a second helper while this one is still open.
            if (query(table.resid) != null) {
                //执行更新操作
                dao.update(table);
            } else {
                //执行创建操作
                dao.create(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("createOrUpdate error=" + e);
        } finally {
            helper.close();
        }
        return -1;
    }

    /**
     * Deletes the given rows together. An exception is printed, not logged, and nothing is
     * returned.
     */
    public static void delete(List<DiaryStickerTable> tables) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, Long> dao = helper.getDao(DiaryStickerTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the first row with this resid, or null both for no match and for an error.
     */
    public static DiaryStickerTable query(String resid) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, Long> dao = helper.getDao(DiaryStickerTable.class);
            List<DiaryStickerTable> tables = dao.queryBuilder().where().eq("resid", resid).query();
            if (tables != null) {
                if (tables.size() > 0) {
                    return tables.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
        return null;
    }

    public static List<DiaryStickerTable> queryAll() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, Long> dao = helper.getDao(DiaryStickerTable.class);
            // Only the current user's rows from PrefsHelper.getUserId(), oldest createTime first. Null
            // on failure.
            List<DiaryStickerTable> tables = dao.queryBuilder().orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId()).query();
            return tables;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
        return null;
    }
}
