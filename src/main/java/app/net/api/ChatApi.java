/*
 * Two Retrofit calls under common/chat rather than api/, one creating a chat and one listing chat
 * scenes. Each posts the caller's RequestBody and emits the parsed entity.
 */
package app.net.api;

import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatApi {
    @POST("common/chat/create")
    Observable<CreateChatEntity> createChat(@Body RequestBody requestBody);

    @POST("common/chat/scene-list")
    Observable<ChatSceneListEntity> chatSceneList(@Body RequestBody requestBody);
}
