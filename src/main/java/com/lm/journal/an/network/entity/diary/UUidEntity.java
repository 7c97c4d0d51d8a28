package com.lm.journal.an.network.entity.diary;

import com.lm.journal.an.network.entity.Base2Entity;

public class UUidEntity extends Base2Entity {

    /**
     * Wraps a single diaryId; data is null if the response has none.
     */
    public DataDTO data;

    public static class DataDTO {

        public String diaryId;

    }
}
