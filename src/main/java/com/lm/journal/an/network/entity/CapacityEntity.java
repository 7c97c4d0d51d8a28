/*
 * Backup storage figures: used, total and free capacity, plus the used and maximum capacity earned
 * by watching ads, and the ad-watch count against its limit.
 */
package com.lm.journal.an.network.entity;

/**
 * @desc 备份容量对象
 */
public class CapacityEntity extends Base2Entity {

    public CapacityDto data;

    public static class CapacityDto {
        public long capacityUsed,capacityTotal,capacityFree;
        /**
         * 已使用广告容量
         */
        public long capacityAd;
        /**
         * 最大可用广告容量
         */
        public long capacityAdMax;
        public long capacityAdPer;

        /**
         * 广告次数
         */
        public int adWatchNum;
        /**
         * 广告次数上限
         */
        public int adLimitNum;
    }
}
