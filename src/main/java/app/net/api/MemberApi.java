/*
 * Retrofit service for the member account. It mixes common/ paths (third-party login and binding,
 * the bind list, bind cancel, logoff, base update and a token request) with api/ paths (member
 * info, diary total, capacity and ad reward). Each call posts a RequestBody the caller has encoded
 * and returns an RxJava Observable. loginThird and bindThird both reply with UserEntity, the same
 * type that memberInfo returns.
 */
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

import rx.Observable;

public interface MemberApi {
    @POST("common/member/update-base")
    Observable<Base2Entity> updateMemberBase(@Body RequestBody requestBody);

    @POST("common/login/bind-third")
    Observable<UserEntity> bindThird(@Body RequestBody requestBody);

    @POST("api/member/diary-total")
    Observable<DiaryNumEntity> diaryTotal(@Body RequestBody requestBody);

    @POST("common/login/logoff")
    Observable<Base2Entity> logoff(@Body RequestBody requestBody);

    @POST("common/login/bind-list")
    Observable<BindEntity> bindList(@Body RequestBody requestBody);

    @POST("api/member/info")
    Observable<UserEntity> memberInfo(@Body RequestBody requestBody);

    @POST("common/qiniu/token")
    Observable<TokenEntity> qiniuToken(@Body RequestBody requestBody);

    /**
     * Posts to api/capacity, whereas memberCapacity posts to api/member/capacity. Its reply is
     * only the generic Base2Entity.
     */
    @POST("api/capacity/adv-reward")
    Observable<Base2Entity> adReward(@Body RequestBody requestBody);

    @POST("common/login/login-third")
    Observable<UserEntity> loginThird(@Body RequestBody requestBody);

    @POST("common/login/bind-cancel")
    Observable<Base2Entity> bindCancel(@Body RequestBody requestBody);

    @POST("api/member/capacity")
    Observable<CapacityEntity> memberCapacity(@Body RequestBody requestBody);
}
