package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 编辑日记消息
 * </pre>
 */
public class EditDiaryEvent {
}
