/*
 * Keeps font rows of MyFontTable keyed by fid, and each method uses its own short-lived
 * SQLiteHelperOrm, closed in finally. createOrUpdate uses query to choose update or insert. delete
 * and deleteAll first load the matching rows and then delete that list. No method filters by user,
 * so every stored font is seen.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.MyFontTable;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DiaryMyFontDBHelper {

    /**
     * Returns 0 on success and -1 on a caught exception. A failed existence check counts as no
     * row, so the font is inserted.
     */
    public static int createOrUpdate(MyFontTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = helper.getDao(MyFontTable.class);
            if (query(table.fid) != null) {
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
     * Removes every row with this fid, not just the first, and returns 0 even if none matched.
     */
    public static int delete(String fid) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = helper.getDao(MyFontTable.class);
            List<MyFontTable> list = dao.queryBuilder().where().eq("fid", fid).query();
            dao.delete(list);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("delete error=" + e);
        } finally {
            helper.close();
        }
        return -1;
    }

    /**
     * Loads the whole table and deletes those rows. Errors are only printed, and there is no
     * result.
     */
    public static void deleteAll() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = helper.getDao(MyFontTable.class);
            List<MyFontTable> list = dao.queryForAll();
            dao.delete(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the first row for fid, or null when none exists or the query fails.
     */
    public static MyFontTable query(String fid) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = helper.getDao(MyFontTable.class);
            List<MyFontTable> tables = dao.queryBuilder().where().eq("fid", fid).query();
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
     * Returns all fonts in database order, or an empty list on failure rather than null.
     */
    public static List<MyFontTable> queryList() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = helper.getDao(MyFontTable.class);
            return dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }
}
