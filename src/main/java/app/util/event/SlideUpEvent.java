package app.util.event;

/**
 * <pre>
 *     desc   : 背景页点击上箭头消息
 * </pre>
 */
public class SlideUpEvent {
}
