/*
 * Event object that carries the String key for a select-all action, stored as given.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 监听全选消息
 * </pre>
 */
public class ResManagerSelectAllEvent {
    public String key;

    public ResManagerSelectAllEvent(String key) {
        this.key = key;
    }
}
