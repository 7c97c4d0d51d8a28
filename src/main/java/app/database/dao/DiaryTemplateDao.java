/*
 * Persists diary template rows with ORMLite, one SQLiteHelperOrm per call, closed in finally. save
 * decides between insert and update by asking query whether the id already exists. The list read
 * is scoped to the current user, while the existence check and deleteAll span all users. Every
 * method logs its exception through Logger, including the deletes. Failure is reported as -1 from
 * save, null from the reads, and nothing from the void deletes.
 */
package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lm.journal.an.db.table.DiaryTemplateTable;

import com.lm.journal.an.db.SQLiteHelperOrm;
import app.util.PrefsHelper;
import app.util.Logger;

import java.util.List;

public class DiaryTemplateDao {

    /**
     * 0 on success, -1 if the lookup, update or create throws. The helper opened by query is
     * closed before the write happens.
     */
    public static int save(DiaryTemplateTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, ?> dao = db.getDao(DiaryTemplateTable.class);
            DiaryTemplateTable diaryTable = query(table.id);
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
            Dao dao = db.getDao(DiaryTemplateTable.class);
            // Wipes all templates, for all users. Its log line says query even though this is a
            // delete.
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }

    }

    public static List<DiaryTemplateTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, ?> dao = db.getDao(DiaryTemplateTable.class);
            QueryBuilder<DiaryTemplateTable, ?> builder = dao.queryBuilder();
            // Current user's templates in ascending createTime. The user id is fetched per call,
            // so results follow whichever user is stored at that moment.
            builder.orderBy("createTime", true).where().eq("userId", PrefsHelper.getUserId());
            List<DiaryTemplateTable> list = builder.query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        // Only an exception leads here, so callers can tell a failure (null) from an empty result.
        return null;
    }


    public static void delete(DiaryTemplateTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, ?> dao = db.getDao(DiaryTemplateTable.class);
            // Single-object overload. The list overload below removes a batch in one delete call.
            dao.delete(table);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
    }

    public static DiaryTemplateTable query(String id) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, ?> dao = db.getDao(DiaryTemplateTable.class);
            QueryBuilder<DiaryTemplateTable, ?> builder = dao.queryBuilder();
            // The first row with this id, or null both when absent and when the query fails.
            builder.where().eq("id", id);
            List<DiaryTemplateTable> list = builder.query();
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


    public static void delete(List<DiaryTemplateTable> table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, ?> dao = db.getDao(DiaryTemplateTable.class);
            dao.delete(table);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
    }
}
