/*
 * Manages the user's font records in ORMLite, keyed by fid, with a fresh SQLiteHelperOrm opened
 * and closed inside every method. save asks query whether the fid exists to choose update or
 * create. delete(String) removes all rows matching an fid. None of these reads filters by user.
 * queryAll differs from the other DAOs' list reads by never returning null.
 */
package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lm.journal.an.db.table.MyFontTable;

import com.lm.journal.an.db.SQLiteHelperOrm;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyFontDao {

    /**
     * Returns 0 after update or create and -1 on any exception. Matching is on fid only.
     */
    public static int save(MyFontTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, ?> dao = db.getDao(MyFontTable.class);
            MyFontTable diaryTable = query(table.fid);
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
            Dao dao = db.getDao(MyFontTable.class);
            // Removes every font row in one batch delete.
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    public static List<MyFontTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, ?> dao = db.getDao(MyFontTable.class);
            QueryBuilder<MyFontTable, ?> builder = dao.queryBuilder();
            // All rows, unordered and unfiltered.
            List<MyFontTable> list = builder.query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        // On failure the caller gets an empty list rather than null, so it cannot tell a failed
        // read from no fonts.
        return new ArrayList<>();
    }

    public static int delete(String fid) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, ?> dao = db.getDao(MyFontTable.class);
            QueryBuilder<MyFontTable, ?> builder = dao.queryBuilder();
            // Selects every row with this fid and deletes the whole list, so duplicates are
            // removed together. An unknown fid deletes nothing and still returns 0.
            dao.delete(builder.where().eq("fid", fid).query());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("delete error=" + e);
        } finally {
            db.close();
        }
        // Reached only when the select or delete throws.
        return -1;
    }

    public static MyFontTable query(String fid) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, ?> dao = db.getDao(MyFontTable.class);
            QueryBuilder<MyFontTable, ?> builder = dao.queryBuilder();
            // The first row with a matching fid, or null if none matches or the query fails.
            builder.where().eq("fid", fid);
            List<MyFontTable> list = builder.query();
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


}
