package com.lm.journal.an.network.entity.bonus;

import com.lm.journal.an.network.entity.Base2Entity;

/**
 * @desc 支付参数
 */
public class BonusEntity extends Base2Entity {

    // 支付宝为订单字符串；微信为 JSON 字符串 {app, nonce, partner, pkg, prepay, sign, timestamp}
    public String param;
}
