package app.util.event;

/**
 * <pre>
 *     desc   : 使用字体消息
 * </pre>
 */
public class FontUseEvent {

    public String fontName;

    public FontUseEvent(String fontName) {
        this.fontName = fontName;
    }
}
