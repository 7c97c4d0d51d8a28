/*
 * Event object whose boolean flag tells receivers whether the background should be shown.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 更新背景
 * </pre>
 */
public class DiaryEditTabBgEvent {
    public boolean isShow;

    public DiaryEditTabBgEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
