/*
 * Talks to the integration backend. fetchServerSettings posts login, pay, push and splash flags,
 * the app id, the award type, the ad network list and the HTTP common params. It then stores the
 * returned verify-upload flag and the per-network bidding flags in shared preferences. eventReport
 * uploads an event name only while the stored verify-upload flag is true, and clears that flag
 * when the server reports failure. isBiddingEnable reads the stored bidding flags, and setDid and
 * getDid persist a device id. Because this state lives in preferences, it outlasts single calls.
 */
package com.ss.union.game.sdk.core.event.net;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.base.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.base.request.NetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.NetResponse;
import com.ss.union.game.sdk.common.utils.SharedPrefsManager;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.PushComponent;
import com.ss.union.game.sdk.core.base.component.PayComponent;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.service_config.model.settings.module.AwardConfig;
import com.ss.union.game.sdk.core.event.reporter.CoreBaseEventReporter;
import com.ss.union.game.sdk.core.event.reporter.GameFunctionEventReporter;
import com.ss.union.game.sdk.core.event.ui.EventVerifyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventNetManager {
    private static final String APP_SETTINGS_URL = "https://api.game-platform.example/client/tools/integration/appsettings";
    private static final String EVENT_UPLOAD_URL = "https://api.game-platform.example/client/tools/integration/eventupload";
    private static final String APP_SETTINGS_PREF = "SP_APP_SETTINGS";
    private static final String VERIFY_UPLOAD_KEY = "SP_VERIFY_UPLOAD";
    private static final String BIDDING_ADN_PREF = "SP_BIDDING_ADN";
    private static final String BIDDING_ENABLE_GDT_KEY = "SP_BIDDING_ENABLE_GDT";
    private static final String BIDDING_ENABLE_KS_KEY = "SP_BIDDING_ENABLE_KS";
    private static final String BIDDING_ENABLE_BAIDU_KEY = "SP_BIDDING_ENABLE_BAIDU";
    private static final String DID_PREF = "SP_DID";
    private static final String DID_VALUE_KEY = "SP_DID_VALUE";
    /**
     * These are parallel lists: index i of adnName and index i of adnVersion describe one network,
     * and getAdnJsonStr reads both at the same index.
     */
    public static List<String> adnName = new ArrayList<>();
    public static List<String> adnVersion = new ArrayList<>();

    /**
     * The request is asynchronous; settings are stored only later, inside onNetSuccess.
     */
    public static void fetchServerSettings() {
        HttpClient.post(APP_SETTINGS_URL)
                .setJsonBody(getAppSettingsJsonStr())
                .enqueue(new NetCallback<JSONObject, HttpRequest>() {
            @Override
            public void onNetError(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
                // On a network error nothing is stored, so the flags keep their last saved values.
                super.onNetError(request, response);
            }

            @Override
            public void onNetSuccess(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
                super.onNetSuccess(request, response);
                try {
                    // If body is null, the resulting NullPointerException is swallowed by the
                    // catch below.
                    JSONObject data = response.body.optJSONObject("data");
                    // Without a data object nothing is stored, and neither the init-success report
                    // nor the game-time report is sent.
                    if (data != null) {
                        boolean current = data.optBoolean("integration_verify_upload", false);// 自助验证工具默认不开启
                        boolean old = SharedPrefsManager.getInstance(APP_SETTINGS_PREF).getBoolean(VERIFY_UPLOAD_KEY);
                        // A tip is shown only when the value changes. For example, stored false
                        // and server true saves true and shows the connected tip once; repeated
                        // fetches that return true stay silent.
                        if (old != current) {
                            SharedPrefsManager.getInstance(APP_SETTINGS_PREF).put(VERIFY_UPLOAD_KEY, current);

                            if (current) {
                                EventVerifyFragment.showTip("自助验证工具连接成功，请重启APP后开始自助验证。");
                            } else {
                                EventVerifyFragment.showTip("自助验证工具已断开连接，如需验证请在前端页面重新建立连接。");
                            }
                        }

                        // Missing keys default to true, so a response without them enables bidding
                        // for all three networks.
                        boolean biddingGdt = data.optBoolean("integration_bidding_enable_gdt", true);
                        boolean biddingKs = data.optBoolean("integration_bidding_enable_ks", true);
                        boolean biddingBaidu = data.optBoolean("integration_bidding_enable_baidu", true);
                        SharedPrefsManager.getInstance(BIDDING_ADN_PREF).put(BIDDING_ENABLE_GDT_KEY, biddingGdt);
                        SharedPrefsManager.getInstance(BIDDING_ADN_PREF).put(BIDDING_ENABLE_KS_KEY, biddingKs);
                        SharedPrefsManager.getInstance(BIDDING_ADN_PREF).put(BIDDING_ENABLE_BAIDU_KEY, biddingBaidu);
                        // 上报sdk初始化成功事件
                        CoreBaseEventReporter.reportInitSuccess();
                        GameFunctionEventReporter.reportGameTime();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void eventReport(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // The flag is read on every call, so a change saved by fetchServerSettings or by the
        // failure branch below takes effect on the next event.
        boolean uploadVerify = SharedPrefsManager.getInstance(APP_SETTINGS_PREF).getBoolean(VERIFY_UPLOAD_KEY);
        if (!uploadVerify) {
            return;
        }

        HttpClient.post(EVENT_UPLOAD_URL)
                .setJsonBody(getEventJsonStr(event))
                .enqueue(new NetCallback<JSONObject, HttpRequest>() {
            @Override
            public void onNetError(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
                super.onNetError(request, response);
            }

            @Override
            public void onNetSuccess(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
                super.onNetSuccess(request, response);
                try {
                    JSONObject data = response.body.optJSONObject("data");
                    if (data != null) {
                        // org.json's optBoolean defaults to false, so a data object without
                        // "success" also disconnects the tool.
                        boolean result = data.optBoolean("success");
                        if (!result) {
                            EventVerifyFragment.showTip("自助验证工具已断开连接，如需验证请在前端页面重新建立连接。");
                            SharedPrefsManager.getInstance(APP_SETTINGS_PREF).put(VERIFY_UPLOAD_KEY, false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds {"event_names":[event]} plus every common param, or returns "" on JSONException.
     * putOpt skips null keys and values, and a common param named event_names would overwrite the
     * array.
     */
    public static String getEventJsonStr(String event) {
        try {
            JSONObject obj = new JSONObject();
            JSONArray nameArr = new JSONArray();
            nameArr.put(event);
            obj.put("event_names", nameArr);

            Map<String, String> commonParams = HttpClient.getCommonParams();
            for(Map.Entry<String, String> entry : commonParams.entrySet()) {
                obj.putOpt(entry.getKey(), entry.getValue());
            }

            return obj.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String getAppSettingsJsonStr() {
        try {
            JSONObject obj = new JSONObject();
            // Each flag is sent as "1" or "0" through boolToStr; accountImp is the inverse of the
            // no-user-login setting.
            obj.put("accountImp", boolToStr(!ConfigManager.LoginConfig.isNoUserLogin()));
            obj.put("payImp", boolToStr(PayComponent.isImplemented()));
            obj.put("pushImp", boolToStr(PushComponent.isImplemented()));
            obj.put("useNickname", boolToStr(ConfigManager.LoginConfig.isUseNickNameSystem()));
            obj.put("splash_effect_switch", boolToStr(ConfigManager.AppConfig.isOpenSplashEffect()));

            obj.put("init_param", AppIdManager.secretAppId());
            obj.put("award_type", AwardConfig.getAwardType());

            // The network list and common params are added to this same object before it is
            // serialized.
            return getAdnJsonStr(obj);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Mutates the passed object: it adds "adns" and the common params, then returns the object's
     * string form, or "" on JSONException.
     */
    public static String getAdnJsonStr(JSONObject obj) {
        try {
            // The lists are refilled first, so the array always holds exactly the five hardcoded
            // entries.
            addAdnList();

            JSONArray adnArr = new JSONArray();
            for (int i = 0; i < adnName.size(); i++) {
                JSONObject adn = new JSONObject();
                adn.put("adn_name", adnName.get(i));
                adn.put("adn_version", adnVersion.get(i));
                // The index equals the array's current length, so each put appends in list order.
                adnArr.put(i, adn);
            }
            obj.put("adns", adnArr);

            // Common params are written last and overwrite any earlier field with the same name,
            // such as adns.
            Map<String, String> commonParams = HttpClient.getCommonParams();
            for(Map.Entry<String, String> entry : commonParams.entrySet()) {
                obj.putOpt(entry.getKey(), entry.getValue());
            }

            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Refills the shared static lists on each call, so a repeated fetch sends each network once.
     */
    public static void addAdnList() {
        adnName.clear();
        adnVersion.clear();
        // Names and versions are added in the same order. A new network needs an entry in both
        // lists at the same position, or the indexes of the two lists stop matching.
        adnName.add("Pangle");
        adnName.add("Sigmob");
        adnName.add("Gdt");
        adnName.add("Ks");
        adnName.add("Mintegral");

        adnVersion.add("4.6.1.8");
        adnVersion.add("4.5.0.0");
        adnVersion.add("4.480.1350.0");
        adnVersion.add("3.3.26.2");
        adnVersion.add("16.2.27.1");
    }

    public static String boolToStr(boolean bool) {
        if(bool) {
            return "1";
        }
        return "0";
    }

    public static boolean isBiddingEnable(int baseAdnId) {
        // Ids other than these three, and keys never stored, give true, so bidding stays on unless
        // a fetch stored false. For example, id 5 returns false after a response with
        // integration_bidding_enable_ks false, while id 3 always returns true.
        switch(baseAdnId) {
            case 2: // GDT
                return SharedPrefsManager.getInstance(BIDDING_ADN_PREF).getBoolean(BIDDING_ENABLE_GDT_KEY, true);
            case 5: // KS
                return SharedPrefsManager.getInstance(BIDDING_ADN_PREF).getBoolean(BIDDING_ENABLE_KS_KEY, true);
            case 6: // Baidu
                return SharedPrefsManager.getInstance(BIDDING_ADN_PREF).getBoolean(BIDDING_ENABLE_BAIDU_KEY, true);
        }
        return true;
    }

    public static void setDid() {
        // Copies AppLogManager's current did into preferences; getDid returns only what the last
        // setDid call saved.
        SharedPrefsManager.getInstance(DID_PREF).put(DID_VALUE_KEY, AppLogManager.getInstance().getDid());
    }

    public static String getDid() {
        return SharedPrefsManager.getInstance(DID_PREF).getString(DID_VALUE_KEY);
    }
}
