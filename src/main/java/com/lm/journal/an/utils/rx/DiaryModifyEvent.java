package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 日记修改消息
 * </pre>
 */
public class DiaryModifyEvent {
}
