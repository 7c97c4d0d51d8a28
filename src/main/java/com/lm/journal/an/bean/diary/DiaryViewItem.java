/*
 * Holds the saved state of one view on a diary page: type, text or image content, font settings,
 * geometry, layer, alpha and shadow. It also holds text-box bounds and sticker, spacing and
 * alignment fields. Most values come through two long constructors or by assigning the public
 * fields directly; the no-argument constructor leaves the defaults.
 */
package com.lm.journal.an.bean.diary;

public class DiaryViewItem {

    public String type;//类型
    public String text;//文字内容
    public String image;//图片内容链接
    public String localImage;//本地图片地址
    public String fontType;
    /**
     * With these defaults, a freshly built item is unscaled at scale 1 and fully opaque at alpha
     * 1.
     */
    public float scale = 1;//缩放比例
    public float rotate;//旋转角度
    public float height;//高度，按宽度等比例缩放
    public float width;//宽度
    public float xRate;//图片相对坐标系
    public float yRate;//图片相对坐标系
    public float fontSize;//字体大小
    public int fontColor;
    public int index;//图层位置
    public int id;
    /**
     * Defaults to the string "0". The first constructor overwrites it, while the second leaves it
     * at "0" and fills the separate fanStatus field instead.
     */
    public String fanState = "0";//文字模板时，扇子是否打开
    public float alpha = 1;
    public int shadowColor;
    public boolean isBold;
    public boolean isBg;

    /**
     * Text-box bounds are doubles, unlike the float geometry above. Only the second constructor
     * sets them, together with textMaxLine, resType and fontSizeScale.
     */
    public double textWidth;
    public double textHeight;
    public double textLeft;
    public double textTop;
    public int textMaxLine;
    public String fanStatus;
    public String resType;
    /**
     * No constructor sets the sticker fields, alignment, spacing values or discolor, so they start
     * null or 0 and must be assigned directly.
     */
    public String brandPasterTypeId;
    public String pasterId;
    public String pasterType;
    public String pasterColor;

    public float fontSizeScale;

    //对齐方式
    public String alignment;
    public float lineSpacing;
    public float letterSpacing;

    public String discolor;


    public DiaryViewItem() {
    }

    public DiaryViewItem(String type, String text, String image, String localImage, String fontType, float scale, float rotate, float height, float width, float xRate, float yRate, float fontSize, int fontColor, int index, int id, String fanState, float alpha, int shadowColor, boolean isBold, boolean isBg) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.localImage = localImage;
        this.fontType = fontType;
        this.scale = scale;
        this.rotate = rotate;
        this.height = height;
        this.width = width;
        this.xRate = xRate;
        this.yRate = yRate;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.index = index;
        this.id = id;
        this.fanState = fanState;
        this.alpha = alpha;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        this.isBg = isBg;
    }


    /**
     * Takes the first constructor's twenty values in the same order, except that the sixteenth
     * goes to fanStatus. Seven more follow for the text box, resource type and font size scale.
     */
    public DiaryViewItem(String type, String text, String image, String localImage, String fontType, float scale, float rotate, float height, float width, float xRate, float yRate, float fontSize, int fontColor, int index, int id, String fanStatus, float alpha, int shadowColor, boolean isBold, boolean isBg, double textWidth, double textHeight, double textLeft, double textTop, int textMaxLine, String resType, float fontSizeScale) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.localImage = localImage;
        this.fontType = fontType;
        this.scale = scale;
        this.rotate = rotate;
        this.height = height;
        this.width = width;
        this.xRate = xRate;
        this.yRate = yRate;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.index = index;
        this.id = id;
        this.fanStatus = fanStatus;
        this.alpha = alpha;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        this.isBg = isBg;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
        this.textLeft = textLeft;
        this.textTop = textTop;
        this.textMaxLine = textMaxLine;
        this.resType = resType;
        this.fontSizeScale = fontSizeScale;
    }
}
