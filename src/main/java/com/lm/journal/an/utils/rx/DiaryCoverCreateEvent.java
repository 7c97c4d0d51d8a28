/*
 * Event object that reports diary cover creation status. The status should be CREATING, FAIL or
 * SUCCESS, but the constructor does not check this.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 创建日记封面消息
 * </pre>
 */
public class DiaryCoverCreateEvent {
    public static final int CREATING = 0;
    public static final int FAIL = 1;
    public static final int SUCCESS = 2;

    public int status;

    public DiaryCoverCreateEvent(int status) {
        this.status = status;
    }
}
