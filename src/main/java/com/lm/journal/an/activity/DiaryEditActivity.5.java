package com.lm.journal.an.activity;

import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.diary.listener.ColorPickerCallback;
import app.listener.DiaryCallback;
import app.util.FileUtils;
import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import app.module.core.common.view.lace.LaceLine;
import app.module.core.common.view.lace.LightPen;
import app.module.core.common.view.lace.LacePoint;
import java.util.ArrayList;
import java.util.List;

public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {




///////////////////////////Lace触摸点记录
    public float mLacePenAlpha = 0.5f;//荧光笔透明度

    public boolean mIsUseLace;//是否使用花边
    public int mCurrentLaceMode = 0;
    public float mRainbowPenWidth = 0;

    public int mCurrentLineMode = 0;
    public int mDiaryViewIndex;

    /**
     * Passed to setScale in every mode.
     */
    public double mLaceScale = 0.3;
    public boolean mIsLaceColor;

    public LacePoint mLaceStartPoint;
    public LacePoint mLaceEndPoint;

    public List<LacePoint> mCurrentLinePoints = null;
    public List<LacePoint> mPointList = null;
    public LaceLayout mLaceLayout;
    public List<String> mLaceImageSigns;


    //////////////////////////End

    //内容填充布局
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;



    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;


    public String mCurrentPenType;
    public int mLightColor;
    public String mRainbowColors;


    /**
     * Handles one stroke. Each stroke runs from ACTION_DOWN to ACTION_UP and does nothing unless
     * mIsUseLace is set. MOVE and UP work on the mLaceLayout created by the last ACTION_DOWN.
     * mCurrentLinePoints and isAdded are read before the switch, so on ACTION_DOWN they still
     * describe the previous stroke's layout.
     */
    private void laceLayoutTouch(MotionEvent motionEvent) {
        if (mIsUseLace) {
            boolean isAdded = false;
            if (mLaceLayout != null) {
                mCurrentLinePoints = mLaceLayout.getCurrentLine().getPoints();
                if (mCurrentLinePoints != null && !mCurrentLinePoints.isEmpty()) {
                    isAdded = true;
                }
            }
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 处理手指按下的逻辑
                    mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                    // Colour, alpha and pen type are applied here only when mIsLaceColor is set.
                    // Mode 1 sets the pen type again below in any case.
                    if (mIsLaceColor){
                        mLaceLayout.setDisColor(mLightColor);
                        mLaceLayout.setLaceAlpha(mLacePenAlpha);
                        mLaceLayout.setPenType(mCurrentPenType);
                    }
                    ///根据mCurrentLineMode的值来设置
                    mLaceLayout.getCurrentLine().setShape(mCurrentLineMode);
                    mPointList = new ArrayList<>();
                    mLaceLayout.setDiaryItemViewListener(this);
                    mLaceLayout.setZ_index(mDiaryViewIndex);
                    mRootView.addView(mLaceLayout);
                    mDiaryViewIndex++;
                    if (mCurrentLaceMode == 0) {
                        //花边笔
                        mLaceLayout.setType(0);
                        mLaceLayout.setScale(mLaceScale);
                        mLaceLayout.setFileName(FileUtils.getDownloadDir());
                        mLaceLayout.setImagePaint(mLaceImageSigns);
                        mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);
                    } else if (mCurrentLaceMode == 1) {
                        //荧光笔
                        mLaceLayout.setType(1);
                        mLaceLayout.setPenType(mCurrentPenType);
                        mLaceLayout.setRainbowColors(mRainbowColors);
                        mLaceLayout.setScale(mLaceScale);
                        LightPen lightPen = new LightPen();
                        lightPen.setLightColor(mLightColor);
                        lightPen.setLightAlpha(mLacePenAlpha);
                        mLaceLayout.setLightPen(lightPen);
                        // Offset of the side paths from the centre path. A lightWidth of 20 gives
                        // 14.
                        mRainbowPenWidth = (float) (mLaceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                        if (mCurrentPenType.equals("rainbow")){
                            // The rainbow pen is drawn 2.5 times the default width. A default of
                            // 40 gives 100, truncated to int.
                            mLaceLayout.setLaceWidth((int)(mLaceLayout.defaultLaceWidth*2.5));
                        }else {
                            mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);
                        }

                    } else if (mCurrentLaceMode == 2) {
                        //花边笔画笔
                        mLaceLayout.setType(2);
                        mLaceLayout.setScale(mLaceScale);
                        mLaceLayout.setFileName(FileUtils.getDownloadDir());
                        mLaceLayout.setImagePaint(mLaceImageSigns);
                        mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);

                    }


                    // Moves the point up and left by half the image size so the drawn item is
                    // centred on the finger. A touch at (200,300) with size 40 becomes (180,280).
                    // Mode 2 uses the raw touch position instead.
                    LacePoint lacePoint = new LacePoint(motionEvent.getX() - mLaceLayout.getSize() / 2, motionEvent.getY() - mLaceLayout.getSize() / 2);
                    if (mCurrentLaceMode == 2) {
                        lacePoint = new LacePoint(motionEvent.getX(), motionEvent.getY());
                        mPointList.add(lacePoint);
                    } else if (mCurrentLaceMode == 0) {
                        mPointList.add(lacePoint);
                        mLaceStartPoint = lacePoint;
                    } else {
                        //荧光笔记录起始点
                        mPointList.add(new LacePoint(lacePoint.getX() - mLaceLayout.getSize() / 2, lacePoint.getY() - mLaceLayout.getSize() / 2));
                        mLaceStartPoint = new LacePoint(motionEvent.getX(), motionEvent.getY());
                    }
                    // The current line starts with a new list holding only the first point.
                    mLaceLayout.getCurrentLine().setPoints(new ArrayList<>());
                    mLaceLayout.getCurrentLine().getPoints().add(lacePoint);
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        mLaceLayout.getCurrentLine().lightPen.path = new Path();
                        // The side paths start offset by -mRainbowPenWidth and +mRainbowPenWidth
                        // from the centre path. They are rebuilt from the recorded points on later
                        // moves.
                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceLayout.getDelDrawableWidth(), mLaceLayout.getDelDrawableWidth());
                        mLaceLayout.getCurrentLine().lightPen.pathMinus = new Path();
                        mLaceLayout.getCurrentLine().lightPen.pathMinus.moveTo(mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth);
                        mLaceLayout.getCurrentLine().lightPen.pathPlus = new Path();
                        mLaceLayout.getCurrentLine().lightPen.pathPlus.moveTo(mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth);
                    }
                    mLaceLayout.applyPoints(mPointList);

                    mLaceLayout.postInvalidate();
                    mLaceLayout.refreshChildLayout();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 处理手指移动的逻辑
                    LacePoint movePoint = new LacePoint(motionEvent.getX() - mLaceLayout.getSize() / 2.0F, motionEvent.getY() - mLaceLayout.getSize() / 2.0F);
                    if (mCurrentLaceMode == 2) {
                        movePoint = new LacePoint(motionEvent.getX(), motionEvent.getY());
                    }
                    float tempX;
                    float tempY;
                    // The last recorded point, or (0,0) when the line had no points. A new point
                    // is recorded only after the finger moves more than getSize() away from it on
                    // either axis.
                    if (isAdded) {
                        tempX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    } else {
                        tempX = 0;
                    }
                    if (isAdded) {
                        tempY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    } else {
                        tempY = 0;
                    }
                    //花边笔画笔
                    if (mCurrentLaceMode == 2) {
                        // Mode 2 keeps only the start point and the latest point. The previous end
                        // is replaced on every move, so the list stays at [start, current].
                        if (mCurrentLinePoints.size() > 1) {
                            mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                        }
                        mCurrentLinePoints.add(movePoint);
                        if (mPointList == null) {
                            return;
                        }
                        if (mPointList != null && mPointList.size() > 1) {
                            mPointList.remove(mPointList.get(mPointList.size() - 1));
                        }
                        mPointList.add(movePoint);
                        mLaceLayout.applyPoints(mPointList);
                        mLaceLayout.postInvalidate();
                        mLaceLayout.refreshChildLayout();
                    } else if (mCurrentLaceMode == 1) {
                        //荧光笔记录多余的点

                        if (Math.abs(tempX - motionEvent.getX()) > mLaceLayout.getSize() || Math.abs(tempY - motionEvent.getY()) > mLaceLayout.getSize()) {
                            mCurrentLinePoints.add(movePoint);
                            mPointList.add(new LacePoint(movePoint.getX() - mLaceLayout.getSize() / 2.0F, movePoint.getY() - mLaceLayout.getSize() / 2.0F));
                            mLaceEndPoint = movePoint;
                            if (mLaceLayout.getCurrentLine().lightPen != null && mLaceLayout.getCurrentLine().lightPen.path != null) {
                                //计算出x最小值
                                List<Float> xList = new ArrayList<>();
                                for (LacePoint point : mCurrentLinePoints) {
                                    xList.add(point.getX());
                                }
                                // The smallest x and y over all recorded points, used to translate
                                // the paths.
                                float minX = getMinValue(xList);

                                //计算出y最小值
                                List<Float> yList = new ArrayList<>();
                                for (LacePoint point : mCurrentLinePoints) {
                                    yList.add(point.getY());
                                }
                                float minY = getMinValue(yList);

                                // Shape 1 only appends moveTo/lineTo, so the reset is what keeps a
                                // single segment instead of stacking one per move.
                                mLaceLayout.getCurrentLine().lightPen.path.reset();
                                mLaceLayout.getCurrentLine().lightPen.pathMinus.reset();
                                mLaceLayout.getCurrentLine().lightPen.pathPlus.reset();
                                if (mLaceLayout.getCurrentLine().getShape() == 0) {
                                    for (int i = 0; i < mCurrentLinePoints.size(); i++) {

                                        // Points are moved so the smallest x and y sit at an inset
                                        // inside the layout. The x inset uses half the lace width
                                        // and the y inset uses half of getSize(). For
                                        // delDrawableWidth 30, laceWidth 40 and size 40, the
                                        // top-left point is drawn at (35,35).
                                        float move = (float) mLaceLayout.getDelDrawableWidth() / 2 + (float) mLaceLayout.getLaceWidth() / 2;
                                        float move1 = (float) mLaceLayout.getDelDrawableWidth() / 2 + (float) mLaceLayout.getSize() / 2;
                                        if (i == 0) {
                                            mLaceLayout.getCurrentLine().lightPen.path = new Path();
                                            mLaceLayout.getCurrentLine().lightPen.path.moveTo(mCurrentLinePoints.get(i).getX() - minX + move, mCurrentLinePoints.get(i).getY() - minY + move1);


                                            mLaceLayout.getCurrentLine().lightPen.pathMinus = new Path();
                                            mLaceLayout.getCurrentLine().lightPen.pathMinus.moveTo(mCurrentLinePoints.get(i).getX() - minX + move - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + move1 - mRainbowPenWidth);


                                            mLaceLayout.getCurrentLine().lightPen.pathPlus = new Path();
                                            mLaceLayout.getCurrentLine().lightPen.pathPlus.moveTo(mCurrentLinePoints.get(i).getX() - minX + move + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + move1 + mRainbowPenWidth);

                                        } else {
                                            // Midpoint smoothing. The previous point is the
                                            // control point and the curve ends halfway to the
                                            // current point. For prev (0,0) and current (10,20),
                                            // this is quadTo(0,0, 5,10). The path therefore stops
                                            // at the midpoint of the last two points, not at the
                                            // last point itself.
                                            mLaceLayout.getCurrentLine().lightPen.path.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + move, mCurrentLinePoints.get(i - 1).getY() - minY + move1, (mCurrentLinePoints.get(i).getX() - minX + move + mCurrentLinePoints.get(i - 1).getX() - minX + move) / 2, (mCurrentLinePoints.get(i).getY() - minY + move1 + mCurrentLinePoints.get(i - 1).getY() - minY + move1) / 2);

                                            // pathMinus and pathPlus repeat the same curve,
                                            // shifted by -mRainbowPenWidth and +mRainbowPenWidth
                                            // on both axes.
                                            mLaceLayout.getCurrentLine().lightPen.pathMinus.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + move - mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + move1 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + move + mCurrentLinePoints.get(i - 1).getX() - minX + move) / 2 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + move1 + mCurrentLinePoints.get(i - 1).getY() - minY + move1) / 2 - mRainbowPenWidth);

                                            mLaceLayout.getCurrentLine().lightPen.pathPlus.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + move + mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + move1 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + move + mCurrentLinePoints.get(i - 1).getX() - minX + move) / 2 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + move1 + mCurrentLinePoints.get(i - 1).getY() - minY + move1) / 2 + mRainbowPenWidth);
                                        }
                                    }
                                } else if (mLaceLayout.getCurrentLine().getShape() == 1) {
                                    // For a straight line only the start and end points are handed
                                    // to the layout. Any intermediate points are dropped.
                                    mPointList.clear();
                                    mPointList.add(mLaceStartPoint);
                                    mPointList.add(mLaceEndPoint);
                                    // Top-left corner of the start/end box, so the straight line
                                    // is drawn in the layout's local coordinates.
                                    LacePoint lastPoint = new LacePoint(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                                    mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                    mLaceLayout.getCurrentLine().lightPen.path.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);


                                    mLaceLayout.getCurrentLine().lightPen.pathMinus.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                    mLaceLayout.getCurrentLine().lightPen.pathMinus.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);


                                    mLaceLayout.getCurrentLine().lightPen.pathPlus.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                    mLaceLayout.getCurrentLine().lightPen.pathPlus.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                }
                            }
                            mLaceLayout.applyPoints(mPointList);
                            mLaceLayout.postInvalidate();
                            mLaceLayout.refreshChildLayout();
                        }
                        return;
                    } else {
                        //花边笔连线
                        if (Math.abs(tempX - movePoint.getX()) > mLaceLayout.getSize() || Math.abs(tempY - movePoint.getY()) > mLaceLayout.getSize()) {
                            mCurrentLinePoints.add(movePoint);
                            mPointList.add(movePoint);

                            if (mLaceLayout.getCurrentLine().getShape() == 1) {
                                float startX = mPointList.get(0).getX();
                                float startY = mPointList.get(0).getY();
                                float endX = movePoint.getX();
                                float endY = movePoint.getY();
                                float tempA = endX - startX;
                                float tempB = endY - startY;

                                // Calculate the maximum count needed based on the line length
                                double lineLength = Math.sqrt(tempA * tempA + tempB * tempB);
                                double sizeCount = lineLength / mLaceLayout.getSize();
                                int maxCount = (int) sizeCount;

                                // Remove excess points from the end of both point lists
                                if (mPointList.size() > sizeCount) {
                                    int excess = (int) (mPointList.size() - sizeCount);//切多少个
                                    // Decided once before the loop. mCurrentLinePoints is trimmed
                                    // only if it has more entries than the excess, otherwise it is
                                    // left as it is.
                                    boolean two = mCurrentLinePoints.size() > excess;
                                    for (int i = 0; i < excess; i++) {
                                        mPointList.remove(mPointList.size() - 1);
                                        if (two) {
                                            mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                                        }
                                    }
                                }
                                // Spreads the points evenly along the straight line from the first
                                // point, at i/maxCount of the way. For start (0,0), end (120,160),
                                // size 40 and 5 points, they land at (24,32), (48,64), (72,96) and
                                // (96,128). In mode 0 the same LacePoint objects were added to
                                // both lists, so setX/setY here also moves them in
                                // mCurrentLinePoints.
                                for (int i = 1; i < mPointList.size(); i++) {
                                    mPointList.get(i).setX(startX + (tempA * i / maxCount));
                                    mPointList.get(i).setY(startY + (tempB * i / maxCount));
                                }
                                mLaceLayout.applyPoints(mPointList);

                                mLaceLayout.postInvalidate();
                                mLaceLayout.refreshChildLayout();
                            } else {
                                mLaceLayout.applyPoints(mPointList);
                                mLaceLayout.postInvalidate();
                                mLaceLayout.refreshChildLayout();
                            }

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Shown once the finger lifts, before the stroke is finished or discarded.
                    mLaceLayout.setFunVisible(true);
                    // 处理手指抬起的逻辑
                    LacePoint movePoint1 = new LacePoint(motionEvent.getX() - mLaceLayout.getSize() / 2, motionEvent.getY() - mLaceLayout.getSize() / 2);
                    if (mCurrentLaceMode == 2) {
                        movePoint1 = new LacePoint(motionEvent.getX(), motionEvent.getY());
                    }
                    if (isAdded) {
                        tempX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    } else {
                        tempX = 0;
                    }
                    if (isAdded) {
                        tempY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    } else {
                        tempY = 0;
                    }

                    // The end point is added only if it is far enough from the last recorded
                    // point. The x distance is compared with the lace width and the y distance
                    // with getSize().
                    if (Math.abs(tempX - motionEvent.getX()) > mLaceLayout.getLaceWidth() || Math.abs(tempY - motionEvent.getY()) > mLaceLayout.getSize()) {
                        mCurrentLinePoints.add(movePoint1);
                        if (mCurrentLaceMode == 2 || mCurrentLaceMode == 0) {
                            mPointList.add(movePoint1);
                        } else {
                            mPointList.add(new LacePoint(movePoint1.getX() - mLaceLayout.getSize() / 2, movePoint1.getY() - mLaceLayout.getSize() / 2));
                        }
                        mLaceEndPoint = movePoint1;
                        // For a mode 0 straight line, the end point just added is taken off again.
                        // The evenly spaced points set during ACTION_MOVE stay as they are.
                        if (mCurrentLaceMode == 0 && mLaceLayout.getCurrentLine().getShape() == 1) {
                            mPointList.remove(mPointList.size() - 1);
                            mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                        }
                    }
                    // In modes 1 and 2, a stroke that holds no more than its start point is
                    // removed from the root and not saved. Mode 0 keeps it.
                    if (mCurrentLinePoints.size() <= 1 && mCurrentLaceMode != 0) {
                        mRootView.removeView(mLaceLayout);
                        return;
                    }

                    if (mLaceLayout.getCurrentLine().lightPen != null && mLaceLayout.getCurrentLine().lightPen.path != null) {
                        //计算出x最小值
                        List<Float> xList = new ArrayList<>();
                        for (LacePoint point : mCurrentLinePoints) {
                            xList.add(point.getX());
                        }
                        float minX = getMinValue(xList);

                        //计算出y最小值
                        List<Float> yList = new ArrayList<>();
                        for (LacePoint point : mCurrentLinePoints) {
                            yList.add(point.getY());
                        }
                        float minY = getMinValue(yList);

                        mLaceLayout.getCurrentLine().lightPen.path.reset();
                        mLaceLayout.getCurrentLine().lightPen.pathMinus.reset();
                        mLaceLayout.getCurrentLine().lightPen.pathPlus.reset();
                        if (mLaceLayout.getCurrentLine().getShape() == 0) {
                            for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                if (i == 0) {
                                    mLaceLayout.getCurrentLine().lightPen.path = new Path();
                                    mLaceLayout.getCurrentLine().lightPen.path.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);


                                    mLaceLayout.getCurrentLine().lightPen.pathMinus = new Path();
                                    mLaceLayout.getCurrentLine().lightPen.pathMinus.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);


                                    mLaceLayout.getCurrentLine().lightPen.pathPlus = new Path();
                                    mLaceLayout.getCurrentLine().lightPen.pathPlus.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);

                                } else {
                                    mLaceLayout.getCurrentLine().lightPen.path.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2, (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2, (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(
                                            i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2);

                                    mLaceLayout.getCurrentLine().lightPen.pathMinus.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(
                                            i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 - mRainbowPenWidth);

                                    mLaceLayout.getCurrentLine().lightPen.pathPlus.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(
                                            i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 + mRainbowPenWidth);
                                }
                            }
                        } else if (mLaceLayout.getCurrentLine().getShape() == 1) {
                            float startX = mLaceStartPoint.getX();
                            float startY = mLaceStartPoint.getY();
                            float endX = mLaceEndPoint.getX();
                            float endY = mLaceEndPoint.getY();
                            float tempA = endX - startX;
                            float tempB = endY - startY;
                            mCurrentLinePoints.clear();
                            mCurrentLinePoints.add(mLaceStartPoint);
                            mCurrentLinePoints.add(mLaceEndPoint);
                            mPointList.clear();
                            mPointList.add(mLaceStartPoint);
                            mPointList.add(mLaceEndPoint);
                            // Pads the straight line to exactly four points. A midpoint goes in at
                            // index 1, then start+delta, which equals the end, goes in at index 2.
                            // For start (0,0) and end (100,50) the result is (0,0), (50,25),
                            // (100,50), (100,50). Each pass adds one point, so the loop ends after
                            // two passes.
                            while (mCurrentLinePoints.size() < 4) {
                                if (mCurrentLinePoints.size() == 2) {
                                    LacePoint centerPoint = new LacePoint(startX + 1 * tempA / 2, startY + 1 * tempB / 2);
                                    mPointList.add(1, centerPoint);
                                    mCurrentLinePoints.add(1, centerPoint);
                                } else if (mCurrentLinePoints.size() == 3) {
                                    LacePoint centerPoint = new LacePoint(startX + tempA, startY + tempB);
                                    mPointList.add(2, centerPoint);
                                    mCurrentLinePoints.add(2, centerPoint);
                                }
                            }
                            LacePoint lastPoint = new LacePoint(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                            mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                            mLaceLayout.getCurrentLine().lightPen.path.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);


                            mLaceLayout.getCurrentLine().lightPen.pathMinus.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                            mLaceLayout.getCurrentLine().lightPen.pathMinus.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);


                            mLaceLayout.getCurrentLine().lightPen.pathPlus.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                            mLaceLayout.getCurrentLine().lightPen.pathPlus.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                        }
                    }
                    // The finished line is stored on the layout. The next current line gets no
                    // points and no paths, but it copies the offsets, the type and the pen's
                    // alpha, width, shape and colour.
                    mLaceLayout.getLines().add(mLaceLayout.getCurrentLine());
                    LaceLine currentLine = new LaceLine(this);
                    currentLine.setPoints(null);
                    currentLine.setOffsetX(mLaceLayout.getCurrentLine().getOffsetX());
                    currentLine.setOffsetY(mLaceLayout.getCurrentLine().getOffsetY());
                    currentLine.setType(mLaceLayout.getCurrentLine().getType());
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        currentLine.lightPen = new LightPen();
                        currentLine.lightPen.lightAlpha = mLaceLayout.getCurrentLine().lightPen.getLightAlpha();
                        currentLine.lightPen.lightWidth = mLaceLayout.getCurrentLine().lightPen.getLightWidth();
                        currentLine.lightPen.lightShape = mLaceLayout.getCurrentLine().lightPen.getLightShape();
                        currentLine.lightPen.lightColor = mLaceLayout.getCurrentLine().lightPen.getLightColor();
                    }
                    mLaceLayout.currentLine = currentLine;
                    mLaceLayout.applyPoints(mPointList);
                    mLaceLayout.postInvalidate();
                    mLaceLayout.refreshChildLayout();
                    // The draft is saved before the change listener is told about the new stroke
                    // and its point list.
                    saveDraft();
                    diaryLaceChangeListener(mLaceLayout, mPointList, 0, new RevokeProperty());

                    break;
            }
        }
    }



}
