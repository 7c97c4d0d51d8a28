package com.lm.journal.an.bean.vip;

import java.util.List;

/**
 * A VIP benefit. type 1 is the header row that shows funcList as a strip of small icons; type 0 is
 * a detail row with a big icon, name and description.
 */
public class VipFuncBean {
    public int resId;
    public String name;
    public String desc;
    public int type;
    public List<FuncList> funcList;

    public VipFuncBean(int resId, String name, String desc, int type) {
        this.resId = resId;
        this.name = name;
        this.desc = desc;
        this.type = type;
    }

    public static class FuncList {
        public int resId;
        public String name;

        public FuncList(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }
    }
}
