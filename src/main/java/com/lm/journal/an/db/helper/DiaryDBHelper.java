/*
 * Reads and writes diary entries in DiaryTable, opening and closing a fresh SQLiteHelperOrm in
 * each database method. Lookups are by singleId, diaryType, diaryBookId or diaryDay. The book and
 * date queries sort newest createTime first and then keep, in memory, only rows whose diaryType is
 * 1. Paging is done in Java over the full result with page counted from 1, so every page still
 * reads all matching rows. Failures are logged and become null for lists and single rows, -1 for
 * writes and 0 for the count.
 */
package com.lm.journal.an.db.helper;

import com.j256.ormlite.dao.Dao;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryTable;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DiaryDBHelper {

    /**
     * A separate queryBySingleId call, which uses its own helper, decides whether to update or
     * insert. 0 means success and -1 a caught exception.
     */
    public static int createOrUpdate(DiaryTable table) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            if (queryBySingleId(table.singleId) != null) {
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
     * Deletes one entry. Exceptions are only printed, not logged or returned.
     */
    public static void delete(DiaryTable tables) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static DiaryTable queryBySingleId(String singleId) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            List<DiaryTable> tables = dao.queryBuilder().where().eq("singleId", singleId).query();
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
     * Returns every entry of one diaryType, unsorted, or null on failure.
     */
    public static List<DiaryTable> queryByType(int diaryType) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            List<DiaryTable> tables = dao.queryBuilder().where().eq("diaryType", diaryType).query();
            return tables;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
        return null;
    }

    /**
     * Returns one page of the queryByType(diaryType) result. A null from it passes straight
     * through, while an empty table yields an empty page.
     */
    public static List<DiaryTable> queryByType(int diaryType, int page, int pageSize) {
        List<DiaryTable> tables = queryByType(diaryType);
        if (tables == null) {
            return null;
        }
        // With page 2 and pageSize 10 over 15 rows, start is 10 and end 20 is clipped to 15,
        // giving 5 rows. Page 3 gives start 20, past end 15, so the loop never runs and the list
        // is empty.
        int start = (page - 1) * pageSize;
        int end = start + pageSize;
        if (tables.size() <= end) {
            end = tables.size();
        }
        List<DiaryTable> list = new ArrayList<>();
        for (int i = start; i < end; i++) {
            list.add(tables.get(i));
        }
        return list;
    }


    /**
     * Returns the entries of one book, newest first, dropping rows whose diaryType is not 1 after
     * the query. Returns null on failure.
     */
    public static List<DiaryTable> queryByBookId(String bookId) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            List<DiaryTable> tables = dao.queryBuilder().orderBy("createTime", false).where().eq("diaryBookId", bookId).query();
            if (tables != null) {
                List<DiaryTable> tabless = new ArrayList<>();
                for (DiaryTable table : tables) {
                    if (table.diaryType == 1) {
                        tabless.add(table);
                    }
                }
                return tabless;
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
     * 获取笔记数量
     */
    public static int queryDiaryCountByBookId(String bookId) {
        // A failed query counts as 0, so the count cannot tell an error from an empty book.
        List<DiaryTable> tables = queryByBookId(bookId);
        if (tables == null) {
            return 0;
        }
        return tables.size();
    }

    /**
     * Filters to diaryType 1 before paging, so pageSize counts only the kept rows. The slicing
     * works the same way as in queryByType(int, int, int).
     */
    public static List<DiaryTable> queryByBookId(String bookId, int page, int pageSize) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            List<DiaryTable> tables = dao.queryBuilder().orderBy("createTime", false).where().eq("diaryBookId", bookId).query();
            if (tables != null) {
                List<DiaryTable> tabless = new ArrayList<>();
                for (DiaryTable table : tables) {
                    if (table.diaryType == 1) {
                        tabless.add(table);
                    }
                }

                int start = (page - 1) * pageSize;
                int end = start + pageSize;
                if (tabless.size() <= end) {
                    end = tabless.size();
                }
                List<DiaryTable> list = new ArrayList<>();
                for (int i = start; i < end; i++) {
                    list.add(tabless.get(i));
                }
                return list;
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
     * diaryDay is compared as an exact string, so its format must match the stored value. Only
     * diaryType 1 rows are returned, newest first.
     */
    public static List<DiaryTable> queryByDate(String diaryDay) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = helper.getDao(DiaryTable.class);
            List<DiaryTable> tables = dao.queryBuilder().orderBy("createTime", false).where().eq("diaryDay", diaryDay).query();
            if (tables != null) {
                List<DiaryTable> tabless = new ArrayList<>();
                for (DiaryTable table : tables) {
                    if (table.diaryType == 1) {
                        tabless.add(table);
                    }
                }
                return tabless;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            helper.close();
        }
        return null;
    }
}
