/*
 * Keeps two snapshots of a diary text view's styling and pushes either one back onto the view. One
 * snapshot is read from the view as it now stands; the other comes from a RevokeProperty.
 * setProperties fills both and hands the paired geometry (rotation, size, position, background
 * item) to the base class, so it must run before restore or revoke. restore reapplies the
 * current-side values and revoke the old-side ones; each switches on getType() and passes any type
 * it doesn't handle to the base class.
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;

import com.lm.journal.an.weiget.diary.DiaryBaseTextView;

import app.util.ScreenUtils;

import java.util.List;

public class TextViewProperty extends BaseViewProperty {

    /**
     * The fields from here to text hold values read from the view in setProperties, and restore
     * applies most of them.
     */
    public String fontType;//文字字体
    public float fontSize;//文字大小
    public int fontColor;//文字字体颜色
    /**
     * Taken from the view's View-level alpha; restore and revoke never apply it and use textAlpha
     * in its place.
     */
    public float alpha;//透明度
    /**
     * Has no old_ twin: old_alpha, filled from the RevokeProperty's font alpha, is what revoke
     * puts back instead.
     */
    public float textAlpha;//文字透明度
    public int shadowColor;//阴影颜色
    public boolean isBold;
    public String gravity;//文字对齐方式
    public float space;//行距
    public float letter;//字间距
    public String text;//文字

    /**
     * The old_ fields hold values copied from the RevokeProperty passed to setProperties, and
     * revoke applies them.
     */
    public String old_fontType;//文字字体
    public float old_fontSize;//文字大小
    public int old_fontColor;//文字字体颜色
    public float old_alpha;//透明度
    public int old_shadowColor;//阴影
    public boolean old_isBold;//是否粗体
    public String old_gravity;//文字对齐方式
    public float old_space;//行距
    public float old_letter;//字间距
    public String old_text;//文字

    /**
     * Applies the current-side values for the recorded type. Types 0, 1 and 7 first tell the
     * operate listener, passing false. Any type not listed here, such as 3, 5 or 6, goes to the
     * base class's restore.
     */
    @Override
    public void restore() {
        switch (getType()) {
            case 0:
                getOperateListener().operateAddView(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 1:
                getOperateListener().operateDelView(false);
                break;
            case 2:
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 4:
                ((DiaryBaseTextView) getView()).setImageDegree(getRotate());
                break;
            case 7:
                getOperateListener().operateChangeIndex(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            // Reapplies every text attribute at once: text alpha, alignment, line spacing and
            // letter spacing, then text, size, colour, font, shadow and bold together through
            // updateText.
            case 8:
                ((DiaryBaseTextView) getView()).setTextAlpha(textAlpha);
                ((DiaryBaseTextView) getView()).setGravity(getGravity());
                ((DiaryBaseTextView) getView()).setSpace(getSpace());
                // Letter spacing is only set on API 21 (Lollipop) and above; on older devices it
                // stays as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((DiaryBaseTextView) getView()).setLetter(getLetter());
                }
                ((DiaryBaseTextView) getView()).updateText(text, fontSize, fontColor, fontType, shadowColor, isBold);
                break;
            // Width comes from the base class's stored new width, not from a field of this class.
            case 9:
                ((DiaryBaseTextView) getView()).setTextWidthScaled(getWidth());
                break;
            case 10:
                ((DiaryBaseTextView) getView()).setFont(fontType);
                break;
            case 11:
            // Types 11 and 24 share one handler, so both reapply the text alpha and the font colour.
            case 24:
                ((DiaryBaseTextView) getView()).setTextAlpha(textAlpha);
                ((DiaryBaseTextView) getView()).setFontColor(fontColor);
                break;
            case 12:
                ((DiaryBaseTextView) getView()).setShadowColor(shadowColor);
                break;
            case 13:
                ((DiaryBaseTextView) getView()).setIsBold(isBold);
                break;
            case 14:
                ((DiaryBaseTextView) getView()).setFontSize(fontSize);
                break;
            // Types 25 to 27 set alignment, line spacing and letter spacing one at a time, the
            // single-attribute counterparts of type 8.
            case 25:
                ((DiaryBaseTextView) getView()).setGravity(gravity);
                break;
            case 26:
                ((DiaryBaseTextView) getView()).setSpace(space);
                break;
            case 27:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((DiaryBaseTextView) getView()).setLetter(letter);
                }
                break;
            default:
                super.restore();
                break;

        }
    }

    /**
     * Mirror of restore that puts back the old-side values. Types 0, 1 and 7 don't mirror restore
     * exactly. Type 0 here only tells the listener, while type 1 tells the listener and then
     * re-places the view. Type 7 reuses the current xRate and yRate rather than the old ones.
     * operateViews is only used when the type falls through to the base class.
     */
    @Override
    public void revoke(List<BaseViewProperty> operateViews) {
        switch (getType()) {
            case 0:
                getOperateListener().operateAddView(false);
                break;
            case 1:
                getOperateListener().operateDelView(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            // Only this type rebuilds the centre from the old rates; for example, an old xRate of
            // 0.25 on a 1080 px screen gives an x of 270.
            case 2:
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getOld_xRate() * ScreenUtils.getScreenWidth(), getOld_yRate() * ScreenUtils.getScreenWidth()));
                break;
            case 4:
                ((DiaryBaseTextView) getView()).setImageDegree(getOld_rotate());
                break;
            case 7:
                getOperateListener().operateChangeIndex(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 8:
                ((DiaryBaseTextView) getView()).setTextAlpha(getOld_alpha());
                ((DiaryBaseTextView) getView()).setGravity(getOld_gravity());
                ((DiaryBaseTextView) getView()).setSpace(getOld_space());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((DiaryBaseTextView) getView()).setLetter(getOld_letter());
                }
                ((DiaryBaseTextView) getView()).updateText(getOld_text(), getOld_fontSize(), getOld_fontColor(), getOld_fontType(), getOld_shadowColor(), isOld_isBold());
                break;
            case 9:
                ((DiaryBaseTextView) getView()).setTextWidthScaled(getOld_width());
                break;
            case 10:
                ((DiaryBaseTextView) getView()).setFont(getOld_fontType());
                break;
            case 11:
            // The same shared handler as in restore, here putting back the old alpha and the old
            // colour.
            case 24:
                ((DiaryBaseTextView) getView()).setTextAlpha(getOld_alpha());
                ((DiaryBaseTextView) getView()).setFontColor(getOld_fontColor());
                break;
            case 12:
                ((DiaryBaseTextView) getView()).setShadowColor(getOld_shadowColor());
                break;
            case 13:
                ((DiaryBaseTextView) getView()).setIsBold(isOld_isBold());
                break;
            case 14:
                ((DiaryBaseTextView) getView()).setFontSize(getOld_fontSize());
                break;
            case 25:
                ((DiaryBaseTextView) getView()).setGravity(getOld_gravity());
                break;
            case 26:
                ((DiaryBaseTextView) getView()).setSpace(getOld_space());
                break;
            case 27:
                // As in restore, letter spacing is skipped below API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((DiaryBaseTextView) getView()).setLetter(getOld_letter());
                }
                break;
            default:
                super.revoke(operateViews);
                break;
        }
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public float getLetter() {
        return letter;
    }

    public void setLetter(float letter) {
        this.letter = letter;
    }

    /**
     * Returns a boxed Float made from the primitive field, so it is never null; restore unboxes it
     * again when it passes it to setSpace.
     */
    public Float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public String getOld_fontType() {
        return old_fontType;
    }

    public void setOld_fontType(String old_fontType) {
        this.old_fontType = old_fontType;
    }

    public float getOld_fontSize() {
        return old_fontSize;
    }

    public void setOld_fontSize(float old_fontSize) {
        this.old_fontSize = old_fontSize;
    }

    public int getOld_fontColor() {
        return old_fontColor;
    }

    public void setOld_fontColor(int old_fontColor) {
        this.old_fontColor = old_fontColor;
    }

    public float getOld_alpha() {
        return old_alpha;
    }

    public void setOld_alpha(float old_alpha) {
        this.old_alpha = old_alpha;
    }

    public int getOld_shadowColor() {
        return old_shadowColor;
    }

    public void setOld_shadowColor(int old_shadowColor) {
        this.old_shadowColor = old_shadowColor;
    }

    public boolean isOld_isBold() {
        return old_isBold;
    }

    public void setOld_isBold(boolean old_isBold) {
        this.old_isBold = old_isBold;
    }

    public float getOld_letter() {
        return old_letter;
    }

    public void setOld_letter(float old_letter) {
        this.old_letter = old_letter;
    }

    public float getOld_space() {
        return old_space;
    }

    public void setOld_space(float old_space) {
        this.old_space = old_space;
    }

    public String getOld_gravity() {
        return old_gravity;
    }

    public void setOld_gravity(String old_gravity) {
        this.old_gravity = old_gravity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOld_text() {
        return old_text;
    }

    public void setOld_text(String old_text) {
        this.old_text = old_text;
    }

    /**
     * Fills both snapshots only when RevokeProperty is non-null; with null, nothing is set and the
     * base class is not called. view must be a DiaryBaseTextView, because it is cast throughout.
     * Old styling comes from RevokeProperty and current styling from the view.
     */
    public void setProperties(View view, int type, int index, DiaryBgItem diaryBgItem, RevokeProperty RevokeProperty) {
        if (RevokeProperty != null) {
            setOld_text(RevokeProperty.getText());
            setOld_fontColor(RevokeProperty.getFontColor());
            setOld_alpha(RevokeProperty.getFontAlpha());
            setOld_fontType(RevokeProperty.getFontType());
            setOld_fontSize(RevokeProperty.getFontSize());
            setOld_shadowColor(RevokeProperty.getShadowColor());
            setOld_isBold(RevokeProperty.isBold());
            setOld_gravity(RevokeProperty.getGravity());
            setOld_space(RevokeProperty.getSpace());
            setOld_letter(RevokeProperty.getLetter());

            setText(((DiaryBaseTextView) view).getContent());
            setFontType(((DiaryBaseTextView) view).getFontType());
            setFontSize(((DiaryBaseTextView) view).getFontSize());
            setFontColor(((DiaryBaseTextView) view).getFontColor());
            // View-level alpha, kept apart from the text alpha read just below.
            setAlpha(view.getAlpha());
            // The text alpha that types 8, 11 and 24 reapply on redo.
            textAlpha = ((DiaryBaseTextView) view).getTextAlpha();
            setShadowColor(((DiaryBaseTextView) view).getShadowColor());
            setBold(((DiaryBaseTextView) view).getIsBold());
            setGravity(((DiaryBaseTextView) view).getGravity());
            setSpace(((DiaryBaseTextView) view).getSpace());
            setLetter(((DiaryBaseTextView) view).getLetter());
            // Each geometry pair is passed old first, then new. Rotation, height, width, x and y
            // from RevokeProperty go against the view's image values, followed by the old and new
            // background items. The id is the view's own id and the z index comes from
            // RevokeProperty.
            super.setProperties(view, type, view.getId(), RevokeProperty.getZ_index(), index,
                    RevokeProperty.getRotate(), ((DiaryBaseTextView) view).getImageDegree(),
                    RevokeProperty.getHeight(), ((DiaryBaseTextView) view).getImageHeight(),
                    RevokeProperty.getWidth(), ((DiaryBaseTextView) view).getImageWidth(),
                    RevokeProperty.getxRate(), ((DiaryBaseTextView) view).getImageX(),
                    RevokeProperty.getyRate(), ((DiaryBaseTextView) view).getImageY(),
                    RevokeProperty.getDiaryBgItem(), diaryBgItem);
        }
    }
}
