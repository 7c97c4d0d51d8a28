package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 字体排序消息
 * </pre>
 */
public class FontSortEvent {
}
