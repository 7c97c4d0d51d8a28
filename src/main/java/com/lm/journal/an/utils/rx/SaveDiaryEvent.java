package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 保存日记消息
 * </pre>
 */
public class SaveDiaryEvent {
}
