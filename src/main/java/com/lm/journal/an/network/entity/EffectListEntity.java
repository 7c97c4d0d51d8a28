/*
 * List of effects. Each ResListBean describes floating elements, float type, speed and spin, along
 * with purchase status and unlock type. ResListBean is Serializable, so it can go into a Bundle or
 * an Intent as an extra. A second constructor maps a search result into the same shape, so search
 * hits and list items can be handled alike.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserManager;

import java.io.Serializable;
import java.util.List;

/**
 * @desc : 特效列表数据Entity
 */
public class EffectListEntity extends Base2Entity {
    /**
     * 未购买
     */
    public static final int BUY_STATUE_NOT_BUY = 0;
    /**
     * 购买-未使用
     */
    public static final int BUY_STATUE_HAS_BUY = 1;

    /**
     * 付费类型:免费
     */
    public static final String UNLOCK_TYPE_FREE = "free";
    /**
     * 付费类型:视频解锁
     */
    public static final String UNLOCK_TYPE_VIDEO = "video";

    /**
     * 付费类型:VIP
     */
    public static final String UNLOCK_TYPE_VIP = "vip";
    /**
     * 购买-已使用
     */
    public static final int BUY_STATUE_USE = 2;
    public List<ResListBean> list;

    public static class ResListBean implements Serializable {

        public String floatType;
        public String speed;
        public String element; //飘浮元素
        public int isSpin;
        public String effectCode;
        public String effectName;
        public String type;
        //0-正常 2-删除
        public String status;
        public String tips;
        public int sales;
        public String bgImg;
        public int adNum;
        /**
         * 购买状态
         * 0: 未购买
         * 1: 购买-未使用
         * 2: 购买-已使用
         */
        public int buyStatus;

        /**
         * 是否是用广告解锁
         */
        public boolean isVideo() {
            // Returns false for VIP users, and for any unlockType other than "video", including
            // null.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        /**
         * 是否是VIP专属
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }

        /**
         * free-免费 video-广告 vip-VIP
         */
        public String unlockType;

        public ResListBean() {
        }

        /**
         * Copies the code, name, spin, float type, speed, element and unlock type. sales, adNum,
         * buyStatus and the other fields keep their defaults of 0 or null.
         */
        public ResListBean(SearchResultEntity.DataBean dataBean) {
            this.effectCode = dataBean.resCode;
            this.effectName = dataBean.resName;
            this.isSpin = dataBean.isSpin;
            this.floatType = dataBean.floatType;
            this.speed = dataBean.speed;
            this.element = dataBean.element;
            this.unlockType = dataBean.unlockType;
        }
    }
}
