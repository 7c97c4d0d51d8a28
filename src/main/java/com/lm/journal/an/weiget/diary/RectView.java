/*
 * Overlay for making and moving a rectangular selection, shown by a tinted child container that is
 * created when the view becomes visible. With swipe off, a drag sizes the container between the
 * touch-down point and the finger. On release it gets a framed background, is reported through
 * finishSwipe and receives delete and copy buttons. With swipe on, drags move the container and
 * report deltas, and a tap outside it hides the overlay and calls clear.
 */
package com.lm.journal.an.weiget.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

public class RectView  extends FrameLayout {
    public  PointF startPoint;
    public Paint paint;
    public PointF dragPoint;
    public  int strokeWidth;
    public int backgroundColor ;
    public float lastX,lastY,downX,downY;
    public RectEndListener endListener;
    public boolean swipeEnabled;
    public Button deleteButton;
    public Drawable deleteIcon;
    public  FrameLayout.LayoutParams deleteParams;
    public Button copyButton;
    public Drawable copyIcon;
    public  FrameLayout.LayoutParams copyParams;
    public FrameLayout container;
    public FrameLayout.LayoutParams containerParams;
    public interface  RectEndListener{
        void clear();//清除选框
        void dragEnd( float x,float y);
        void drag( float x,float y);
        void finishSwipe(FrameLayout container);//框选完成
        void copy(FrameLayout container);
        void delete();
    }

    public RectView(Context context) {
        super(context);
        startPoint=new PointF();
        paint=new Paint();
        dragPoint=new PointF();
        strokeWidth=5;
        // Black with 0x33 alpha, about 20% opacity, used as the container tint while a selection
        // is being drawn.
        backgroundColor= Color.parseColor("#33000000");
    }

