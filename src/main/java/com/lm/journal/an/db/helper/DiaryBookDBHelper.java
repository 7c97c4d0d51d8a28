/*
 * Reads and writes diary book rows in DiaryBookTable, and each call opens and closes its own
 * SQLiteHelperOrm so no database handle outlives a method. Writes report 0 for success and -1 for
 * a caught exception. Single lookups give null, and list queries fall back to an empty list
 * instead of null. createOrUpdate decides between insert and update through query, keyed on
 * bookId.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryBookTable;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookDBHelper {

    /**
     * Existence is checked by bookId, not by the DAO's Long key. A failing query returns null
     * here, which sends the table to create.
     */
    public static int createOrUpdate(DiaryBookTable table) {
        Logger.logError("createOrUpdate");
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = helper.getDao(DiaryBookTable.class);
            if (query(table.bookId) != null) {
                dao.update(table);
            } else {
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
     * Deletes by the DAO's Long key. A key with no row still returns 0, since only an exception
     * yields -1.
     */
    public static int delete(long id) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = helper.getDao(DiaryBookTable.class);
            dao.deleteById(id);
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
     * Checks for a row with the same table_id before updating. With no match nothing is written,
     * yet 0 is still returned, so 0 does not prove a row changed.
     */
    public static int update(DiaryBookTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = helper.getDao(DiaryBookTable.class);
            List<DiaryBookTable> tables = dao.queryBuilder().where().eq("table_id", table.table_id).query();
            if (tables.size() > 0) {
                dao.update(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("update error=" + e);
        } finally {
            helper.close();
        }
        return -1;
    }

    public static DiaryBookTable query(String bookId) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = helper.getDao(DiaryBookTable.class);
            List<DiaryBookTable> tables = dao.queryBuilder().where().eq("bookId", bookId).query();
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
     * Returns all books in ascending bookSort, or an empty list on failure, so callers need no
     * null check.
     */
    public static List<DiaryBookTable> queryList() {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = helper.getDao(DiaryBookTable.class);
            return dao.queryBuilder().orderBy("bookSort", true).query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("queryList error=" + e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the books of one bookType in the order the database gives them, with no sort
     * applied.
     */
    public static List<DiaryBookTable> queryListByBookType(int bookType) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = helper.getDao(DiaryBookTable.class);
            return dao.queryBuilder().where().eq("bookType", bookType).query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("queryList error=" + e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }
}
