/*
 * Response body that lists resources by row. Each ListDTO is one resType group with a title and
 * its ResListDTO items. Each item carries a code, a name, an image and, for effects, float
 * settings. goodList holds goods and is read only on the row of that name.
 */
package com.lm.journal.an.network.entity.vip;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import java.util.List;

/**
 * @desc 会员资源列表
 */
public class VipResourceEntity extends Base2Entity {

    public List<ListDTO> list;

    public static class ListDTO {
        // brand bg brush template font effect；本地另加 funcList goodList 两行
        public String resType;
        public String title;
        public List<ResListDTO> list;
        // 只在 goodList 行使用
        public List<GoodEntity.GoodBean> goodList;

        public ListDTO() {
        }

        public static class ResListDTO {
            public String resCode;
            public String resName;
            public String resImg;
            // 以下为特效资源的飘落参数
            public String element;
            public String floatType;
            public String speed;
            public int isSpin;
        }
    }
}
