/*
 * Event object that carries the String key for the selected tab, stored as given.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 类型消息
 * </pre>
 */
public class ResManagerSelectTabEvent {

    public String key;

    public ResManagerSelectTabEvent(String key) {
        this.key = key;
    }

}
