/*
 * Stores diary rows through ORMLite and serves them to list, calendar, trash and paging views,
 * each call using its own short-lived SQLiteHelperOrm. Rows carry a soft-delete flag, isDelete,
 * and most reads keep only isDelete 0. Several reads also keep only diaryType 1, which they filter
 * in memory after the SQL query. save keys rows by singleId through querySingle. The paging and
 * count helpers build on queryByType and queryByBookId.
 */
package app.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lm.journal.an.db.table.DiaryTable;

import com.lm.journal.an.db.SQLiteHelperOrm;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to diary rows. Each call opens its own SQLiteHelperOrm and reports failure
 * through its return value instead of throwing. queryPageByType is the one exception.
 */
public class DiaryTableDao {

    /**
     * Returns -1 without writing if singleId is null or empty. Because querySingle skips rows with
     * isDelete 1, a soft-deleted row with the same singleId counts as absent and the create branch
     * runs.
     */
    public static int save(DiaryTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            if (TextUtils.isEmpty(table.singleId)) {
                return -1;
            }
            DiaryTable diaryTable = querySingle(table.singleId);
            if (diaryTable != null) {
                dao.update(table);
            } else {
                dao.create(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("createOrUpdate error=" + e);
            return -1;
        } finally {
            db.close();
        }
    }

    public static void deleteAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao dao = db.getDao(DiaryTable.class);
            // Deletes every row, whatever its isDelete or diaryType.
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    public static List<DiaryTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // No filter and no ordering: soft-deleted rows and every diaryType are included.
            return builder.query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;
    }

    public static List<DiaryTable> queryByBookId(String bookId) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // Newest first, only live rows of this book. The type check below runs in Java over
            // the result, so the order is kept.
            builder.orderBy("createTime", false).where().eq("diaryBookId", bookId).and().eq("isDelete", 0);
            List<DiaryTable> list = builder.query();
            if (list != null) {
                List<DiaryTable> list1 = new ArrayList<>();
                for (DiaryTable table : list) {
                    // Only diaryType 1 survives. A book holding only other types yields an empty
                    // list, not null.
                    if (table.diaryType == 1) {
                        list1.add(table);
                    }
                }
                return list1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;

    }


    public static void delete(DiaryTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            dao.delete(table);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static List<DiaryTable> queryPageByBookId(String bookId, int pageIdx, int pageSize) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            builder.orderBy("createTime", false).where().eq("diaryBookId", bookId).and().eq("isDelete", 0);
            List<DiaryTable> list = builder.query();
            if (list != null) {
                List<DiaryTable> list1 = new ArrayList<>();
                for (DiaryTable table : list) {
                    if (table.diaryType == 1) {
                        list1.add(table);
                    }
                }
                // pageIdx is 1-based. With 25 rows and pageSize 10: page 2 gives startIdx 10 and
                // endIdx 20, page 3 gives rows 20 to 24, and page 4 gives startIdx 30, above
                // endIdx 25, so an empty list. Page 0 gives startIdx -10; get(-10) throws, the
                // catch below handles it, and the method returns null.
                int startIdx = (pageIdx - 1) * pageSize;
                int endIdx = Math.min(list1.size(), startIdx + pageSize);
                List<DiaryTable> pageList = new ArrayList<>();
                for (int i = startIdx; i < endIdx; i++) {
                    pageList.add(list1.get(i));
                }
                return pageList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;

    }

    public static List<DiaryTable> queryByDay(String day) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // diaryDay is compared as an exact string, so the caller must pass it in the same
            // format it was stored in.
            builder.orderBy("createTime", false).where().eq("diaryDay", day).and().eq("isDelete", 0);
            List<DiaryTable> list = builder.query();
            if (list != null) {
                List<DiaryTable> list1 = new ArrayList<>();
                for (DiaryTable table : list) {
                    if (table.diaryType == 1) {
                        list1.add(table);
                    }
                }
                return list1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;
    }

    public static DiaryTable querySingle(String singleId) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // Soft-deleted rows are invisible here, which is what lets save recreate a singleId
            // whose old row is flagged deleted.
            builder.where().eq("singleId", singleId).and().eq("isDelete", 0);
            List<DiaryTable> list = builder.query();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;
    }

    public static List<DiaryTable> queryByType(int diaryType) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // Unlike the book and day queries, there is no in-memory type filter: the SQL
            // condition on diaryType does the selection.
            builder.orderBy("createTime", false).where().eq("diaryType", diaryType).and().eq("isDelete", 0);
            List<DiaryTable> list = builder.query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;
    }

    public static List<DiaryTable> queryPageByType(int diaryType, int pageIdx, int pageSize) {
        // Loads every live row of the type on each call and slices it in memory, so paging cost
        // grows with the total row count.
        List<DiaryTable> list = queryByType(diaryType);
        if (list != null) {
            // Same 1-based arithmetic as queryPageByBookId. With pageIdx 0, the get call with a
            // negative index throws straight to the caller.
            int startIdx = (pageIdx - 1) * pageSize;
            int endIdx = Math.min(list.size(), startIdx + pageSize);
            List<DiaryTable> pageList = new ArrayList<>();
            for (int i = startIdx; i < endIdx; i++) {
                pageList.add(list.get(i));
            }
            return pageList;
        }
        return null;
    }

    public static int countByBookId(String bookId) {
        // Counts only live diaryType 1 rows in the book. A failed query and an empty book both
        // give 0.
        List<DiaryTable> list = queryByBookId(bookId);
        return list == null ? 0 : list.size();
    }

    /**
     * 已删除的日记
     */
    public static List<DiaryTable> queryDeleted() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // Trash view: unordered rows with isDelete 1, and only diaryType 1 is kept below.
            builder.where().eq("isDelete", 1);
            List<DiaryTable> list = builder.query();
            if (list != null) {
                List<DiaryTable> list1 = new ArrayList<>();
                for (DiaryTable table : list) {
                    if (table.diaryType == 1) {
                        list1.add(table);
                    }
                }
                return list1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * 更新数据
     */
    public static int updateIfExists(DiaryTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, ?> dao = db.getDao(DiaryTable.class);
            QueryBuilder<DiaryTable, ?> builder = dao.queryBuilder();
            // This match ignores isDelete, unlike save, so a soft-deleted row is also updated.
            builder.where().eq("singleId", table.singleId);
            List<DiaryTable> list = builder.query();
            if (list != null && list.size() > 0) {
                dao.update(table);
            }
            // Returned whether or not a row matched, so 0 does not prove that anything changed.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("createOrUpdate error=" + e);
            return -1;
        } finally {
            db.close();
        }

    }

}
