package com.lm.journal.an.bean;

/**
 * One row of the AI chat list.
 */
public class ChatBean {
    // "chat_user" 用户消息, "chat_ai" AI 回复
    public String type;
    // AI 回复状态: 0 完成 1 生成中 2 失败
    public int status;
    // 内容，流式回复时逐段追加
    public String content;
    // AI 回复对应的用户提问，失败重试时重新发送
    public String relevanceContent;
}
