package com.lm.journal.an.weiget.special_anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * 飘落特效中的一种元素。Built once per element picture by the Builder (a template);
 * FallingView copies the template for every particle it shows and lets each copy move on its own.
 */
public class FallObject {
    /** floatType "2": the element rises from the bottom; any other value falls from the top. */
    public static final String FLOAT_TYPE_UP = "2";
    public static final int DEFAULT_SPEED = 5;
    public static final Random random = new Random();

    public Bitmap bitmap;
    public boolean floatUp;
    public int initSpeed;
    public boolean isSpeedRandom;
    public int width;
    public int height;
    public boolean isSizeRandom;
    /** 1 (isSpin) turns the element while it moves. */
    public int rotate;
    public int initWindLevel;
    public boolean isWindRandom;
    public boolean isWindChange;

    // Particle state, only used on copies made by FallingView.
    public int parentWidth;
    public int parentHeight;
    public float x;
    public float y;
    public float speed;
    public float windAngle;
    public float angle;
    public float angleSpeed;
    public float scale = 1f;
    public final Matrix matrix = new Matrix();

    public FallObject(Builder builder) {
        this.bitmap = builder.bitmap;
        this.floatUp = builder.floatUp;
        this.initSpeed = builder.speed;
        this.isSpeedRandom = builder.isSpeedRandom;
        this.width = builder.width;
        this.height = builder.height;
        this.isSizeRandom = builder.isSizeRandom;
        this.rotate = builder.rotate;
        this.initWindLevel = builder.windLevel;
        this.isWindRandom = builder.isWindRandom;
        this.isWindChange = builder.isWindChange;
    }

    /**
     * A particle copy of template placed at a random spot inside a parentWidth x parentHeight area.
     */
    public FallObject(FallObject template, int parentWidth, int parentHeight) {
        this.bitmap = template.bitmap;
        this.floatUp = template.floatUp;
        this.initSpeed = template.initSpeed;
        this.isSpeedRandom = template.isSpeedRandom;
        this.width = template.width;
        this.height = template.height;
        this.isSizeRandom = template.isSizeRandom;
        this.rotate = template.rotate;
        this.initWindLevel = template.initWindLevel;
        this.isWindRandom = template.isWindRandom;
        this.isWindChange = template.isWindChange;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        reset(true);
    }

    /**
     * New speed, size, wind and start position. The first placement spreads particles over the
     * whole area, later ones start just outside the edge they enter from.
     */
    public void reset(boolean first) {
        speed = isSpeedRandom ? initSpeed * (0.5f + random.nextFloat()) : initSpeed;
        scale = isSizeRandom ? 0.5f + random.nextFloat() * 0.5f : 1f;
        float windLevel = isWindRandom ? random.nextInt(initWindLevel * 2 + 1) - initWindLevel : initWindLevel;
        windAngle = (float) Math.toRadians(windLevel * 5);
        angle = random.nextInt(360);
        angleSpeed = rotate == 1 ? random.nextFloat() * 4 - 2 : 0;
        x = random.nextInt(Math.max(parentWidth, 1));
        if (first) {
            y = random.nextInt(Math.max(parentHeight, 1));
        } else {
            y = floatUp ? parentHeight : -height * scale;
        }
    }

    /**
     * Advances one frame; an element that has left the area starts over.
     */
    public void move() {
        x += speed * Math.sin(windAngle);
        y += floatUp ? -speed * Math.cos(windAngle) : speed * Math.cos(windAngle);
        angle += angleSpeed;
        if (isWindChange && random.nextInt(100) == 0) {
            windAngle += (random.nextFloat() - 0.5f) * 0.2f;
        }
        float w = width * scale;
        float h = height * scale;
        if (y > parentHeight || y < -h || x < -w || x > parentWidth + w) {
            reset(false);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float w = width * scale;
        float h = height * scale;
        matrix.reset();
        matrix.postScale(w / bitmap.getWidth(), h / bitmap.getHeight());
        if (rotate == 1) {
            matrix.postRotate(angle, w / 2, h / 2);
        }
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public static class Builder {
        public Bitmap bitmap;
        public boolean floatUp;
        public int speed = DEFAULT_SPEED;
        public boolean isSpeedRandom;
        public int width;
        public int height;
        public boolean isSizeRandom;
        public int rotate;
        public int windLevel;
        public boolean isWindRandom;
        public boolean isWindChange;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }

        public Builder setFloatType(String floatType) {
            this.floatUp = FLOAT_TYPE_UP.equals(floatType);
            return this;
        }

        /**
         * speed is pixels per frame as a number string; an empty or bad value keeps
         * DEFAULT_SPEED.
         */
        public Builder setSpeed(String speed, boolean isRandom) {
            try {
                this.speed = Math.max(1, Integer.parseInt(speed.trim()));
            } catch (Exception e) {
                this.speed = DEFAULT_SPEED;
            }
            this.isSpeedRandom = isRandom;
            return this;
        }

        public Builder setSize(int width, int height, boolean isRandom) {
            this.width = width;
            this.height = height;
            this.isSizeRandom = isRandom;
            return this;
        }

        public Builder setRotate(int rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder setWind(int level, boolean isRandom, boolean isChange) {
            this.windLevel = Math.abs(level);
            this.isWindRandom = isRandom;
            this.isWindChange = isChange;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
