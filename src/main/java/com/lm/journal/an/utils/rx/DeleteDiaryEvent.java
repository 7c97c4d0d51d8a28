package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 删除日记消息
 * </pre>
 */
public class DeleteDiaryEvent {
}
