package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 保存草稿
 * </pre>
 */
public class SaveDraftEvent {
}