    public void setEndListener(RectEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears this view's own background and sets up the paint on each draw; the selection
        // itself is shown by the container child.
        setBackgroundResource(0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(20);
        paint.setColor(getContext().getResources().getColor(R.color.item_desc));

    }
     private void addDeleteButton(){
       try {
           // Built once per selection. resetContainer nulls the field, so the next selection adds
           // a fresh button.
           if(deleteButton==null){
               deleteIcon= getContext().getResources().getDrawable(R.mipmap.ic_delete);
               deleteParams = new FrameLayout.LayoutParams(deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
               // TOP alone keeps FrameLayout's default left placement, so the icon sits at the
               // container's top-left; the copy icon uses BOTTOM for the bottom-left.
               deleteParams.gravity= Gravity.TOP;
               deleteButton=new Button(getContext());
               deleteButton.setBackgroundResource(R.mipmap.ic_delete);
               container.addView(deleteButton,deleteParams);
               deleteButton.setOnClickListener(v->{
               if(endListener!=null){
                   // The overlay is hidden before the host is told, so deleting also dismisses the
                   // selection.
                   setVisibility(GONE);
                   endListener.delete();
               }
               });
           }
       }catch (Exception e){
           e.printStackTrace();
       }
     }
    private void addCopyButton(){
        try {
            if(copyButton==null){
                copyIcon= getContext().getResources().getDrawable(R.mipmap.ic_copy);
                copyParams = new FrameLayout.LayoutParams(copyIcon.getIntrinsicWidth(), copyIcon.getIntrinsicHeight());
                copyParams.gravity= Gravity.BOTTOM;
                copyButton=new Button(getContext());
                copyButton.setBackgroundResource(R.mipmap.ic_copy);
                container.addView(copyButton,copyParams);
                copyButton.setOnClickListener(v->{
                  if(endListener!=null){
                      endListener.copy(container);
                  }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("ResourceAsColor")
    private  void ensureContainer(){
        // Creates the container once, with zero size. Touch handling and resetContainer both need
        // it, so the view must first be made VISIBLE through setVisibility.
        if(container==null){
            container=new FrameLayout(getContext());
            container.setBackgroundColor(backgroundColor);
            container.setFocusable(true);
            container.setFocusableInTouchMode(true);
            containerParams = new FrameLayout.LayoutParams(0,0);
            addView(container,containerParams);

        }
    }
    @SuppressLint("ResourceAsColor")
    public void  resetContainer(){
        containerParams.width=0;
        containerParams.height=0;
        containerParams.setMargins(0,0,0,0);
        container.setLayoutParams(containerParams);
        container.setBackgroundColor(backgroundColor);
        container.removeAllViews();
        deleteButton=null;
        copyButton=null;
        invalidate();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch asks ancestors not to intercept, so a scrolling parent cannot take over a
        // selection gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        int x=(int)event.getX();
        int y=(int) event.getY();
        if(!swipeEnabled){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // There is no break: the down event falls through to the move case, so the box
                    // is set from the start point at once with zero size.
                    startPoint.set(x,y);
                    // 按下时也按起点更新选框
                case MotionEvent.ACTION_MOVE:
                    // The box is the bounding rectangle of start and finger: start (100,200) and
                    // finger (60,250) give left 60, top 200, width 40 and height 50.
                    if(x>startPoint.x){
                        containerParams.leftMargin=(int) startPoint.x;
                    }else {
                        containerParams.leftMargin=x;
                    }
                    if(y>startPoint.y){
                        containerParams.topMargin=(int) startPoint.y;
                    }else {
                        containerParams.topMargin=y;
                    }
                    containerParams.width= (int) Math.abs(x-startPoint.x);
                    containerParams.height= (int) Math.abs(y-startPoint.y);
                    container.setLayoutParams(containerParams);
                    container.setBackgroundColor(backgroundColor);
                    break;
                case MotionEvent.ACTION_UP:
                    container.setBackgroundResource(R.drawable.diary_view_bg);
                    invalidate();
                    if(endListener!=null){
                        endListener.finishSwipe(container);
                    }
                    addDeleteButton();addCopyButton();
                    break;
            }
        }else {
            // With ACTION_MASK, secondary-pointer down and up actions match no case and are
            // ignored.
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                    downX=event.getX();
                    downY=event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas run from the previous event, while downX and downY keep the gesture
                    // start for the total reported on release.
                    float moveDeltaX =event.getX()-lastX;
                    float moveDeltaY = event.getY() - lastY;
                    // Rounds half away from zero by rounding the absolute value and then restoring
                    // the sign. Margin 10 with delta -12.7 gives -2.7, then 3.2, then 3, so the
                    // new margin is -3.
                    int transX=(int)(Math.abs(containerParams.leftMargin+moveDeltaX)+0.5f);
                    int transY=(int)(Math.abs(containerParams.topMargin+moveDeltaY)+0.5f);
                    containerParams.leftMargin = (containerParams.leftMargin + moveDeltaX < 0) ? -transX : transX;
                    containerParams.topMargin = (containerParams.topMargin + moveDeltaY < 0) ? -transY : transY;
                    container.setLayoutParams(containerParams);
                    if(endListener!=null){
                        endListener.drag(moveDeltaX,moveDeltaY);
                    }
                    lastY = event.getY();
                    lastX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    if(endListener!=null){
                    Rect rect=new Rect(container.getLeft(),container.getTop(),container.getRight(),container.getBottom());
                      // Any movement at all counts as a drag and reports the total offset from the
                      // down point; only an exact zero offset is treated as a tap.
                      if(event.getX()-downX!=0||event.getY()-downY!=0){
                       endListener.dragEnd(event.getX()-downX,event.getY()-downY);
                      }else {
                          // A tap inside the container's last laid-out bounds is ignored. One
                          // outside hides the overlay and tells the host to clear.
                          if(!rect.contains((int)event.getX(),(int)event.getY())){
                              setVisibility(GONE);
                              endListener.clear();
                          }
                      }
                    }
                    break;
            }

        }
        // Every event is consumed, so this view keeps the whole gesture.
        return true;
    }

    public void setSwipe(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only showing the view creates the container, and hiding it leaves the container in
        // place.
        if(visibility==VISIBLE){
          ensureContainer();
        }
    }

    public RectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        startPoint=new PointF();
        paint=new Paint();
        dragPoint=new PointF();
        strokeWidth=5;
        backgroundColor= Color.parseColor("#33000000");
    }

    public RectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPoint=new PointF();
        paint=new Paint();
        dragPoint=new PointF();
        strokeWidth=5;
        backgroundColor= Color.parseColor("#33000000");
    }
}
