package app.database.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.lm.journal.an.db.SQLiteHelperOrm;
import com.lm.journal.an.db.table.AdRecordTable;

import app.util.Logger;

import java.util.List;

/**
 * 激励视频观看记录：每个资源code一行，adNum为已看完的广告次数。不按用户区分。
 */
public class AdRecordDao {

    public static int createOrUpdate(AdRecordTable table) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<AdRecordTable, Long> dao = db.getDao(AdRecordTable.class);
            // Keyed on resCode: an existing record for the code is updated in place (its table_id
            // is taken over, so a fresh AdRecordTable for a known code does not add a second row).
            AdRecordTable record = query(table.resCode);
            if (record != null) {
                table.table_id = record.table_id;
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

    /**
     * The record of this resource code, or null when none exists or the query fails.
     */
    public static AdRecordTable query(String resCode) {
        OrmLiteSqliteOpenHelper db = new SQLiteHelperOrm();
        try {
            Dao<AdRecordTable, Long> dao = db.getDao(AdRecordTable.class);
            List<AdRecordTable> list = dao.queryBuilder().where().eq("resCode", new SelectArg(resCode)).query();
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
