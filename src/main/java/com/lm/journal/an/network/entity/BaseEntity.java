/*
 * Serializable holder for two string code and message pairs, each readable through a public field
 * or its matching getter.
 */
package com.lm.journal.an.network.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {


    /**
     * Fields are public and have no setters, so callers can assign them directly.
     */
    public String reCode;
    public String reMsg;
    public String busCode;
    public String busMsg;
    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public String getBusCode() {
        return busCode;
    }

    public String getBusMsg() {
        return busMsg;
    }
}
