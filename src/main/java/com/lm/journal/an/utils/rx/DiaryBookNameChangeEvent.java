/*
 * Event object that carries the new diary book name, stored as passed in, null included.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 日记本名称变化消息
 * </pre>
 */
public class DiaryBookNameChangeEvent {
    public String bookName;

    public DiaryBookNameChangeEvent(String bookName) {
        this.bookName = bookName;
    }
}
