package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : Paint点击上箭头消息
 * </pre>
 */
public class PaintClickUpArrowEvent {
}
