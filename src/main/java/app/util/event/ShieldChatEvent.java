package app.util.event;

/**
 * <pre>
 *     desc   : AI聊天入口开关消息
 * </pre>
 */
public class ShieldChatEvent {

    /**
     * true when the online switch allows the AI chat entry to be shown.
     */
    public boolean enabled;

    public ShieldChatEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
