/*
 * Draws dashed guide lines around a four-cornered shape inside a strip as wide as the screen and
 * as tall as DiaryHelper.statusBarHeight. setCorners stores the corners and redraws. When baseLine
 * is on, onDraw finds which corners hold the smallest and largest x and y. It then draws
 * horizontal lines at the topmost and bottommost y and short vertical lines at the leftmost and
 * rightmost x. indexOfMin and indexOfMax return positions that pickCorner turns back into corners,
 * so both must use the same corner order.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ScreenUtils;

public class BaseLineView extends View {
    public  Point leftTop;
    public  Point rightTop;
    public  Point rightBottom;
    public  Point leftBottom;
    public  int iconHalfWidth;
    public  Paint linePaint;

    public BaseLineView(Context context) {
        super(context);
        initPaint();
    }
    /**
     * Maps an index back to a corner in the order leftTop, rightTop, rightBottom, leftBottom; 0
     * and any index outside 1..3 give leftTop.
     */
    private Point pickCorner(int index){
       switch (index){
           case 1:
               return rightTop;
           case 2:
               return rightBottom;
           case 3:
               return leftBottom;
           default:
               return leftTop;
       }

    }
    private void  initPaint(){
        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(getContext(),R.color.item_desc));
        linePaint.setStrokeWidth(1f);
        linePaint.setStyle(Paint.Style.STROKE);
        float dp5 = DensityUtils.dp2px(5f);
        DashPathEffect pathEffect=new DashPathEffect(new float[]{dp5,dp5,dp5,dp5},0);
        linePaint.setPathEffect(pathEffect);
        // Half of the delete icon's intrinsic width, kept in a public field for callers.
        iconHalfWidth= ContextCompat.getDrawable(getContext(),R.mipmap.ic_delete).getIntrinsicWidth()/2;
    }
    /**
     * Returns the position of the first largest value, because the comparison is strict: x values
     * 10, 50, 40, 50 give 1. At least one argument is required, since coordinates[0] is read
     * before the loop.
     */
    public  int indexOfMax(int ... coordinates){
        int max=coordinates[0];
        int index=0;
        for (int i=0;i<coordinates.length;i++){
            if(coordinates[i]>max){
                max=coordinates[i];
                index=i;
            }
        }
        return  index;
    }
    /**
     * Mirror of indexOfMax for the smallest value; 30, 5, 5, 20 gives 1.
     */
    public int indexOfMin(int ... coordinates){
        int min=coordinates[0];
        int index=0;
        for (int i=0;i<coordinates.length;i++){
            if(coordinates[i]<min){
                min=coordinates[i];
                index=i;
            }
        }
        return  index;
    }
      /**
       * All four corners must be non-null before baseLine is on, because onDraw only checks
       * leftTop.
       */
      public  void setCorners(Point topLeft,Point topRight,Point bottomRight,Point bottomLeft){
          leftTop=topLeft;
          rightTop=topRight;
          rightBottom=bottomRight;
          leftBottom=bottomLeft;
          invalidate();
      }

    public Point getLeftTop() {
        return leftTop;
    }


    public   boolean baseLine;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setBaseLine does not redraw by itself, so the lines appear on the next invalidate.
        if(leftTop!=null&&baseLine){
            // Arguments follow pickCorner's order, so x values 10, 50, 40, 5 give a max index of 1
            // (rightTop) and a min index of 3 (leftBottom).
            int maxX=indexOfMax(leftTop.x,rightTop.x,rightBottom.x,leftBottom.x);
            int minX=indexOfMin(leftTop.x,rightTop.x,rightBottom.x,leftBottom.x);
            int maxY=indexOfMax(leftTop.y,rightTop.y,rightBottom.y,leftBottom.y);
            int minY=indexOfMin(leftTop.y,rightTop.y,rightBottom.y,leftBottom.y);


            Point start=pickCorner(minX);
            Point process=pickCorner(maxX);
            Point end=pickCorner(minY);
            Point finish=pickCorner(maxY);
            //横线
            Path path=new Path();
            path.moveTo(0,end.y);
            path.lineTo(ScreenUtils.getScreenWidth(),end.y);
            canvas.drawPath(path,linePaint);
            // The one Path is reset between segments so each drawPath strokes only a single line.
            path.reset();
            path.moveTo(0,finish.y);
            path.lineTo(ScreenUtils.getScreenWidth(),finish.y);
            canvas.drawPath(path,linePaint);
            path.reset();

            // Vertical lines run from 0 down to statusBarHeight at the leftmost and rightmost
            // corner x.
            path.moveTo(start.x,0);
            path.lineTo(start.x,DiaryHelper.statusBarHeight);
            canvas.drawPath(path,linePaint);
            path.reset();

            path.moveTo(process.x,0);
            path.lineTo(process.x,DiaryHelper.statusBarHeight);
            canvas.drawPath(path,linePaint);

        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed at screen width by status bar height, whatever specs the parent
        // passes.
        setMeasuredDimension(ScreenUtils.getScreenWidth(),DiaryHelper.statusBarHeight);
    }

    public void setBaseLine(boolean baseLine) {
        this.baseLine = baseLine;
    }

    public BaseLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BaseLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }
}
