/*
 * Carries the outcome of a login, or of a logout reported as fail.
 */
package app.util.event;

/**
 * <pre>
 *     desc   : 登录/用户信息变化消息
 * </pre>
 */
public class LoginEvent {

    public enum Status {
        success,
        fail
    }

    public Status status;

    public LoginEvent(Status status) {
        this.status = status;
    }
}
