/*
 * Catch-all model for the key-value switch JSON. It holds global flags (ad-free, crash logging,
 * VIP, flash), ad positions with per-network shares, a start picture, activity info, banned
 * entries, online key-value params, re-login and update notices, a font, image parameters and a
 * search word. It does not extend Base2Entity and carries its own reCode and reMsg. Most nested
 * classes are non-static inner classes, so creating one with new requires an enclosing
 * KeyValueSwitchEntity instance.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * * 功能：全格式键值对 开关类json
 */
public class KeyValueSwitchEntity {
    public boolean adFree;
    public String shareDomain;
    public boolean openCrashLog;
    public String dataFlag;
    public boolean vip;


    public List<PosList> posList;
    public String reCode;
    public String reMsg;
    public long addtime;
    /**
     * The type here is the nested KeyValueSwitchEntity.Object declared below, not
     * java.lang.Object, because the nested name shadows it throughout this class body.
     */
    public Object object;
    public Referer referer;
    public Startpic startpic;
    public int total;
    public Actinfo actinfo;
    public List<Ban> ban;
    public List<DataBean> onlineParamList;
    public ReLogin reLogin;
    public ApkUpdate apk_update;
    public Font font;
    public Imagmogr imagmogr;
    public ImagmogrSmall imagmogr_small;
    public SearchDataBean search;
    public boolean flash;

    public String getShareDomain() {
        return shareDomain;
    }

    public boolean isAdFree() {
        return adFree;
    }

    public boolean isOpenCrashLog() {
        return openCrashLog;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }

    public void setOpenCrashLog(boolean openCrashLog) {
        this.openCrashLog = openCrashLog;
    }

    public void setShareDomain(String shareDomain) {
        this.shareDomain = shareDomain;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * One ad network for a position and its share, with the share kept as text rather than a
     * number.
     */
    public static class AdvList {


        public String adv;

        public String percent;

        public String getAdv() {
            return adv;
        }

        public String getPercent() {
            return percent;
        }

        public void setAdv(String adv) {
            this.adv = adv;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * An ad position together with its candidate networks.
     */
    public static class PosList {


        public String pos;

        public List<AdvList> advList;

        public List<AdvList> getAdvList() {
            return advList;
        }

        public String getPos() {
            return pos;
        }

        public void setAdvList(List<AdvList> advList) {
            this.advList = advList;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }

    public class Imagmogr {

        public String imgparam;
        public int img_dy;
        public int img_quality;
    }

    public class ImagmogrSmall {

        public String imgparam;
        public int img_dy;
        public int img_quality;
    }

    public class SearchDataBean {

        public String word;
    }

    public class DataBean {


        public String key;

        public String value;
    }

    /**
     * Static, and its only constructor takes a code and a name, so there is no no-argument
     * constructor; icon stays null after construction.
     */
    public static class Ban {

        public String code;
        public String name;
        public String icon;

        public Ban(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public class Actinfo {
        public String id;
        public String url;

        public String title;
        public String pic;
        public String clicktype;
        public String possibility; //出现概率 100%出现则为1 50%出现则为0.5 以此类推


    }

    public class Startpic {
        public int isfinish;
        public String usertype;//用户类型 0-不限 1-限免费用户 2-限VIP用户'
        public String id;
        public String showtype; //随机展示方式 0-随机展示 1-顺序展示',
        public String pic;
        public String webtype;
        //跳日历事件用
        public String diaryid;

        /**
         * 跳转页面对应小程序的路径
         */
        public String path;
        public String tips;
        public String cate;
        public String html; //广告的网页URL地址
        public int clicknum;

        public String title;

        public String comtype; //点击类型 0-无 1-跳转网页 2-跳转小程序 3-跳转日历事件
    }

    public class Referer {


        public String referurl;
    }

    public class ApkUpdate {
        public String apk_vernum;
        public String apk_url;
        public String update_info;
        public String apk_code;
        public String channel;

    }

    /**
     * Inside KeyValueSwitchEntity, this name hides java.lang.Object, so any plain Object in this
     * file means this type. The platform class must be written fully qualified.
     */
    public class Object {
        public String js_vernum;
        public String md5;
        public String jsurl;

    }

    public class ReLogin {


        /**
         * These defaults of an empty message and no re-login hold when the object is created with
         * new.
         */
        public String msg = "";

        public boolean needReLogin = false;
    }

    public class Font {
        public String ttf;
    }
}
