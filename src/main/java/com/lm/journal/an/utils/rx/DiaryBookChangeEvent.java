/*
 * Event object that carries an int type describing the diary book change.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 日记本切换消息
 * </pre>
 */
public class DiaryBookChangeEvent {
    public int type;

    public DiaryBookChangeEvent(int type) {
        this.type = type;
    }
}
