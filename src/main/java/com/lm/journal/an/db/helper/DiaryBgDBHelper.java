/*
 * Stores and reads background rows of DiaryBgTable through ORMLite. Every method builds its own
 * SQLiteHelperOrm, gets a Dao from it and closes the helper in finally, so no connection state is
 * shared between calls. Errors are printed and logged, never thrown. createOrUpdate uses query on
 * the row's id field to choose between an update and an insert.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryBgTable;
import app.util.Logger;
import app.util.PrefsHelper;

import java.util.List;

public class DiaryBgDBHelper {

    /**
     * Returns 0 when the write went through and -1 on any exception. query opens and closes a
     * second helper of its own. If that query fails it returns null, so the row is then inserted
     * rather than updated.
     */
    public static int createOrUpdate(DiaryBgTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = helper.getDao(DiaryBgTable.class);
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
     * Removes the given rows in one DAO call. Failures are only logged, and the caller gets no
     * result.
     */
    public static void delete(List<DiaryBgTable> tables) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = helper.getDao(DiaryBgTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the first row whose id column equals id, or null both when none matches and when the
     * query fails.
     */
    public static DiaryBgTable query(String id) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = helper.getDao(DiaryBgTable.class);
            List<DiaryBgTable> tables = dao.queryBuilder().where().eq("id", id).query();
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

    public static List<DiaryBgTable> queryAll() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = helper.getDao(DiaryBgTable.class);
            // Only rows of the user from PrefsHelper.getUserId(), oldest createTime first. Null on
            // failure, while no matching rows gives an empty result.
            List<DiaryBgTable> tables = dao.queryBuilder().orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId()).query();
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
