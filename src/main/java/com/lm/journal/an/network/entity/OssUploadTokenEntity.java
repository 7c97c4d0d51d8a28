/*
 * The nested data groups the temporary key pair, the security token, the bucket name and the image
 * domain, which an upload uses together.
 */
package com.lm.journal.an.network.entity;

/**
 * @desc 阿里云OSS上传临时凭证
 */
public class OssUploadTokenEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String bucketName;
        // 图片访问域名，后接文件名即为图片地址
        public String domainName;
    }
}
