/*
 * Streams chat replies over server-sent events: send posts the body and opens an event source.
 * Each event's text is unwrapped from the reCode/encode/data envelope, decrypted when encoded, and
 * turned into a CreateChatEntity. Every ChatStreamCallback call is run through MyApp.post, while
 * parsing runs on OkHttp's thread. The fields call and callback are shared by send, cancel and the
 * listener, so cancel reaches only the latest stream.
 */
package chat.stream;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.Logger;
import app.crypto.AesCipher;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;

public class ChatStreamClient {

    public RealEventSource call;
    public ChatStreamCallback callback;

    public interface ChatStreamCallback {

        void onData(CreateChatEntity data);

        void onError();

        void onComplete();
    }

    public void cancel() {
        // Reading the field once keeps the null check and cancel on the same source even if send
        // replaces it meanwhile; before any send this does nothing.
        RealEventSource call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    public void send(RequestBody body, ChatStreamCallback callback) {
        // The listener reads this field at event time, so an earlier stream still open will report
        // to the new callback.
        this.callback = callback;
        String url = ServiceFactory.host("https://api.example/") + "common/chat/stream-create";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        call = new RealEventSource(request, socketListener);
        // Starts the call asynchronously on the shared client; events then arrive at the listener
        // below.
        call.connect(ServiceFactory.getHttpClient());
    }


    public EventSourceListener socketListener = new EventSourceListener() {

        @Override
        public void onOpen(@NonNull EventSource webSocket, @NonNull Response response) {
            Logger.logError("onOpen");
        }

        @Override
        public void onEvent(@NonNull EventSource webSocket, @Nullable String id, @Nullable String type, @NonNull String text) {
            parseResponse(text);
        }

        @Override
        public void onClosed(@NonNull EventSource webSocket) {
            Logger.logError("onClosed");
            if (callback != null) {
                MyApp.post(() -> callback.onComplete());
            }
        }

        @Override
        public void onFailure(@NonNull EventSource webSocket, @Nullable Throwable t, @Nullable Response response) {
            Logger.logError("onFailure");
            if (callback != null) {
                // Both calls sit in one posted task, so onError is always followed by onComplete.
                MyApp.post(() -> {
                    callback.onError();
                    callback.onComplete();
                });
            }
        }
    };

    private void parseResponse(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject obj = new JSONObject(text);
                String isEncode = JsonUtil.getString(obj, "encode", "");
                String data = JsonUtil.getString(obj, "data", "");
                String reCode = JsonUtil.getString(obj, "reCode", "");
                JsonUtil.getString(obj, "reMsg", "");
                boolean enCoded = "true".equals(isEncode);
                // 接口有返回错误信息
                if (!"0".equals(reCode)) {
                    text = data;
                } else if (enCoded) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            text = new String(AesCipher.decryptBase64(data, "", ""));
                        } else {
                            text = data;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        text = data;
                    }
                }
                // Gson returns null for empty text, so an encoded success with empty data, or an
                // error with empty data, ends in onError rather than onData.
                CreateChatEntity entity = new Gson().fromJson(text, CreateChatEntity.class);
                if (entity != null && callback != null) {
                    MyApp.post(() -> callback.onData(entity));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for empty event text, a parse exception or a null entity; with no callback set
        // the event is simply dropped.
        if (callback != null) {
            MyApp.post(() -> callback.onError());
        }
    }


}
