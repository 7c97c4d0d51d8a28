/*
 * Asks the key-value endpoint for online parameters off the main thread and, back on the main
 * thread, finds the "shield_chat" entry, stores the result in the static flag and broadcasts it on
 * RxBus as a ShieldChatEvent. The flag keeps its default of false until a successful reply carries
 * that key, and request failures are only printed.
 */
package ad.reward;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.OnlineEntity;

import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.event.RxBus;
import app.util.event.ShieldChatEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatShieldSync {

    public static boolean shieldChatEnabled;

    public static final String SHIELD_CHAT_KEY = "shield_chat";

    public static void syncShieldChat() {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory
                .getKeyValueApi().getKeyValue(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (TextUtils.equals("0", response.busCode)) {
                        if (response.onlineParamList != null && response.onlineParamList.size() > 0) {
                            for (OnlineEntity.OnlineParamListDTO dto : response.onlineParamList) {
                                if (TextUtils.equals(dto.key, SHIELD_CHAT_KEY)) {
                                    // Only the exact value "0" turns the flag on; any other value,
                                    // null included, turns it off. If the key appears more than
                                    // once, each match posts an event and the last one wins.
                                    shieldChatEnabled = TextUtils.equals(dto.value, "0");
                                    RxBus.getInstance()
                                            .post(new ShieldChatEvent(shieldChatEnabled));
                                }
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }
}
