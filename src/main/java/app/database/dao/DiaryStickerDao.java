/*
 * Keeps sticker rows through ORMLite, opening a new SQLiteHelperOrm per call and closing it in
 * finally. Rows are looked up by resid rather than by a field named id, and save relies on query
 * to choose between update and create. Errors are swallowed after printing and, mostly, logging:
 * save signals them with -1, queries with null, and the two delete methods not at all.
 */
package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lm.journal.an.db.table.DiaryStickerTable;

import com.lm.journal.an.db.SQLiteHelperOrm;
import app.util.PrefsHelper;
import app.util.Logger;

import java.util.List;

public class DiaryStickerDao {

    /**
     * The create-or-update choice depends on resid only. Two stickers with the same resid
     * therefore collapse into one row, and 0 is returned either way.
     */
    public static int save(DiaryStickerTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, ?> dao = db.getDao(DiaryStickerTable.class);
            DiaryStickerTable diaryTable = query(table.resid);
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
            Dao dao = db.getDao(DiaryStickerTable.class);
            // Clears the whole sticker table, whatever userId each row has.
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    public static List<DiaryStickerTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, ?> dao = db.getDao(DiaryStickerTable.class);
            QueryBuilder<DiaryStickerTable, ?> builder = dao.queryBuilder();
            // Restricted to the signed-in user and ordered by createTime ascending.
            builder.orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId());
            List<DiaryStickerTable> list = builder.query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        // Null here means the query threw, never that the user has no stickers.
        return null;
    }


    public static void delete(List<DiaryStickerTable> table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, ?> dao = db.getDao(DiaryStickerTable.class);
            // Removes exactly the given objects. Failures are printed but not logged.
            dao.delete(table);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static DiaryStickerTable query(String res_id) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, ?> dao = db.getDao(DiaryStickerTable.class);
            QueryBuilder<DiaryStickerTable, ?> builder = dao.queryBuilder();
            // The first row with this resid, or null if there is none or the query failed.
            builder.where().eq("resid", res_id);
            List<DiaryStickerTable> list = builder.query();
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
