/*
 * Reads and writes lace rows through ORMLite, building a new SQLiteHelperOrm for every call and
 * closing it in a finally block so no helper outlives its method. save picks update or create by
 * first calling query, which opens and closes a helper of its own. Exceptions never reach the
 * caller: they are printed and logged, and show up only as -1 from save or null from the queries.
 */
package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lm.journal.an.db.table.DiaryLaceTable;

import com.lm.journal.an.db.SQLiteHelperOrm;
import app.util.PrefsHelper;
import app.util.Logger;

import java.util.List;

public class DiaryLaceDao {

    /**
     * Returns 0 after either branch and -1 on any exception. The existence check matches on id
     * alone, with no userId condition.
     */
    public static int save(DiaryLaceTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, ?> dao = db.getDao(DiaryLaceTable.class);
            DiaryLaceTable diaryTable = query(table.id);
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
            Dao dao = db.getDao(DiaryLaceTable.class);
            // Loads every row, for all users, and passes the whole list to one delete call.
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    public static List<DiaryLaceTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, ?> dao = db.getDao(DiaryLaceTable.class);
            QueryBuilder<DiaryLaceTable, ?> builder = dao.queryBuilder();
            // Only the current user's rows, oldest first by createTime. The user id is read from
            // PrefsHelper on each call.
            builder.orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId());
            List<DiaryLaceTable> list = builder.query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        // Reached only after an exception, so null means a failed query and an empty list means no
        // rows.
        return null;
    }


    public static void delete(List<DiaryLaceTable> table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, ?> dao = db.getDao(DiaryLaceTable.class);
            dao.delete(table);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static DiaryLaceTable query(String id) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, ?> dao = db.getDao(DiaryLaceTable.class);
            QueryBuilder<DiaryLaceTable, ?> builder = dao.queryBuilder();
            // If several rows share an id, the first one returned wins. Null covers both no match
            // and a failed lookup.
            builder.where().eq("id", id);
            List<DiaryLaceTable> list = builder.query();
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
