package com.lm.journal.an.network.entity.bonus;

import com.lm.journal.an.network.entity.Base2Entity;

import app.util.UserManager;

import java.text.DecimalFormat;
import java.util.List;

public class GoodEntity extends Base2Entity {


    public List<GoodBean> list;

    public static class GoodBean {
        public String goodsType;
        public int originPrice;
        public int isTrial;
        public String timeLimitType;
        public String goodsImg;
        public String goodsModule;
        public int price;
        public String badgeText;
        public String productType;
        public int isTimeLimit;
        public int isTop;
        public String productId;
        public String goodsName;
        public int trialDay;
        public int countDown;
        public String goodsCode;

        /**
         * Prices are integer hundredths. Whole amounts print without decimals, others with one:
         * 1900 gives "19" and 1990 gives "19.9". Zero or negative gives "".
         */
        public String getOriginPrice() {
            if (originPrice <= 0){
                return "";
            }
            if (originPrice % 100 == 0) {
                return String.valueOf(originPrice / 100);
            }
            // One decimal place with rounding, so 1999 gives "20.0".
            return new DecimalFormat("0.0").format(originPrice / 100f);
        }

        /**
         * Unlike getOriginPrice, 0 gives "0" and negative values are still formatted.
         */
        public String getPrice() {
            if (price % 100 == 0) {
                return String.valueOf(price / 100);
            }
            return new DecimalFormat("0.0").format(price / 100f);
        }

        /**
         * Sets only the UserManager flag.
         */
        public void setVip(){
            UserManager.setVip(true);
        }
    }
}
