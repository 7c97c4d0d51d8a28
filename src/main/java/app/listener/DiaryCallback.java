/*
 * Callback interface for diary editing events: two methods pass a RevokeProperty along with the
 * changed view, or with a lace layout and its point list, while the rest report single events with
 * a view or with no argument.
 */
package app.listener;

import android.view.View;

import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.diary.LaceLayout;

import com.lm.journal.an.weiget.diary.Point;

import java.util.List;

public interface DiaryCallback {
    void diaryChangeListener(View view, int i, RevokeProperty revokeProperty);

    void copy(View view);

    void onMoveListener();

    void onDiaryViewListener(View view);

    void onDiaryDelViewListener(View parent);

    void onUpListener();

    void onDiaryItemViewDoubleClicked(View view);

    void onDiaryChangeListener();

    void diaryLaceChangeListener(LaceLayout laceLayout, List<Point> list, int i, RevokeProperty revokeProperty);

    void onAttachToView(View view);

    void adjustLayout();

    void clickCustomBgListener();
}
