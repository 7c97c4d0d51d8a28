package com.lm.journal.an.network.entity;

/**
 * @desc 七牛上传凭证
 */
public class TokenEntity extends Base2Entity {

    public String token;
    // 图片访问域名，上传后的地址为 imgUrl + "/" + key
    public String imgUrl;
}
