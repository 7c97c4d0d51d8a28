package com.lm.journal.an.bean;

/**
 * One entry of the paramList sent to the AI chat.
 */
public class ChatRequestBean {
    public String paramKey;
    public String paramValue;
}
