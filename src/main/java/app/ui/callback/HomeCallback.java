/*
 * Forwards the four book-list events from DiaryBookAdapter to matching HomeActivity methods,
 * passing the book id where the event carries one.
 */
package app.ui.callback;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.adapter.DiaryBookAdapter;

public class HomeCallback implements DiaryBookAdapter.OnBookClickListener {

    /**
     * Keeps the activity reachable for as long as this listener is referenced.
     */
    public final HomeActivity activity;

    public HomeCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int bookId) {
        activity.onClickDiaryBook(bookId);
    }

    @Override
    public void onSetupClick(int bookId) {
        activity.intentBookSetup(bookId);
    }

    @Override
    public void onAddClick() {
        activity.intentAddDiaryBook();
    }

    @Override
    public void onSortClick() {
        activity.showSortDialog();
    }
}
