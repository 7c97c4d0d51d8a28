package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.util.AppUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记本 rows, not scoped by user. Each method opens its own helper.
 */
public class DiaryBookDao {

    /**
     * bookCoverUri of the default books: a built-in cover (no "http"), resolved by
     * BitmapUtils.getCoverResId / getCoverLabelResId / getCoverBitmap.
     */
    public static final String DEFAULT_COVER = "cover_default";

    /**
     * Chooses update or create by looking up bookId. Returns 0 on success and -1 if any step
     * throws.
     */
    public static int createOrUpdate(DiaryBookTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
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
            db.close();
        }
        return -1;
    }

    public static int update(DiaryBookTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
            // Writes only when a row with the same table_id exists. When none exists nothing is
            // written, yet 0 is still returned.
            if (dao.idExists(table.table_id)) {
                dao.update(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("update error=" + e);
        } finally {
            db.close();
        }
        return -1;
    }

    public static int delete(long tableId) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
            // Returns 0 even when no row had that id.
            dao.deleteById(tableId);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("delete error=" + e);
        } finally {
            db.close();
        }
        return -1;
    }

    public static void deleteAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * First row with this bookId, or null when there is none or the query fails.
     */
    public static DiaryBookTable query(String bookId) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
            List<DiaryBookTable> tables = dao.queryBuilder().where().eq("bookId", new SelectArg(bookId)).query();
            if (tables != null && tables.size() > 0) {
                return tables.get(0);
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
     * Every book in ascending bookSort. Returns an empty list, not null, on failure.
     */
    public static List<DiaryBookTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
            return dao.queryBuilder().orderBy("bookSort", true).query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("queryAll error=" + e);
        } finally {
            db.close();
        }
        return new ArrayList<>();
    }

    /**
     * Books of one bookType (1 diary book, 2 draft book), in ascending bookSort. Returns an empty
     * list on failure.
     */
    public static List<DiaryBookTable> queryByType(int bookType) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = db.getDao(DiaryBookTable.class);
            return dao.queryBuilder().orderBy("bookSort", true).where().eq("bookType", new SelectArg(bookType)).query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("queryByType error=" + e);
        } finally {
            db.close();
        }
        return new ArrayList<>();
    }

    /**
     * 首次启动/清除数据后的默认日记本：
     * sort 0 草稿箱 (bookType 2, local, opens DiaryDraftActivity, holds the type-2 diaries),
     * sort 1 一个本地私密日记本 (bookType 1, saveType 0 = cloud/local not chosen yet; HomeActivity
     * moves it to local once the user decides).
     */
    public static void createDefaultBooks() {
        long now = System.currentTimeMillis();
        DiaryBookTable draftBook = new DiaryBookTable(AppUtils.generateUid(), 2,
                MyApp.getContext().getString(R.string.draft_book), DEFAULT_COVER, 0,
                DiaryBookTable.SCOPE_PRIVATE, now, 0, 1, "");
        createOrUpdate(draftBook);
        DiaryBookTable diaryBook = new DiaryBookTable(AppUtils.generateUid(), 1,
                "我的日记本", DEFAULT_COVER, 1,
                DiaryBookTable.SCOPE_PRIVATE, now, 0, 0, "");
        createOrUpdate(diaryBook);
    }
}
