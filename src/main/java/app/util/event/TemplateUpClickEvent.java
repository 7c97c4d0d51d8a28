package app.util.event;

/**
 * <pre>
 *     desc   : 模板页点击上箭头消息
 * </pre>
 */
public class TemplateUpClickEvent {
}
