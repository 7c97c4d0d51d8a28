package app.util.event;

import com.lm.journal.an.db.table.DiaryTable;

/**
 * <pre>
 *     desc   : 关闭编辑页消息
 * </pre>
 * Posted after a diary is saved so the editor and the screens that opened it close. Only the save
 * screen fills success and diaryTable (a new diary saved to the cloud); other posters leave them
 * at false and null.
 */
public class CloseEditEvent {

    public boolean success;
    public DiaryTable diaryTable;
}
