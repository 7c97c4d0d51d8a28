package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.diary.HandpickDetailBean;
import com.lm.journal.an.bean.search.HandpickBean;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class SearchShopEntity extends Base2Entity {

    public List<HandpickBean> resCate;
    public List<HandpickDetailBean> resList;
    public List<StickerDataBean> singlePasterList;

    /**
     * The getters return the stored lists themselves, so changes to them alter this entity.
     */
    public List<HandpickBean> getResCate() {
        return resCate;
    }

    public List<HandpickDetailBean> getResList() {
        return resList;
    }

    public List<StickerDataBean> getSinglePasterList() {
        return singlePasterList;
    }

    /**
     * There is no setter for resCate; it can only be set through the public field.
     */
    public void setResList(List<HandpickDetailBean> resList) {
        this.resList = resList;
    }

    public void setSinglePasterList(List<StickerDataBean> singlePasterList) {
        this.singlePasterList = singlePasterList;
    }

}
