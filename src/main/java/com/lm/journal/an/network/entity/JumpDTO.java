package com.lm.journal.an.network.entity;

import java.io.Serializable;

public class JumpDTO implements Serializable {
    public String img;
    public String showLoc;
    public String jumpId;
    public String relaId;
    /**
     * Type codes are Strings, so compare against "0", "1" and "2", not ints.
     */
    public String jumpType; //跳转类型 0-H5页面 1-小程序 2-跳转日历
    public String jumpPath;
    public String title;
    public String schema; //跳转路径
    public String htmlType;//H5页面类型 0-绝对路径 1-相对路径

}
