/*
 * Plain holder for one user's loginType, openId, unionId, nick, header and sex, all set through
 * its only constructor and kept in public, mutable fields.
 */
package com.lm.journal.an.bean.user;

public class UserBean {
    public UserBean(String loginType, String openId, String unionId, String nick, String header, String sex) {
        this.loginType = loginType;
        this.openId = openId;
        this.unionId = unionId;
        this.nick = nick;
        this.header = header;
        this.sex = sex;
    }

    public String loginType;

    public String openId;

    public String unionId;

    public String nick;

    public String header;

    public String sex;


}
