package com.lm.journal.an.network.entity.topic;

import com.lm.journal.an.network.entity.Base2Entity;

import java.io.Serializable;
import java.util.List;

public class TopicListEntity extends Base2Entity {

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO implements Serializable {

        public String title;
        public String topicId;

        public ListDTO() {
        }

        /**
         * topicName is stored in title. This DTO is Serializable, but TopicListEntity is not.
         */
        public ListDTO(String topicName, String topicId) {
            this.title = topicName;
            this.topicId = topicId;
        }
    }
}
