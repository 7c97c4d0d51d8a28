/*
 * Adds the cover list to the inherited response codes.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 日记本封面列表数据对象
 */
public class DiaryCoverEntity extends Base2Entity {

    public List<ListDTO> list;

    public static class ListDTO {
        public String coverId;
        public String coverLabelUrl;
        public String coverUrl;
        // 0 云封面 1 自定义封面
        public int coverType;

        public ListDTO() {
        }

        /**
         * Builds a cover in code from all four values, for example a custom cover with coverType
         * 1. The no-argument form leaves the strings null and coverType 0.
         */
        public ListDTO(String coverId, String coverLabelUrl, String coverUrl, int coverType) {
            this.coverId = coverId;
            this.coverLabelUrl = coverLabelUrl;
            this.coverUrl = coverUrl;
            this.coverType = coverType;
        }
    }
}
