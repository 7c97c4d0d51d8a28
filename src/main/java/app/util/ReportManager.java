/*
 * Builds JSON report payloads and sends them to reporting endpoints with RxJava: the request runs
 * on the io scheduler and the result arrives on the Android main thread. buildAppInfo makes the
 * shared app-and-device block, which is either sent alone or nested under "appInfo". Two kinds of
 * static state link the calls. isFirstSend flips the first time an init body is built. orderId,
 * goodsId and payType have to be assigned before any order payload is built. A busCode of "0" is
 * only logged as success, and errors are only printed.
 */
package app.util;

import android.text.TextUtils;

import com.lm.journal.an.bean.AdEntity;

import app.network.ApiClient;
import app.network.ServiceFactory;
import app.network.converter.JsonRequestBody;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportManager {

    /**
     * Static, so it is shared by the whole process; only buildInitBody reads it or clears it.
     */
    public static boolean isFirstSend = true;

    /**
     * The payload comes from buildAdRequest. If adInfo is null, reading its fields throws inside
     * that method's try block, and the request goes out without the "adInfo" object.
     */
    public static void reportAd(final int loc, AdEntity adInfo) {
        ServiceFactory.getReportApi().reportAdv(buildAdRequest(loc, adInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        Logger.logInfo("adReport success");
                    }
                }, Throwable::printStackTrace);
    }

    public static void reportEvent(EventType type) {
        // Sends an empty relaCode, so the server always receives the key.
        reportEventWithCode(type, "");
    }

    public static void reportEventWithCode(EventType type, String relaCode) {
        Map<String, Object> params = new HashMap<>();
        // The wire value is the enum constant's name, so renaming a constant changes the type that
        // gets reported.
        params.put("type", type.name());
        params.put("relaCode", relaCode);
        ServiceFactory.getReportApi().reportEventTracking(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnEntity -> {
                    if (TextUtils.equals("0", returnEntity.busCode)) {
                        Logger.logInfo("eventReport success");
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Only loc and the four adInfo fields vary; type, opt and errorCode are always 1, 1 and 0.
     */
    public static RequestBody buildAdRequest(final int loc, AdEntity data) {
        JSONObject json = buildAppInfo();
        try {
            json.put("loc", loc);
            json.put("type", 1);
            json.put("opt", 1);
            json.put("errorCode", 0);
            JSONObject adInfo = new JSONObject();
            adInfo.put("adsourceId", data.adsourceId);
            adInfo.put("adsourceIndex", data.adsourceIndex);
            adInfo.put("adsourcePrice", data.adsourcePrice);
            adInfo.put("publisherRevenue", data.publisherRevenue);
            json.put("adInfo", adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String requestJson = json.toString();
        // The whole request is logged at error level before it is sent.
        Logger.logError("requestJson=" + requestJson);
        return new JsonRequestBody(requestJson);
    }

    /**
     * Builds a new object on every call, so callers can add fields to it without touching other
     * payloads. If a put throws, the object comes back with only the fields added before the
     * failure.
     */
    public static JSONObject buildAppInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", "journal");
            json.put("uid", UserManager.getUserId());
            json.put("chn", "Android");
            json.put("storeChn", AppUtils.getChannel());
            json.put("ver", AppUtils.getVersionName());
            json.put("dev", ScreenUtils.getBrand() + "_" + ScreenUtils.getOsVersion());
            json.put("os", "Android " + ScreenUtils.getOsVersion());
            json.put("sig", ScreenUtils.getSignature());
            json.put("ua", ScreenUtils.getUserAgent());
            // Always an empty string; the device identifiers go in imei and androidId.
            json.put("deviceId", "");
            json.put("imei", ScreenUtils.getImei());
            json.put("androidId", ScreenUtils.getAndroidId());
            // The oaid is read when this runs. With org.json, putting a null value removes the
            // key, so "oaid" is absent until it has been set.
            json.put("oaid", AppInitializer.oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static RequestBody buildInitBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("appInfo", buildAppInfo());
            // The flag is written before it is cleared. The first body built therefore carries
            // true, and every later body carries false; for example, call 1 sends true and call 2
            // sends false.
            json.put("isFirstSend", isFirstSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFirstSend) {
            isFirstSend = false;
        }
        String requestJson = json.toString();
        return new JsonRequestBody(requestJson);
    }

    public static JSONObject buildOrderBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("appInfo", buildAppInfo());
            json.put("data", buildOrderData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError("requestJson=" + json.toString());
        return json;
    }

    /**
     * These three fields stay null until a caller sets them; org.json then drops the null keys
     * from the order data.
     */
    public static String orderId;

    public static String goodsId;

    public static String payType;

    public static JSONObject buildOrderData() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("goodsId", goodsId);
            json.put("payType", payType);
            json.put("payEnv", "buy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static RequestBody buildAppInfoBody() {
        String requestJson = buildAppInfo().toString();
        return new JsonRequestBody(requestJson);
    }

    /**
     * Each call builds a new init body, so the first heartbeat is the one that clears isFirstSend.
     */
    public static void sendHeartReport() {
        ApiClient.getReportApi().reportData(buildInitBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if (TextUtils.equals("0", entity.busCode)) {
                                Logger.logError("heartReport success");
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            Logger.logError("heartReport error:" + e);
                        });
    }

    public static void sendOrderHeartReport() {
        JSONObject json = new JSONObject();
        try {
            json.put("appInfo", buildAppInfo());
            json.put("data", buildOrderData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order JSON built above is only logged; the request body sent below comes from
        // buildInitBody, so this call also consumes isFirstSend.
        Logger.logError(json.toString());
        ApiClient.getReportApi().reportVirtualPayment(buildInitBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if (TextUtils.equals("0", entity.busCode)) {
                                Logger.logError("heartReport success");
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            Logger.logError("heartReport error:" + e);
                        });
    }

    /**
     * Sends the bare app-info block with no wrapper. A non-zero busCode logs both busCode and
     * busMsg.
     */
    public static void sendStartupReport() {
        ApiClient.getReportApi().reportStart(buildAppInfoBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if (TextUtils.equals("0", entity.busCode)) {
                                Logger.logError("startupReport success");
                            } else {
                                Logger.logError("busCode=" + entity.busCode + ", busMsg=" + entity.busMsg);
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            Logger.logError("startupReport error:" + e);
                        });
    }

    /**
     * Constant names are sent verbatim as the "type" field by reportEventWithCode.
     */
    public enum EventType {
        vip_enter,
        bg_down,
        bg_use,
        effect_use,
        font_down,
        font_use,
        paster_down,
        paster_use,
        tape_down,
        tape_use,
        temp_use,
        temp_down,
        pic_down,
        pic_use,
        jump_show,
        jump_click,
        local_note_complete,
        local_diary_complete,
        chat_enter,
        chat_click;

    }
}
