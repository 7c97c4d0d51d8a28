/*
 * Stores and reads template rows of DiaryTemplateTable through ORMLite. Each method creates a
 * SQLiteHelperOrm and closes it in finally, so no connection is held between calls. createOrUpdate
 * uses query to find an existing row by id and then updates or inserts it. Deletion comes as a
 * single-row overload and a list overload, and both swallow exceptions after logging them.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import app.util.Logger;
import app.util.PrefsHelper;

import java.util.List;

public class DiaryTemplateDBHelper {

    /**
     * Returns 0 on success and -1 on a caught exception. query runs with its own helper, and if it
     * fails its null makes this method insert.
     */
    public static int createOrUpdate(DiaryTemplateTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, Long> dao = helper.getDao(DiaryTemplateTable.class);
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
     * Removes one template, and the caller is not told whether it succeeded.
     */
    public static void delete(DiaryTemplateTable tables) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, Long> dao = helper.getDao(DiaryTemplateTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
    }

    /**
     * Removes several templates in one DAO call, again with no result for the caller.
     */
    public static void delete(List<DiaryTemplateTable> tables) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, Long> dao = helper.getDao(DiaryTemplateTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the first row whose id column equals id, or null for no match or an error.
     */
    public static DiaryTemplateTable query(String id) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, Long> dao = helper.getDao(DiaryTemplateTable.class);
            List<DiaryTemplateTable> tables = dao.queryBuilder().where().eq("id", id).query();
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
     * Unlike query, this method leaves out rows of other users.
     */
    public static List<DiaryTemplateTable> queryAll() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, Long> dao = helper.getDao(DiaryTemplateTable.class);
            // Only rows of the user from PrefsHelper.getUserId(), oldest createTime first. Null on
            // failure, while no matching rows gives an empty result.
            List<DiaryTemplateTable> tables = dao.queryBuilder().orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId()).query();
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
