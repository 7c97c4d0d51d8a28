package ad.reward;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.OnlineEntity;

import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.bus.RxBus;
import app.util.bus.ShieldChatEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import p.p.e.a;
import p.x.c_2;

public class ChatShieldSync {

    public static boolean shieldChatEnabled;

    public static final String SHIELD_CHAT_KEY = "shield_chat";

    public static void syncShieldChat() {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory
                .getConfigApi().getOnlineParams(body)
                .w5(c_2.e())
                .I3(a.a())
                .u5(response -> {
                    if (TextUtils.equals("0", response.busCode)) {
                        if (response.onlineParamList != null && response.onlineParamList.size() > 0) {
                            for (OnlineEntity.OnlineParamListDTO dto : response.onlineParamList) {
                                if (TextUtils.equals(dto.key, SHIELD_CHAT_KEY)) {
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
