/*
 * Stores and reads lace rows of DiaryLaceTable through ORMLite, and each method creates and closes
 * its own SQLiteHelperOrm. createOrUpdate uses query to look for an existing row by the id field
 * and then updates or inserts it. query and queryAll report failure as null, and writes report it
 * as -1.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryLaceTable;
import app.util.Logger;
import app.util.PrefsHelper;

import java.util.List;

public class DiaryLaceDBHelper {

    /**
     * Returns 0 on success and -1 after a caught exception. If the existence check itself fails,
     * it returns null and the row is inserted.
     */
    public static int createOrUpdate(DiaryLaceTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, Long> dao = helper.getDao(DiaryLaceTable.class);
            if (query(table.id) != null) {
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
     * Deletes the given rows in bulk. An exception is printed but neither logged nor reported to
     * the caller.
     */
    public static void delete(List<DiaryLaceTable> tables) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, Long> dao = helper.getDao(DiaryLaceTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the first row whose id column equals id. It returns null both for no match and for
     * an error, and callers cannot tell these apart.
     */
    public static DiaryLaceTable query(String id) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, Long> dao = helper.getDao(DiaryLaceTable.class);
            List<DiaryLaceTable> tables = dao.queryBuilder().where().eq("id", id).query();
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

    /**
     * Unlike query, this method filters by user, so a row of another user is found by query but
     * not listed here.
     */
    public static List<DiaryLaceTable> queryAll() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, Long> dao = helper.getDao(DiaryLaceTable.class);
            // Only the current user's rows from PrefsHelper.getUserId(), oldest createTime first. Null
            // on failure.
            List<DiaryLaceTable> tables = dao.queryBuilder().orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId()).query();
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
