package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.DiaryBgTable;

import app.util.Logger;
import app.util.PrefsHelper;

import java.util.List;

/**
 * Background rows. queryAll is scoped to the current userId from PrefsHelper, while query and
 * createOrUpdate are not. Each method opens its own helper.
 */
public class DiaryBgDao {

    public static int createOrUpdate(DiaryBgTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = db.getDao(DiaryBgTable.class);
            // Chooses update or create by looking up the id column through query(). Returns 0 on
            // success and -1 if any step throws.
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
            db.close();
        }
        return -1;
    }

    public static void delete(List<DiaryBgTable> tables) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = db.getDao(DiaryBgTable.class);
            dao.delete(tables);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("delete error=" + e);
        } finally {
            db.close();
        }
    }

    public static void deleteAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = db.getDao(DiaryBgTable.class);
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static DiaryBgTable query(String id) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = db.getDao(DiaryBgTable.class);
            // When several rows share the id, only the first is returned. Null means no row or a
            // failed query.
            List<DiaryBgTable> tables = dao.queryBuilder().where().eq("id", new SelectArg(id)).query();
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

    public static List<DiaryBgTable> queryAll() {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = db.getDao(DiaryBgTable.class);
            // Only rows of the current user, oldest createTime first. Null on failure, while no
            // matching rows gives an empty list.
            return dao.queryBuilder().orderBy("createTime", true).where().eq("userId", new SelectArg(PrefsHelper.getUserId())).query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("query error=" + e);
        } finally {
            db.close();
        }
        return null;
    }
}
