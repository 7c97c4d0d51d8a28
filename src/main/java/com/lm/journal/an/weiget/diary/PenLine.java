/*
 * Holds a pen's color, width, alpha and cap shape, and builds smoothed Paths from a point list.
 * linePath builds only the centre path. linePath2 builds the centre path and two side paths,
 * shifted so the smallest x and y meet the origin plus padding. The paths are transient, so Java
 * serialization does not keep them and they must be rebuilt before LaceLine.drawPath or drawPath
 * here can draw anything.
 */
package com.lm.journal.an.weiget.diary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PenLine implements Serializable {
    private static final long serialVersionUID = -2171255356626273296L;
    /*----------------------------------画笔信息-----------------------------------*/
    public float lightAlpha;
    public float lightWidth;
    public int lightColor;
    /**
     * Flagged so Gson neither writes nor reads these paths when it honours Expose.
     */
    @Expose(serialize = false, deserialize = false)
    public transient Path mPath;
    @Expose(serialize = false, deserialize = false)
    public transient Path mLeftPath;
    @Expose(serialize = false, deserialize = false)
    public transient Path mRightPath;
    public List<Point> points;
    public String lightShape;


    /*---------------------------------您可能需要用到的:-----------------------------------*/
    public float getLightAlpha() {
        return lightAlpha;
    }
    public int getLightColor() {
        return lightColor;
    }
    public String getLightShape() {
        return lightShape;
    }
    public float getLightWidth() {
        return lightWidth;
    }
    public Path getPath() {
        return mPath;
    }
    public List<Point> getPoints() {
        return points;
    }
    /**
     * Smooths the points by using each previous point as the control and the midpoint as the end.
     * The last segment ends exactly on the last point. A, B, C gives moveTo A, quadTo(A, mid AB),
     * quadTo(B, C). An empty list leaves an empty Path.
     */
    public void linePath(List<Point> obj) { // 绘制路径
        if (obj == null)
            return;
        mPath = new Path();
        for (int i = 0; i < obj.size(); i++) {
            if (i == 0) {
                mPath.moveTo(obj.get(i).getX(), obj.get(i).getY());
            } else if (i == obj.size() - 1) {
                mPath.quadTo(obj.get(i - 1).getX(), obj.get(i - 1).getY(), obj.get(i).getX(), obj.get(i).getY());
            } else {
                mPath.quadTo(obj.get(i - 1).getX(), obj.get(i - 1).getY(), (obj.get(i - 1).getX() + obj.get(i).getX()) / 2, (obj.get(i - 1).getY() + obj.get(i).getY()) / 2);
            }
        }
    }

    /**
     * Sorts the caller's list in place and returns its smallest value. An empty list throws.
     */
    public float getMinValue(List<Float> value) {
        Collections.sort(value);
        return value.get(0);
    }

    /**
     * Shifts each point by -minX + e/2 + f/2 (integer halves) in x and -minY + e/2 + dy/2 in y.
     * Points (10,20),(30,40) with e 4, f 2, dy 6 start at (3,5), and the curve ends at the
     * midpoint (13,15). Unlike linePath, it never reaches the last point.
     */
    public void linePath2(List<Point> obj, int e, int f, float dy) { // 绘制路径
        if (obj == null)
            return;

        List<Float> collect = new ArrayList<>();
        for (Point p : obj) {
            collect.add(p.getX());
        }
        float cc = getMinValue(collect);

        List<Float> fs = new ArrayList<>();
        for (Point p : obj) {
            fs.add(p.getY());
        }
        float c = getMinValue(fs);
        for (int i = 0; i < obj.size(); i++) {
            if (i == 0) { //笔
                mPath = new Path();
                mPath.moveTo(obj.get(i).getX() -cc +  e / 2 + f / 2, obj.get(i).getY() - c + e / 2 + dy/2);

                //初始化
                mLeftPath = new Path();
                // Side paths sit dy to the left and right and half the line width up and down, so
                // rainbow bands frame the centre.
                mLeftPath.moveTo(obj.get(i).getX() - cc + e / 2 + f / 2 - dy, (float) (obj.get(i).getY() - c + e / 2 + dy/2 - lightWidth * 0.5));
                mRightPath = new Path();
                mRightPath.moveTo(obj.get(i).getX() - cc + e / 2 + f / 2 + dy, (float) (obj.get(i).getY() - c + e / 2 + dy/2 + lightWidth * 0.5));
            } else {
                mPath.quadTo(obj.get(i- 1).getX() -cc + e / 2 + f / 2, obj.get(i - 1).getY() -c + e / 2 + dy/2, (obj.get(i).getX() -cc + e / 2 + f / 2 + obj.get(i - 1).getX() - cc + e / 2 + f / 2) / 2, (obj.get(i).getY() - c+ e / 2 + dy/2 + obj.get(i - 1).getY() -c +e / 2 + dy/2) / 2);

                mLeftPath.quadTo(obj.get(i- 1).getX() -cc + e / 2 + f / 2 - dy , (float)(obj.get(i - 1).getY() - c +e/ 2 + dy/2 - lightWidth * 0.5), (obj.get(i).getX() -cc + e / 2 + f / 2 + obj.get(i - 1).getX() - cc + e / 2 + f / 2) / 2 - dy ,(float)((obj.get(i).getY() - c + e / 2 + dy/2 + obj.get(i - 1).getY() -c + e/ 2 + dy/2) / 2 - lightWidth * 0.5));

                mRightPath.quadTo(obj.get(i- 1).getX() -cc + e / 2 + f / 2 + dy , (float)(obj.get(i - 1).getY() -c + e / 2 + dy /2 + lightWidth * 0.5), (obj.get(i).getX() - cc + e / 2 + f / 2 + obj.get(i - 1).getX() -cc + e / 2 + f / 2) / 2 + dy ,(float)((obj.get(i).getY() - c + e / 2 + dy/2 + obj.get(i - 1).getY() - c + e / 2 + dy/2) / 2 + lightWidth * 0.5));
            }
        }
    }

    /**
     * Draws only the centre path with the paint unchanged, and does nothing before a path is
     * built.
     */
    public void drawPath(Canvas canvas, Paint paint) {
        if (mPath != null) {
            canvas.drawPath(mPath, paint);
        }
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }
    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }
    public void setLightShape(String lightShape) {
        this.lightShape = lightShape;
    }
    public void setLightWidth(float lightWidth) {
        this.lightWidth = lightWidth;
    }
    public void setPath(Path path) {
        mPath = path;
    }
    public void setPoints(List<Point> points) {
        this.points = points;
    }

}
