package com.lm.journal.an.network.entity.cutout;

import com.lm.journal.an.network.entity.Base2Entity;

/**
 * @desc 人像抠图次数
 */
public class CutoutInfoEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        // the free cutouts a user gets, shown in CutoutInfoPopup
        public int freeNum;
        // 剩余次数; 0 or less means none left
        public int surplusNum;
    }
}
