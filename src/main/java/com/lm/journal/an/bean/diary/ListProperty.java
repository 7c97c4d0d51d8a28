/*
 * Records one undoable edit that touches several canvas views at once, and replays it backwards in
 * revoke or forwards in restore. The edit kind comes from getType(). For a move (21), beanList
 * holds each view with its offset. For a delete (23) or an add (28), viewList holds each view with
 * its parent FrameLayout, child index and center point. For these three types, both directions end
 * by hiding the selection frame kept in the first LocationBean; any other type is passed to
 * BaseViewProperty. Callers fill the lists through the setters before revoke or restore runs.
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;

import app.util.NumberFormats;

import java.util.ArrayList;
import java.util.List;

public class ListProperty extends BaseViewProperty {

    public static final String TAG = "ListProperty";
    /**
     * Views removed or added by the edit, each with where to put it back; read only by the delete
     * and add cases.
     */
    public List<ViewIndexBean> viewList = new ArrayList<>();

    /**
     * Moved views with their offsets, read by the move case; its first entry also supplies the
     * frame that is hidden after each handled case.
     */
    public List<LocationBean> beanList = new ArrayList<>();

    public List<LocationBean> getBeanList() {
        return beanList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up when revoke
     * or restore walks it.
     */
    public void setBeanList(List<LocationBean> beanList) {
        this.beanList = beanList;
    }

    public void setViewList(List<ViewIndexBean> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void setPropertied(int propertied) {
        super.setPropertied(propertied);

    }



    /**
     * 撤回操作
     */
    @Override
    public void revoke(List<BaseViewProperty> list) {
        // Undoes the edit. A move shifts each view back by its offset, an undone delete puts views
        // back into their parents, and an undone add takes them out again. The list argument is
        // only passed on to the base class.
        switch (getType()) {
            // 移动
            case 21:
                // Subtracting dx and dy reverses the move. Each view kind keeps its position in a
                // different place, so each branch edits the position where that kind stores it.
                for (LocationBean bean : this.beanList) {
                    View contentView = bean.view;
                    if (contentView instanceof DiaryBaseView) {
                        // The new center is worked out from the current center, so the undo is
                        // relative: a view now at (100, 80) that was moved by (30, -10) returns to
                        // (70, 90).
                        PointF centerPoint = ((DiaryBaseView) contentView).getCenterPoint();
                        ((DiaryBaseView) bean.view).setCenterPoint(new PointF(centerPoint.x - bean.dx, centerPoint.y - bean.dy));
                    } else if (contentView instanceof LaceLayout) {
                        ((LaceLayout) contentView).translate(-bean.dx, -bean.dy, -1);
                    } else if (contentView instanceof DiaryBaseTextView) {
                        PointF centerPoint = ((DiaryBaseTextView) contentView).getCenterPoint();
                        ((DiaryBaseTextView) bean.view).setCenterPoint(new PointF(centerPoint.x - bean.dx, centerPoint.y - bean.dy));
                    } else {
                        // Any other view is placed by its margins, so it must carry
                        // FrameLayout.LayoutParams for this cast. Restore adds the same rounded
                        // offsets, so an undo followed by a redo leaves the margins where they
                        // started.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                        params.leftMargin -= NumberFormats.roundToInt(bean.dx);
                        params.topMargin -= NumberFormats.roundToInt(bean.dy);
                        bean.view.setLayoutParams(params);
                    }

                }
                // Only the first entry's frame is read, so the moved views share one selection
                // frame. resetContainer runs only if that frame was showing.
                if (this.beanList != null && this.beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                break;
            // 删除
            case 23:
                for (ViewIndexBean bean : viewList) {
                    int index = bean.index;
                    // If the parent now has fewer children than the saved index, the view is
                    // appended instead. For example, a saved index of 5 with 3 children becomes
                    // index 3, the end of the list.
                    if (bean.rootView.getChildCount() < bean.index) {
                        /**
                         * 小于索引值，做矫正
                         */
                        index = bean.rootView.getChildCount();
                        Log.d(TAG, "修正: bean.index：" + bean.index + ",correctIndex:" + index);
                    }
                    Log.d(TAG, "实际：bean.index：" + bean.index);
                    // The view is attached before its center and z index are set. The z index it
                    // gets is the index actually used, not the saved one.
                    bean.rootView.addView(bean.view, index);
                    View contentView = bean.view;
                    if (contentView instanceof DiaryBaseTextView) {
                        //撤回删除
                        ((DiaryBaseTextView) contentView).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseTextView) bean.view).setZ_Index(index);
                    } else if (contentView instanceof DiaryBaseView) {
                        //撤回删除
                        ((DiaryBaseView) contentView).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseView) bean.view).setZ_Index(index);
                    } else if (contentView instanceof LaceLayout) {
                        //撤回删除
                        ((LaceLayout) contentView).setCenterPoint(bean.mCenterPoint);
                        ((LaceLayout) bean.view).setZ_index(index);
                    }
                }
                // The frame comes from beanList, not viewList, so a delete that recorded no
                // LocationBean leaves the frame as it is.
                if (this.beanList != null && this.beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                // Only undoing a delete notifies the listener; the matching restore case does not.
                if (getOperateListener() != null) {
                    getOperateListener().operateRectDelete();
                }
                break;
            // 添加
            case 28:
                // Undoing an add also hides each view's own frame, so every bean's rectView is
                // read here, not just the first one.
                for (ViewIndexBean bean : viewList) {
                    bean.rootView.removeView(bean.view);
                    RectView rectView = bean.rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                if (this.beanList != null && this.beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                break;
            default:
                super.revoke(list);
        }
    }

    /**
     * 前进操作
     */
    @Override
    public void restore() {
        // Replays the edit forwards, mirroring revoke. Moves add the offsets again, deletes detach
        // the views again, and adds reinsert them with the same index clamp.
        switch (getType()) {
            // 移动
            case 21:
                for (LocationBean bean : this.beanList) {
                    View contentView = bean.view;
                    if (contentView instanceof DiaryBaseView) {
                        PointF centerPoint = ((DiaryBaseView) contentView).getCenterPoint();
                        ((DiaryBaseView) bean.view).setCenterPoint(new PointF(centerPoint.x + bean.dx, centerPoint.y + bean.dy));
                    } else if (contentView instanceof LaceLayout) {
                        ((LaceLayout) contentView).translate(bean.dx, bean.dy, -1);
                    } else if (contentView instanceof DiaryBaseTextView) {
                        PointF centerPoint = ((DiaryBaseTextView) contentView).getCenterPoint();
                        ((DiaryBaseTextView) bean.view).setCenterPoint(new PointF(centerPoint.x + bean.dx, centerPoint.y + bean.dy));
                    } else {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                        params.leftMargin += NumberFormats.roundToInt(bean.dx);
                        params.topMargin += NumberFormats.roundToInt(bean.dy);
                        bean.view.setLayoutParams(params);
                    }
                }
                if (this.beanList != null && this.beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                break;
            // 删除
            case 23:
                // Re-deleting only detaches the views; the saved index and center stay in viewList
                // for the next revoke.
                for (ViewIndexBean bean : viewList) {
                    bean.rootView.removeView(bean.view);
                }
                if (this.beanList != null && this.beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                break;
            // 添加
            case 28:
                for (ViewIndexBean bean : viewList) {
                    int index = bean.index;
                    // This is the same clamp as undoing a delete: an index beyond the current
                    // child count becomes the count, so the view is appended.
                    if (bean.rootView.getChildCount() < bean.index) {
                        // 小于索引值，做矫正
                        index = bean.rootView.getChildCount();
                        Log.d(TAG, "修正: bean.index：" + bean.index + ",correctIndex:" + index);
                    }
                    Log.d(TAG, "实际：bean.index：" + bean.index);
                    bean.rootView.addView(bean.view, index);
                    View contentView = bean.view;
                    if (contentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) contentView).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseTextView) bean.view).setZ_Index(index);
                    } else if (contentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) contentView).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseView) bean.view).setZ_Index(index);
                    } else if (contentView instanceof LaceLayout) {
                        ((LaceLayout) contentView).setCenterPoint(bean.mCenterPoint);
                        ((LaceLayout) bean.view).setZ_index(index);
                    }
                }
                if (this.beanList != null && this.beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if(rectView.getVisibility() == View.VISIBLE){
                        rectView.setVisibility(View.GONE);
                        rectView.resetContainer();
                    }
                }
                break;
            default:
                super.restore();
        }
    }


    /**
     * One moved view, with the full offset of the move in dx and dy and the frame drawn around it.
     * Revoke subtracts the offset and restore adds it.
     */
    public static class LocationBean {
        public View view;

        public float dx;
        public float dy;
        public RectView rectView;

        public LocationBean(View stickerView, float dx, float dy, RectView rect) {
            this.view = stickerView;
            this.dx = dx;
            this.dy = dy;
            rectView = rect;
        }
    }

    /**
     * What is needed to put a view back: its parent, its child index there, its frame, and its
     * center point, which is reapplied as an absolute position rather than as an offset.
     */
    public static class ViewIndexBean {
        /**
         * Child index in rootView when the edit was recorded; it is clamped to the child count
         * when the view is reinserted.
         */
        public int index;
        public FrameLayout rootView;
        public View view;
        public FrameLayout.LayoutParams params;
        public RectView rectView; //相应的矩形边框
        public PointF mCenterPoint;

        public ViewIndexBean(View view, FrameLayout.LayoutParams params, int index,
                             RectView rectView, FrameLayout rootView, PointF mCenterPoint) {
            this.view = view;
            this.index = index;
            this.rectView = rectView;
            this.rootView = rootView;
            this.params = params;
            this.mCenterPoint = mCenterPoint;
        }
    }
}
