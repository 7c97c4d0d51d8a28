package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 第三方账号绑定列表
 */
public class BindEntity extends Base2Entity {

    public List<BindBean> bindList;

    public static class BindBean {
        // qq 或 wx
        public String loginType;
    }
}
