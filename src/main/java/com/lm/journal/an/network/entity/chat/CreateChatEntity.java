/*
 * Response body whose data carries one message fragment and the sessionId it belongs to, beside
 * Base2Entity's fields.
 */
package com.lm.journal.an.network.entity.chat;

import com.lm.journal.an.network.entity.Base2Entity;

/**
 * @desc AI 对话流式返回的一段数据
 */
public class CreateChatEntity extends Base2Entity {

    public DataBean data;

    public static class DataBean {
        // 本段回复内容，追加到已有内容之后
        public String message;
        public String sessionId;
    }
}
