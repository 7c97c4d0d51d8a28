package com.lm.journal.an.network.entity.message;

import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class UnReadMessageEntity extends Base2Entity {


    public int count;
    public List<ListDTO> list;

    /**
     * The int flags read as 0 when absent from the response.
     */
    public static class ListDTO {

        public int isAuthor;
        public int isPraise;
        public int num;

        public String msgType;
        public int isCare;
        public int isFans;
    }

}
