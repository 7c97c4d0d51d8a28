package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.KeyValueSwitchEntity;

import retrofit2.http.POST;

import rx.Observable;

/**
 * desc   :公共请求
 */

public interface PublicService {


    /**
     * 查询keyValue的开关
     */
    @POST("diary-web/diary/get_keyvalue_switch.do")
    Observable<KeyValueSwitchEntity> getKeyValueSwitch();
}
