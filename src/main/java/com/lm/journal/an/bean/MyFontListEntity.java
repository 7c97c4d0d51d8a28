/*
 * Carries a page of font entries: a count plus a list of DataBean, each built either from server
 * fields or from a local MyFontTable row. DataBean is Serializable as well, since serializing the
 * outer object also serializes its list.
 */
package com.lm.journal.an.bean;

import android.text.TextUtils;

import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.network.entity.Base2Entity;

import app.util.UserManager;

import java.io.Serializable;
import java.util.List;

public class MyFontListEntity extends Base2Entity implements Serializable {

    public static final int BUY_STATUE_NOT_BUY = 0;
    public static final int BUY_STATUE_HAS_BUY = 1;
    public static final int BUY_STATUE_USE = 2;

    /**
     * 免费
     */
    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_VIDEO = "video";

    public int count;
    public List<DataBean> list;


    public static class DataBean implements Serializable {

        public String fontDesc;
        public String fontCode;
        public String smallImg;
        public String fontName;
        public int buyStatus;
        public String fontMd5;
        public String unlockType;

        // 额外增加
        public boolean isDownloading;
        public boolean isDownload;
        public int adNum;

        public boolean isVideo() {
            // A VIP user is never asked to unlock by video. For unlockType "video", this is true
            // only when UserManager reports no VIP.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }

        public DataBean() {
        }

        /**
         * Copies only the descriptive and download fields. buyStatus and adNum stay 0 and
         * unlockType stays null, so isVideo and isVip both return false for a row built this way.
         */
        public DataBean(MyFontTable myFontTable) {
            this.fontDesc = myFontTable.desc;
            this.fontCode = myFontTable.fid;
            this.smallImg = myFontTable.img;
            this.fontName = myFontTable.name;
            this.fontMd5 = myFontTable.fmd5;
            this.isDownload = myFontTable.isDownload;
            this.isDownloading = myFontTable.isDownloading;
        }
    }
}
