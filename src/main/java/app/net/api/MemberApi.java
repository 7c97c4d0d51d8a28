package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.BindEntity;
import com.lm.journal.an.network.entity.CapacityEntity;
import com.lm.journal.an.network.entity.DiaryNumEntity;
import com.lm.journal.an.network.entity.TokenEntity;
import com.lm.journal.an.network.entity.UserEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Mixes common/login, common/member, common/qiniu and api/ paths. The path prefix, not this
 * interface, decides the server route.
 */
public interface MemberApi {
    @POST("common/member/update-base")
    p.g_2<Base2Entity> updateMemberBase(@Body RequestBody requestBody);

    @POST("common/login/bind-third")
    p.g_2<UserEntity> bindThird(@Body RequestBody requestBody);

    @POST("api/member/diary-total")
    p.g_2<DiaryNumEntity> diaryTotal(@Body RequestBody requestBody);

    @POST("common/login/logoff")
    p.g_2<Base2Entity> logoff(@Body RequestBody requestBody);

    @POST("common/login/bind-list")
    p.g_2<BindEntity> bindList(@Body RequestBody requestBody);

    @POST("api/member/info")
    p.g_2<UserEntity> memberInfo(@Body RequestBody requestBody);

    /**
     * The Qiniu upload token parses into TokenEntity.
     */
    @POST("common/qiniu/token")
    p.g_2<TokenEntity> qiniuToken(@Body RequestBody requestBody);

    /**
     * This path is under api/capacity, not api/member, even though it sits in this interface.
     */
    @POST("api/capacity/adv-reward")
    p.g_2<Base2Entity> adReward(@Body RequestBody requestBody);

    @POST("common/login/login-third")
    p.g_2<UserEntity> loginThird(@Body RequestBody requestBody);

    @POST("common/login/bind-cancel")
    p.g_2<Base2Entity> bindCancel(@Body RequestBody requestBody);

    @POST("api/member/capacity")
    p.g_2<CapacityEntity> memberCapacity(@Body RequestBody requestBody);
}
