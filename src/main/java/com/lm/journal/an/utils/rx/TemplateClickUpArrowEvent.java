package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 模板点击上箭头消息
 * </pre>
 */
public class TemplateClickUpArrowEvent {
}
