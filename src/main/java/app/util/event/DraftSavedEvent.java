package app.util.event;

/**
 * <pre>
 *     desc   : 草稿保存消息
 * </pre>
 */
public class DraftSavedEvent {
}
