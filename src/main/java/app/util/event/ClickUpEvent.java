package app.util.event;

/**
 * <pre>
 *     desc   : 点击上箭头消息
 * </pre>
 */
public class ClickUpEvent {
}
