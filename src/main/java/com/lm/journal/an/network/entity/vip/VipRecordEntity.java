/*
 * Holds a count and a list of VIP records, each with order code, goods name and type, VIP type,
 * start and end times, and int flags for forever, renew and trial.
 */
package com.lm.journal.an.network.entity.vip;

import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class VipRecordEntity extends Base2Entity {
    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public long endTime;
        public String estimatePayDate;
        public String goodsName;
        public String goodsType;
        public int isForever;
        public int isRenew;
        public int isTrial;
        public String orderCode;
        public long startTime;
        public String vipType;
    }
}
