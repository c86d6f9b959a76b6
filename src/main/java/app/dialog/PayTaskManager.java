package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evtelin.stats.manager.AnalyticsManager;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.LogHandler;
import app.http.HttpClientManager;
import app.http.HttpFacade;
import app.http.HttpResult;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.PrefsHelper;
import app.asset.crypto.SecureStore;
import app.asset.crypto.StringCodec;
import app.config.store.PromoDialog;
import app.report.SdkManager;
import callback.HookCallback;
import app.sdk.pay.callback.RequestCallback;
import app.data.AccountInfo;
import app.data.Result;
import app.data.Settings2;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTaskManager {

    public volatile ConcurrentHashMap<String, Integer> callCounts;
    public boolean pendingRefresh;
    public volatile ItemCallback listener;
    public String tag;
    public int retryCount;
    public int statusCode;
    public MessageDialog dialog;
    public List<HookCallback> observers;
    public ConcurrentHashMap<String, List<Result>> callbacksByKey;

    public interface BoolCallback {
        void onComplete(boolean success);
    }

    public interface ResultCallback {
        void onResult(PayParams params);
    }

    public interface ItemCallback {
        void onTask(Settings2 settings2, AccountInfo account);
    }

    public static class InstanceHolder {
        public static final PayTaskManager INSTANCE = new PayTaskManager();

        public static PayTaskManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public PayTaskManager() {
        retryCount = 0;
        statusCode = 0;
        callCounts = new ConcurrentHashMap<>();
        observers = new ArrayList<>();
        callbacksByKey = new ConcurrentHashMap<>();
    }

    public static PayTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static MessageDialog getDialog(PayTaskManager manager) {
        return manager.dialog;
    }

    public static void requestRefresh(PayTaskManager manager, boolean forceQuery, BoolCallback boolCallback) {
        manager.refreshOrRequest(forceQuery, boolCallback);
    }

    public static ItemCallback getListener(PayTaskManager manager) {
        return manager.listener;
    }

    public static void notifyResult(PayTaskManager manager, boolean result, String msg, RequestCallback taskCallBack) {
        manager.runOnMain(result, msg, taskCallBack);
    }

    public static void dispatchTasks(PayTaskManager manager, HookCallback hookCallback) {
        manager.processItem(hookCallback);
    }

    public static void reportOrderEvent(PayTaskManager manager, PayParams payParams) {
        manager.reportOrderStats(payParams);
    }

    public final String encryptPayload(String string) {
        Exception exception;
        String string2;
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            HashMap hashMap = new HashMap();
            string2 = StringDecoder.decode(new byte[]{}, 42);
            hashMap.put(string2, Utils.OJJzMWMg());
            string2 = StringDecryptor.decrypt2(new byte[]{}, 154);
            hashMap.put(string2, string);
            string2 = StringDecoder.decode(new byte[]{}, 61);
            hashMap.put(string2, System.currentTimeMillis() / 1000 + "");
            string2 = AppInfoUtils.buildSignString(hashMap);
            JSONObject jSONObject = new JSONObject(hashMap);
            jSONObject.put(StringDecryptor.decrypt2(new byte[]{}, 74), string2);
            String string3 = jSONObject.toString();
            string2 = StringCodec.encodeHex(string3);
            return string2;
        }
        catch (Exception exception2) {
            exception = exception2;
            String string4 = StringDecoder.decode(new byte[]{}, 125);
            String string5 = exception.toString();
            string2 = string4 + string5;
            String string6 = StringDecoder.decode(new byte[]{}, 166);
            AppLogger.debugTrace(string6, string2);
            return "";
        }
    }

    public void removeEntry(String string, String string2) {
        String string3;
        if (TextUtils.isEmpty(string)) {
            string3 = string2;
        } else {
            string3 = string;
        }
        String string4 = StringDecryptor.decrypt2(new byte[]{}, 171);
        this.removeValue(string4, string3);
    }

    public void addCallback(String string, Result taskCallBack) {
        List<Result> callBackList;
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (taskCallBack == null) {
            return;
        }
        List<Result> callBackList2 = this.callbacksByKey.get(string);
        String string2 = StringDecoder.decode(new byte[]{}, 72);
        String string3 = string2 + callBackList2;
        String string4 = StringDecryptor.decrypt2(new byte[]{}, 139);
        AppLogger.debugTrace(string4, string3);
        if (callBackList2 == null) {
            callBackList = new ArrayList<>();
            callBackList.add(taskCallBack);
        } else if (!callBackList2.contains(taskCallBack)) {
            callBackList2.add(taskCallBack);
            callBackList = callBackList2;
        } else {
            callBackList = callBackList2;
        }
        if (this.callbacksByKey.containsKey(string)) {
            this.callbacksByKey.replace(string, callBackList);
            return;
        }
        this.callbacksByKey.put(string, callBackList);
    }

    public final void scheduleDelayedCheck() {
        int actionType = PayManager.getInstance().getSavedPayType();
        if (11 != actionType && 10 != actionType) {
            return;
        }
        if (!pendingRefresh) {
            String string = StringDecoder.decode(new byte[]{}, 50);
            String string2 = StringDecryptor.decrypt2(new byte[]{}, 130);
            AppLogger.debugTrace(string, string2);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String string;
                boolean isCompleted = isCompleted(getKey());
                String string2 = StringDecoder.decode(new byte[]{}, 119);
                String string3 = string2 + isCompleted;
                string = StringDecryptor.decrypt2(new byte[]{}, 145);
                AppLogger.debugTrace(string, string3);
                if (isCompleted) {
                    String string4 = StringDecoder.decode(new byte[]{}, 233);
                    String string5 = StringDecryptor.decrypt2(new byte[]{}, 214);
                    AppLogger.debugTrace(string4, string5);
                    return;
                }
                requestRefresh(PayTaskManager.this, false, new BoolCallback() {
                    @Override
                    public void onComplete(final boolean b) {
                        String string = StringDecryptor.decrypt2(new byte[]{}, 245);
                        String string2 = StringDecoder.decode(new byte[]{}, 118);
                        AppLogger.debugTrace(string, string2);
                        MainHandler.post3(new Runnable() {
                            @Override
                            public void run() {
                                String string2 = StringDecoder.decode(new byte[]{}, 175);
                                String string3 = string2 + b;
                                String string4 = StringDecoder.decode(new byte[]{}, 14);
                                String string5 = string3 + string4;
                                boolean isShowing = getDialog(PayTaskManager.this) != null
                                        && getDialog(PayTaskManager.this).isShowing();
                                String string6 = string5 + isShowing;
                                String string7 = StringDecryptor.decrypt2(new byte[]{}, 94);
                                AppLogger.debugTrace(string7, string6);
                                if (!b) {
                                    return;
                                }
                                if (getDialog(PayTaskManager.this) == null) {
                                    return;
                                }
                                if (!getDialog(PayTaskManager.this).isShowing()) {
                                    return;
                                }
                                String string8 = StringDecoder.decode(new byte[]{}, 188);
                                String string9 = StringDecryptor.decrypt2(new byte[]{}, 56);
                                AppLogger.debugTrace(string8, string9);
                                getDialog(PayTaskManager.this).dismiss();
                            }
                        });
                    }
                });
            }
        }, 2500);
    }

    public Result findItem(String string, String string2) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        if (string2 == null) {
            return null;
        }
        if (TextUtils.isEmpty(string2)) {
            return null;
        }
        List<Result> callBackList = this.callbacksByKey.get(string);
        if (callBackList == null) {
            return null;
        }
        if (callBackList.isEmpty()) {
            return null;
        }
        for (Result taskCallBack : callBackList) {
            if (taskCallBack != null && taskCallBack.getTitle() != null && taskCallBack.getTitle().equals(string2)) {
                return taskCallBack;
            }
        }
        return null;
    }

    public void removeCallback(String string, String string2) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (string2 == null) {
            return;
        }
        if (TextUtils.isEmpty(string2)) {
            return;
        }
        List<Result> callBackList = this.callbacksByKey.get(string);
        if (callBackList == null) {
            return;
        }
        if (callBackList.isEmpty()) {
            return;
        }
        for (Result taskCallBack : callBackList) {
            if (taskCallBack != null && taskCallBack.getMessage() != null && taskCallBack.getMessage().equals(string2)) {
                callBackList.remove(taskCallBack);
                break;
            }
        }
        if (!this.callbacksByKey.containsKey(string)) {
            return;
        }
        this.callbacksByKey.replace(string, callBackList);
    }

    public final void processItem(HookCallback hookCallback) {
        String markR;
        String string = StringDecryptor.decrypt2(new byte[]{}, 57);
        String string2 = StringDecryptor.decrypt2(new byte[]{}, 66);
        if (AppInfoUtils.isMainThread()) {
            markR = StringDecoder.decode(new byte[]{}, 163);
        } else {
            markR = StringDecryptor.decrypt2(new byte[]{}, 245);
        }
        String string3 = string2 + markR;
        AppLogger.debugTrace(string, string3);
        List<AccountInfo> infoList = fetchTasks();
        if (infoList != null && infoList.size() != 0) {
            HashMap map = new HashMap();
            CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
            for (AccountInfo account : infoList) {
                boolean isEnabled;
                String name = account.getName();
                String string7 = StringDecoder.decode(new byte[]{}, 103);
                String string8 = string7 + name;
                String string9 = StringDecryptor.decrypt2(new byte[]{}, 31);
                AppLogger.debugTrace(string9, string8);
                map.put(name, account);
                Settings2 info2 = fetchTask(name);
                if (info2 != null && info2.isEnabled()) {
                    isEnabled = true;
                } else {
                    isEnabled = false;
                }
                if (isEnabled) {
                    String string10 = StringDecoder.decode(new byte[]{}, 152);
                    String string11 = StringDecryptor.decrypt2(new byte[]{}, 210);
                    AppLogger.debugTrace(string10, string11);
                    if (hookCallback != null) {
                        info2.setName(name);
                        String string12 = StringDecryptor.decrypt2(new byte[]{}, 197);
                        info2.setLabel(string12);
                        hookCallback.onHook(info2, account);
                        continue;
                    }
                    continue;
                }
                String string13 = StringDecryptor.decrypt2(new byte[]{}, 80);
                String string14 = StringDecoder.decode(new byte[]{}, 245);
                AppLogger.debugTrace(string13, string14);
                list.add(name);
            }
            // re-query the pending tasks, at most ten rounds
            int maxCount = 10;
            while (maxCount > 0) {
                if (list.isEmpty()) {
                    String string15 = StringDecryptor.decrypt2(new byte[]{}, 60);
                    String string16 = StringDecoder.decode(new byte[]{}, 251);
                    AppLogger.debugTrace(string15, string16);
                    break;
                }
                for (String taskName : list) {
                    boolean isEnabled;
                    Settings2 info3 = fetchTask(taskName);
                    if (info3 != null && info3.isEnabled()) {
                        isEnabled = true;
                    } else {
                        isEnabled = false;
                    }
                    if (isEnabled) {
                        String string18 = StringDecryptor.decrypt2(new byte[]{}, 248);
                        String string19 = StringDecryptor.decrypt2(new byte[]{}, 228);
                        AppLogger.debugTrace(string18, string19);
                        list.remove(taskName);
                        if (hookCallback != null) {
                            info3.setName(taskName);
                            String string20 = StringDecoder.decode(new byte[]{}, 209);
                            info3.setLabel(string20);
                            hookCallback.onHook(info3, (AccountInfo) map.get(taskName));
                        }
                    }
                }
                maxCount--;
                String string21 = StringDecryptor.decrypt2(new byte[]{}, 156);
                String string22 = string21 + maxCount;
                String string23 = StringDecryptor.decrypt2(new byte[]{}, 246);
                AppLogger.debugTrace(string23, string22);
            }
            if (!list.isEmpty()) {
                for (String taskName : list) {
                    String string25 = StringDecoder.decode(new byte[]{}, 142);
                    String string26 = string25 + taskName;
                    String string27 = StringDecryptor.decrypt2(new byte[]{}, 240);
                    AppLogger.debugTrace(string27, string26);
                }
            }
            return;
        }
        String string4 = StringDecoder.decode(new byte[]{}, 18);
        String string5 = StringDecoder.decode(new byte[]{}, 14);
        AppLogger.debugTrace(string4, string5);
    }

    public final void queryTaskAsync(final HookCallback hookCallback) {
        String string = StringDecryptor.decrypt2(new byte[]{}, 101);
        String string2 = StringDecryptor.decrypt2(new byte[]{}, 244);
        AppLogger.debugTrace(string, string2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTaskManager.dispatchTasks(PayTaskManager.this, new HookCallback() {
                    @Override
                    public void onHook(Settings2 info2, AccountInfo account) {
                        if (info2 != null) {
                            String string = StringDecryptor.decrypt2(new byte[]{}, 137);
                            String string2 = info2.toString();
                            String string3 = string + string2;
                            String string4 = StringDecryptor.decrypt2(new byte[]{}, 204);
                            AppLogger.debugTrace(string4, string3);
                        }
                        if (hookCallback != null) {
                            hookCallback.onHook(info2, account);
                            return;
                        }
                        String name = info2.getName();
                        if (TextUtils.isEmpty(name)) {
                            name = account.getName();
                        }
                        if (PayTaskManager.this.containsValue(StringDecoder.decode(new byte[]{}, 150), name)) {
                            String string6 = StringDecryptor.decrypt2(new byte[]{}, 164);
                            String string7 = StringDecryptor.decrypt2(new byte[]{}, 96);
                            AppLogger.debugTrace(string6, string7);
                            PayTaskManager.this.removeValue(StringDecoder.decode(new byte[]{}, 225), name);
                            return;
                        }
                        if (PayTaskManager.getListener(PayTaskManager.this) != null) {
                            PayTaskManager.getListener(PayTaskManager.this).onTask(info2, account);
                        }
                    }
                });
            }
        }).start();
    }

    public void requestOrder(String string, final RequestCallback taskCallBack) {
        if (TextUtils.isEmpty(string)) {
            string = Utils.FeLnSE();
        }
        String string2 = Utils.sOPssu(StringDecryptor.decrypt2(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 245));
        String string4 = buildSignedParams(string);
        String string5 = StringDecoder.decode(new byte[]{}, 250);
        String string6 = string5 + string4;
        String string7 = StringDecoder.decode(new byte[]{}, 176);
        AppLogger.debugTrace(string7, string6);
        String string8 = StringCodec.encodeHex(string4);
        try {
            string8 = URLEncoder.encode(string8, StringDecoder.decode(new byte[]{}, 27));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            String string9 = StringDecoder.decode(new byte[]{}, 206);
            String string10 = unsupportedEncodingException.toString();
            String string17 = string9 + string10;
            String string18 = StringDecryptor.decrypt2(new byte[]{}, 194);
            AppLogger.debugTrace(string18, string17);
            runOnMain(false, StringDecryptor.decrypt2(new byte[]{}, 247), taskCallBack);
        }
        String string11 = StringDecryptor.decrypt2(new byte[]{}, 32);
        final String url = string2 + string11 + string8;
        String string13 = StringDecryptor.decrypt2(new byte[]{}, 21);
        String string14 = string13 + url;
        String string15 = StringDecryptor.decrypt2(new byte[]{}, 23);
        AppLogger.debugTrace(string15, string14);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = new HttpFacade().get(url).getBody();
                String string = StringDecoder.decode(new byte[]{}, 45);
                String string2 = string + body;
                String string3 = StringDecoder.decode(new byte[]{}, 177);
                AppLogger.debugTrace(string3, string2);
                if (TextUtils.isEmpty(body)) {
                    String string4 = StringDecoder.decode(new byte[]{}, 224);
                    PayTaskManager.notifyResult(PayTaskManager.this, false, string4, taskCallBack);
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    String string5 = StringDecryptor.decrypt2(new byte[]{}, 157);
                    String string6 = StringDecoder.decode(new byte[]{}, 88) + jSONObject;
                    AppLogger.debugTrace(string5, string6);
                    int code = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 151));
                    if (code != 200) {
                        String string7 = jSONObject.getString(StringDecryptor.decrypt2(new byte[]{}, 125));
                        PayTaskManager.notifyResult(PayTaskManager.this, false, string7, taskCallBack);
                        return;
                    }
                    PayTaskManager.notifyResult(PayTaskManager.this, true, body, taskCallBack);
                }
                catch (JSONException jSONException) {
                    String string8 = StringDecoder.decode(new byte[]{}, 62) + jSONException.getMessage();
                    String string9 = StringDecryptor.decrypt2(new byte[]{}, 100);
                    AppLogger.debugTrace(string9, string8);
                    String string10 = StringDecoder.decode(new byte[]{}, 168);
                    PayTaskManager.notifyResult(PayTaskManager.this, false, string10, taskCallBack);
                }
            }
        }).start();
    }

    public boolean containsValue(String string, String string2) {
        if (TextUtils.isEmpty(string2)) {
            return false;
        }
        String string3 = SecureStore.getString(string, "");
        if (TextUtils.isEmpty(string3)) {
            return false;
        }
        boolean contain = string3.contains(string2);
        return contain;
    }

    public List<String> getStoredList(String string) {
        if (string == null) {
            return null;
        }
        String string2 = SecureStore.getString(string, "");
        if (string2 == null) {
            return null;
        }
        if (TextUtils.isEmpty(string2)) {
            return null;
        }
        String string3 = StringDecryptor.decrypt2(new byte[]{}, 200);
        String[] arrstring = string2.split(string3);
        if (arrstring == null) {
            return null;
        }
        if (arrstring.length == 0) {
            return null;
        }
        return Arrays.asList(arrstring);
    }

    public void addListener(HookCallback hookCallback) {
        if (hookCallback == null) {
            return;
        }
        if (!this.observers.contains(hookCallback)) {
            this.observers.add(hookCallback);
        }
    }

    public void init(Context context) {
        int appCode = AppInfoUtils.readVersionCode(context);
        this.statusCode = appCode;
        if (appCode <= 0) {
            String string = StringDecoder.decode(new byte[]{}, 135);
            String string2 = StringDecryptor.decrypt2(new byte[]{}, 180);
            AppLogger.debug(string, string2);
        }
        if (isStatusValid()) {
            return;
        }
        int n3 = 2000;
        String string4 = StringDecoder.decode(new byte[]{}, 171);
        String string3 = PromoDialog.getInstance().getConfigString(string4);
        if (!TextUtils.isEmpty(string3)) {
            try {
                n3 = Integer.valueOf(string3);
            } catch (Exception exception) {
                // an invalid value keeps the default delay
            }
        }
        Handler handler = LogHandler.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTaskManager.requestRefresh(PayTaskManager.this, false, null);
            }
        };
        handler.postDelayed(runnable, n3);
    }

    public boolean isCompleted(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        if (this.callCounts == null) {
            return false;
        }
        if (!this.callCounts.containsKey(string)) {
            return false;
        }
        Integer n2 = this.callCounts.get(string);
        if (n2 == 2) {
            return true;
        }
        return false;
    }

    // valid unless the stored code lies between 1 and 204
    public boolean isStatusValid() {
        int objMarkR = this.statusCode;
        boolean z2 = false;
        if (objMarkR < 205) {
            objMarkR = this.statusCode;
            if (objMarkR > 0) {
                z2 = false;
                String string = StringDecryptor.decrypt2(new byte[]{}, 53);
                String string2 = string + this.statusCode + StringDecryptor.decrypt2(new byte[]{}, 197) + z2;
                String string3 = StringDecryptor.decrypt2(new byte[]{}, 66);
                AppLogger.debugTrace(string3, string2);
                return z2;
            }
        }
        z2 = true;
        String string = StringDecryptor.decrypt2(new byte[]{}, 53);
        String string2 = string + this.statusCode + StringDecryptor.decrypt2(new byte[]{}, 197) + z2;
        String string3 = StringDecryptor.decrypt2(new byte[]{}, 66);
        AppLogger.debugTrace(string3, string2);
        return z2;
    }

    public final List<AccountInfo> parseTasks(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        ArrayList<AccountInfo> arrayList;
        String string2;
        String string5;
        try {
            JSONObject jSONObject = new JSONObject(string);
            String string3 = StringDecryptor.decrypt2(new byte[]{}, 105);
            if (jSONObject.getInt(string3) != 200) {
                return null;
            }
            String string4 = StringDecoder.decode(new byte[]{}, 144);
            JSONArray jSONArray = jSONObject.getJSONArray(string4);
            if (jSONArray == null || jSONArray.length() == 0) {
                string2 = StringDecryptor.decrypt2(new byte[]{}, 29);
                string5 = StringDecryptor.decrypt2(new byte[]{}, 76);
                AppLogger.debugTrace(string2, string5);
                return null;
            }
            arrayList = new ArrayList<>();
            for (int i2 = 0; i2 < jSONArray.length(); ++i2) {
                AccountInfo info = new AccountInfo();
                String string6 = StringDecoder.decode(new byte[]{}, 226);
                String string7 = jSONArray.getJSONObject(i2).getString(string6);
                info.setName(string7);
                string2 = StringDecryptor.decrypt2(new byte[]{}, 89);
                string2 = jSONArray.getJSONObject(i2).getString(string2);
                info.setTitle(string2);
                string2 = StringDecoder.decode(new byte[]{}, 250);
                string2 = jSONArray.getJSONObject(i2).getString(string2);
                info.setAuthor(string2);
                string2 = StringDecoder.decode(new byte[]{}, 79);
                string2 = jSONArray.getJSONObject(i2).getString(string2);
                info.setPublisher(string2);
                string2 = StringDecoder.decode(new byte[]{}, 124);
                string2 = jSONArray.getJSONObject(i2).getString(string2);
                info.setIsbn(string2);
                string2 = StringDecoder.decode(new byte[]{}, 222);
                string2 = jSONArray.getJSONObject(i2).getString(string2);
                info.setLanguage(string2);
                string2 = StringDecoder.decode(new byte[]{}, 34);
                string2 = jSONArray.getJSONObject(i2).getString(string2);
                info.setFormat(string2);
                string2 = StringDecryptor.decrypt2(new byte[]{}, 170);
                boolean bl2 = jSONArray.getJSONObject(i2).has(string2);
                if (bl2) {
                    string2 = StringDecoder.decode(new byte[]{}, 188);
                    string2 = jSONArray.getJSONObject(i2).getString(string2);
                    info.setPath(string2);
                } else {
                    string2 = StringDecryptor.decrypt2(new byte[]{}, 165);
                    bl2 = jSONArray.getJSONObject(i2).has(string2);
                    if (bl2) {
                        string2 = StringDecryptor.decrypt2(new byte[]{}, 254);
                        string2 = jSONArray.getJSONObject(i2).getString(string2);
                        info.setPath(string2);
                    }
                }
                arrayList.add(info);
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return null;
        }
        string2 = StringDecryptor.decrypt2(new byte[]{}, 114);
        string5 = StringDecryptor.decrypt2(new byte[]{}, 78);
        string5 = string5 + arrayList;
        AppLogger.debugTrace(string2, string5);
        return arrayList;
    }

    public void appendUnique(String string, String string2) {
        String string3;
        String string4;
        if (string == null) {
            return;
        }
        if (string2 == null) {
            return;
        }
        if (TextUtils.isEmpty(string2.trim())) {
            return;
        }
        List<String> list = this.getStoredList(string);
        if (list != null && !list.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : list) {
                if (item != null && !TextUtils.isEmpty(item) && !item.equals(string2)) {
                    stringBuilder.append(item);
                    stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 87));
                }
            }
            stringBuilder.append(string2);
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 208));
            string3 = StringDecoder.decode(new byte[]{}, 209) + stringBuilder.toString();
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 197), string3);
            string4 = stringBuilder.toString();
        } else {
            string4 = string2 + StringDecryptor.decrypt2(new byte[]{}, 237);
            string3 = StringDecryptor.decrypt2(new byte[]{}, 165) + string4;
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 167), string3);
        }
        SecureStore.putString(string, string4);
    }

    public void removeFromList(String string, String string2) {
        if (string == null) {
            return;
        }
        if (string2 == null) {
            return;
        }
        if (TextUtils.isEmpty(string2.trim())) {
            return;
        }
        List<String> list = this.getStoredList(string);
        if (list != null) {
            if (list.isEmpty()) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String string3 : list) {
                if (string3 == null || string3.equals(string2)) {
                    continue;
                }
                stringBuilder.append(string3);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 214));
            }
            String string4 = StringDecoder.decode(new byte[]{}, 102);
            String string5 = string4 + stringBuilder.toString();
            string4 = StringDecryptor.decrypt2(new byte[]{}, 122);
            AppLogger.debugTrace(string4, string5);
            SecureStore.putString(string, stringBuilder.toString());
        }
    }

    public void appendValue(String string, String string2) {
        if (TextUtils.isEmpty(string2)) {
            return;
        }
        String string3 = SecureStore.getString(string, "");
        StringBuilder stringBuilder = new StringBuilder();
        string3 = stringBuilder.append(string3).append(string2).toString();
        stringBuilder = new StringBuilder();
        stringBuilder = stringBuilder.append(string3);
        string3 = StringDecryptor.decrypt2(new byte[]{}, 184);
        stringBuilder = stringBuilder.append(string3);
        string3 = stringBuilder.toString();
        SecureStore.putString(string, string3);
    }

    public void removeValue(String string, String string2) {
        if (TextUtils.isEmpty(string2)) {
            return;
        }
        String string3 = SecureStore.getString(string, "");
        if (TextUtils.isEmpty(string3)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder = stringBuilder.append(string2);
        String string4 = StringDecryptor.decrypt2(new byte[]{}, 110);
        stringBuilder = stringBuilder.append(string4);
        string2 = stringBuilder.toString();
        string4 = "";
        string2 = string3.replaceFirst(string2, string4);
        SecureStore.putString(string, string2);
    }

    public void setListener(ItemCallback itemCallback) {
        this.listener = itemCallback;
    }

    public void onReset() {
    }

    public void onForeground() {
        String string = StringDecoder.decode(new byte[]{}, 141);
        String string2 = string + this.retryCount;
        String string3 = StringDecoder.decode(new byte[]{}, 210);
        AppLogger.debugTrace(string3, string2);
        int appInfo = this.retryCount;
        if (appInfo > 0) {
            this.scheduleDelayedCheck();
            int n2 = this.retryCount - 1;
            this.retryCount = n2;
        }
    }

    public void incrementRetryCount() {
        int appInfo = this.retryCount;
        this.retryCount = appInfo += 1;
    }

    @Deprecated
    public PayParams findTaskLegacy(String string) {
        return null;
    }

    public void pollTask(final String key, final HookCallback hookCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<String> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
                Settings2 info2 = fetchTask(key);
                if (info2 != null && !info2.isEnabled() && info2.getPriority() == 4021) {
                    String string = StringDecryptor.decrypt2(new byte[]{}, 70);
                    String string2 = StringDecryptor.decrypt2(new byte[]{}, 158);
                    AppLogger.debugTrace(string, string2);
                    copyOnWriteArrayList.add(key);
                }
                if (copyOnWriteArrayList.size() > 0) {
                    // up to three attempts, two seconds apart
                    int maxCount = 3;
                    while (maxCount > 0 && !copyOnWriteArrayList.isEmpty()) {
                        boolean isEnabled;
                        String string5 = StringDecoder.decode(new byte[]{}, 223);
                        String string6 = string5 + maxCount;
                        String string7 = StringDecryptor.decrypt2(new byte[]{}, 186);
                        AppLogger.debugTrace(string7, string6);
                        try {
                            Thread.sleep(2000);
                        }
                        catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                        for (String taskName : copyOnWriteArrayList) {
                            Settings2 info3 = fetchTask(taskName);
                            if (info3 != null && info3.isEnabled()) {
                                isEnabled = true;
                            } else {
                                isEnabled = false;
                            }
                            if (isEnabled) {
                                String string8 = StringDecryptor.decrypt2(new byte[]{}, 75);
                                String string9 = StringDecoder.decode(new byte[]{}, 151);
                                AppLogger.debugTrace(string8, string9);
                                copyOnWriteArrayList.remove(taskName);
                                info2 = info3;
                                maxCount = 0;
                                break;
                            }
                        }
                        --maxCount;
                    }
                }
                if (hookCallback != null) {
                    AccountInfo account = new AccountInfo();
                    account.setName(key);
                    hookCallback.onHook(info2, account);
                }
            }
        }).start();
    }

    public String requestSignedToken(String string) {
        String string2 = this.encryptPayload(string);
        if (TextUtils.isEmpty(string2)) {
            return null;
        }
        String string3 = StringDecryptor.decrypt2(new byte[]{}, 227);
        String string4 = StringDecoder.decode(new byte[]{}, 101);
        string3 = Utils.sOPssu(string3, string4);
        string4 = StringDecoder.decode(new byte[]{}, 224);
        string4 = string3 + string4 + string2;
        string3 = "";
        HttpResult result = HttpClientManager.getInstance().postTextSync(string4, string3);
        if (result == null) {
            return null;
        }
        int code = result.getCode();
        if (code != 200) {
            return null;
        }
        String string5 = result.getBody();
        if (TextUtils.isEmpty(string5)) {
            String string6 = StringDecryptor.decrypt2(new byte[]{}, 92);
            String string7 = StringDecoder.decode(new byte[]{}, 143);
            AppLogger.debugTrace(string6, string7);
            return null;
        }
        return string5;
    }

    public Settings2 fetchTask(String string) {
        Settings2 info2 = this.queryOrderInfo(string);
        List<HookCallback> observerList = this.observers;
        if (observerList != null && !observerList.isEmpty()) {
            for (HookCallback hookCallback : this.observers) {
                hookCallback.onHook(info2, new AccountInfo(info2.getName()));
            }
        }
        return info2;
    }

    public List<AccountInfo> fetchTasks() {
        String string = buildRequestBody();
        String string2 = StringDecryptor.decrypt2(new byte[]{}, 80);
        String string3 = StringDecoder.decode(new byte[]{}, 236);
        string2 = Utils.sOPssu(string2, string3);
        string3 = StringDecryptor.decrypt2(new byte[]{}, 7);
        string3 = string2 + string3 + string;
        string2 = StringDecoder.decode(new byte[]{}, 254);
        string2 = string2 + string3;
        String string4 = StringDecryptor.decrypt2(new byte[]{}, 33);
        AppLogger.debugTrace(string4, string2);
        string2 = "";
        HttpResult result = HttpClientManager.getInstance().postTextSync(string3, string2);
        if (result == null) {
            return null;
        }
        int code = result.getCode();
        string3 = StringDecryptor.decrypt2(new byte[]{}, 34);
        string2 = string3 + result.toString();
        string4 = StringDecryptor.decrypt2(new byte[]{}, 219);
        AppLogger.debugTrace(string4, string2);
        if (code != 200) {
            return null;
        }
        string2 = result.getBody();
        string4 = StringDecoder.decode(new byte[]{}, 88);
        string4 = string4 + string2;
        String string5 = StringDecryptor.decrypt2(new byte[]{}, 55);
        AppLogger.debugTrace(string5, string4);
        if (TextUtils.isEmpty(string2)) {
            String string6 = StringDecryptor.decrypt2(new byte[]{}, 55);
            String string7 = StringDecryptor.decrypt2(new byte[]{}, 229);
            AppLogger.debugTrace(string6, string7);
            return null;
        }
        return this.parseTasks(string2.toString());
    }

    public final void fetchTasksAsync(final BoolCallback boolCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AccountInfo> infoList = fetchTasks();
                if (infoList != null && !(infoList.size() == 0)) {
                    if (boolCallback != null) {
                        boolCallback.onComplete(true);
                    }
                    for (AccountInfo account : infoList) {
                        String name = account.getName();
                        String string = StringDecryptor.decrypt2(new byte[]{}, 104);
                        string = string + name;
                        String string2 = StringDecoder.decode(new byte[]{}, 1);
                        AppLogger.debugTrace(string2, string);
                        PayParams androidType = AppInfoUtils.toSdkInfo(account);
                        PayManager.getInstance().submitOrder(androidType);
                    }
                    return;
                }
                String string3 = StringDecryptor.decrypt2(new byte[]{}, 137);
                String string4 = StringDecryptor.decrypt2(new byte[]{}, 214);
                AppLogger.debugTrace(string3, string4);
            }
        }).start();
    }

    public MessageDialog createDialog(final PayParams payParams, final ResultCallback taskCallBack) {
        String string2;
        final Context context = SdkManager.getInstance().getContext();
        final MessageDialog messageDialog = new MessageDialog(context, payParams.getSubCode(), payParams.getAppId());
        messageDialog.setCancelable(false);
        String string = StringDecoder.decode(new byte[]{}, 233);
        messageDialog.setTitle(string);
        Window alertDialog = messageDialog.getWindow();
        if (alertDialog == null) {
            return null;
        }
        Resources resources = context.getResources();
        Window button3 = messageDialog.getWindow();
        String currentTimeMillis = Utils.iWwcZjVmehcPnAzGe();
        string = StringDecoder.decode(new byte[]{}, 36);
        String string3 = StringDecoder.decode(new byte[]{}, 12);
        int n2 = resources.getIdentifier(string, string3, currentTimeMillis);
        ImageView imageView = (ImageView) button3.findViewById(n2);
        if (imageView != null) {
            ImageView imageView2 = imageView;
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderManager screenSize = OrderManager.getInstance();
                    HashMap<String, String> map = screenSize.getOrderTempInfo();
                    if (map != null) {
                        if (!map.isEmpty()) {
                            HashMap hashMap = new HashMap();
                            String string = Utils.OJJzMWMg();
                            String string2 = StringDecoder.decode(new byte[]{}, 197);
                            hashMap.put(string2, string);
                            string = Utils.DVJz();
                            string2 = StringDecoder.decode(new byte[]{}, 120);
                            hashMap.put(string2, string);
                            Object obj = map.get(StringDecoder.decode(new byte[]{}, 143));
                            string2 = StringDecryptor.decrypt2(new byte[]{}, 87);
                            hashMap.put(string2, obj);
                            obj = map.get(StringDecoder.decode(new byte[]{}, 175));
                            string2 = StringDecryptor.decrypt2(new byte[]{}, 203);
                            hashMap.put(string2, obj);
                            obj = map.get(StringDecoder.decode(new byte[]{}, 174));
                            string2 = StringDecryptor.decrypt2(new byte[]{}, 52);
                            hashMap.put(string2, obj);
                            obj = map.get(StringDecoder.decode(new byte[]{}, 167));
                            string2 = StringDecryptor.decrypt2(new byte[]{}, 145);
                            hashMap.put(string2, obj);
                            obj = map.get(StringDecoder.decode(new byte[]{}, 31));
                            string2 = StringDecryptor.decrypt2(new byte[]{}, 198);
                            hashMap.put(string2, obj);
                            obj = map.get(StringDecryptor.decrypt2(new byte[]{}, 30));
                            string2 = StringDecoder.decode(new byte[]{}, 113);
                            hashMap.put(string2, obj);
                            String string3 = map.get(StringDecoder.decode(new byte[]{}, 247));
                            if (string3 != null) {
                                int n2 = string3.length();
                                if (n2 > 0) {
                                    try {
                                        hashMap.putAll(PrefsHelper.parseStringMap(string3));
                                    } catch (Exception exception) {
                                        String string4 = StringDecoder.decode(new byte[]{}, 193) + exception.toString();
                                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 199), string4);
                                    }
                                }
                            }
                            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                            string2 = StringDecryptor.decrypt2(new byte[]{}, 225);
                            analyticsManager.event(context, string2, hashMap);
                        }
                    }
                    payParams.setResultCode(2);
                    messageDialog.dismiss();
                    if (taskCallBack != null) {
                        taskCallBack.onResult(payParams);
                    }
                }
            });
        } else {
            string = StringDecoder.decode(new byte[]{}, 44);
            string3 = StringDecoder.decode(new byte[]{}, 3);
            Window alertDialog4 = messageDialog.getWindow();
            currentTimeMillis = Utils.iWwcZjVmehcPnAzGe();
            int currentX = resources.getIdentifier(string, string3, currentTimeMillis);
            ImageView imageView4 = (ImageView) alertDialog4.findViewById(currentX);
            string = StringDecoder.decode(new byte[]{}, 1);
            string3 = StringDecryptor.decrypt2(new byte[]{}, 70);
            Window confirmButton = messageDialog.getWindow();
            string2 = Utils.iWwcZjVmehcPnAzGe();
            int confirmResId = resources.getIdentifier(string, string3, string2);
            ImageView imageView5 = (ImageView) confirmButton.findViewById(confirmResId);
            string = StringDecryptor.decrypt2(new byte[]{}, 140);
            String string5 = StringDecryptor.decrypt2(new byte[]{}, 214);
            AppLogger.debug(string, string5);
            if (imageView4 != null) {
                ImageView iv = imageView4;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        PayTaskManager.reportOrderEvent(PayTaskManager.this, payParams);
                        if (taskCallBack != null) {
                            taskCallBack.onResult(payParams);
                        }
                        messageDialog.dismiss();
                    }
                });
            }
            if (imageView5 != null) {
                ImageView iv5 = imageView5;
                iv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayTaskManager.reportOrderEvent(PayTaskManager.this, payParams);
                        if (taskCallBack != null) {
                            taskCallBack.onResult(payParams);
                        }
                        messageDialog.dismiss();
                    }
                });
            }
        }
        messageDialog.setProgress(payParams.getAmount());
        dialog = messageDialog;
        return messageDialog;
    }

    public final void reportOrderStats(PayParams payParams) {
        String declaredMethods = StringDecryptor.decrypt2(new byte[]{}, 78);
        String string = StringDecryptor.decrypt2(new byte[]{}, 33);
        AppLogger.debug(declaredMethods, string);
        OrderManager screenSize = OrderManager.getInstance();
        HashMap<String, String> hashMap = screenSize.getOrderTempInfo();
        if (hashMap != null && !hashMap.isEmpty()) {
            HashMap hashMap2 = new HashMap();
            String string2 = Utils.OJJzMWMg();
            String string3 = StringDecryptor.decrypt2(new byte[]{}, 166);
            hashMap2.put(string3, string2);
            string2 = Utils.DVJz();
            string3 = StringDecryptor.decrypt2(new byte[]{}, 107);
            hashMap2.put(string3, string2);
            Object object = hashMap.get(StringDecryptor.decrypt2(new byte[]{}, 184));
            string3 = StringDecryptor.decrypt2(new byte[]{}, 132);
            hashMap2.put(string3, object);
            object = hashMap.get(StringDecoder.decode(new byte[]{}, 219));
            string3 = StringDecoder.decode(new byte[]{}, 132);
            hashMap2.put(string3, object);
            object = hashMap.get(StringDecoder.decode(new byte[]{}, 17));
            string3 = StringDecoder.decode(new byte[]{}, 105);
            hashMap2.put(string3, object);
            object = hashMap.get(StringDecoder.decode(new byte[]{}, 232));
            string3 = StringDecoder.decode(new byte[]{}, 14);
            hashMap2.put(string3, object);
            object = hashMap.get(StringDecoder.decode(new byte[]{}, 178));
            string3 = StringDecoder.decode(new byte[]{}, 159);
            hashMap2.put(string3, object);
            object = hashMap.get(StringDecoder.decode(new byte[]{}, 62));
            string3 = StringDecryptor.decrypt2(new byte[]{}, 245);
            hashMap2.put(string3, object);

            string3 = hashMap.get(StringDecryptor.decrypt2(new byte[]{}, 51));
            if (string3 != null) {
                int n = string3.length();
                if (n > 0) {
                    try {
                        hashMap2.putAll(PrefsHelper.parseStringMap(string3));
                    } catch (Exception exception) {
                        String string4 = StringDecoder.decode(new byte[]{}, 87) + exception.toString();
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 16), string4);
                    }
                }
            }
            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
            Context context = SdkManager.getInstance().getContext();
            string3 = StringDecoder.decode(new byte[]{}, 42);
            analyticsManager.event(context, string3, hashMap2);
        }
        payParams.setResultCode(2);
    }

    public final String buildSignedParams(String string) {
        HashMap<String, String> hashMap = new HashMap<>();
        String object = Utils.OJJzMWMg();
        String string2 = StringDecoder.decode(new byte[]{}, 66);
        hashMap.put(string2, object);
        long nowTime = System.currentTimeMillis();
        string2 = nowTime + "";
        hashMap.put(StringDecoder.decode(new byte[]{}, 31), string2);
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 195), string);
        hashMap.put(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decrypt2(new byte[]{}, 102));
        object = AppInfoUtils.buildSignString(hashMap);
        JSONObject jSONObject = new JSONObject(hashMap);
        try {
            string2 = StringDecoder.decode(new byte[]{}, 121);
            jSONObject.put(string2, object);
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return jSONObject.toString();
    }

    public String getKey() {
        return this.tag;
    }

    public void refresh() {
        this.refreshOrRequest(true, null);
    }

    public final String buildRequestBody() {
        String string;
        try {
            HashMap hashMap = new HashMap();
            string = StringDecryptor.decrypt2(new byte[]{}, 106);
            String string2 = Utils.OJJzMWMg();
            hashMap.put(string, string2);
            string = StringDecryptor.decrypt2(new byte[]{}, 199);
            string2 = AppInfoUtils.getDeviceId();
            hashMap.put(string, string2);
            string2 = StringDecoder.decode(new byte[]{}, 37);
            string = System.currentTimeMillis() / 1000 + "";
            hashMap.put(string2, string);
            string = AppInfoUtils.buildSignString(hashMap);
            JSONObject jSONObject = new JSONObject(hashMap);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 105), string);
            string2 = StringCodec.encodeHex(jSONObject.toString());
            string = StringDecoder.decode(new byte[]{}, 63);
            string = string + string2;
            String string3 = StringDecoder.decode(new byte[]{}, 175);
            AppLogger.debugTrace(string3, string);
            return string2;
        }
        catch (Exception exception) {
            String string4 = StringDecryptor.decrypt2(new byte[]{}, 31);
            String string2 = exception.toString();
            string = string4 + string2;
            String string5 = StringDecoder.decode(new byte[]{}, 189);
            AppLogger.debugTrace(string5, string);
            return "";
        }
    }

    public final void refreshOrRequest(final boolean forceQuery, final BoolCallback boolCallback) {
        if (forceQuery) {
            this.pendingRefresh = true;
        }
        boolean valid2 = isStatusValid();
        if (valid2) {
            this.fetchTasksAsync(boolCallback);
            return;
        }
        boolean bl2 = AppInfoUtils.isRomChannel();
        if (!bl2) {
            return;
        }
        queryTaskAsync(new HookCallback() {
            @Override
            public void onHook(Settings2 info2, AccountInfo account) {
                if (boolCallback != null) {
                    boolCallback.onComplete(true);
                }
            }
        });
    }

    public final Settings2 queryOrderInfo(String string) {
        String string2 = StringDecoder.decode(new byte[]{}, 71);
        String string3 = StringDecoder.decode(new byte[]{}, 55);
        String string4 = StringDecoder.decode(new byte[]{}, 21);
        String string5 = StringDecryptor.decrypt2(new byte[]{}, 126);
        String string6 = AppInfoUtils.isMainThread() ? string4 : string5;
        string6 = string3 + string6;
        AppLogger.debugTrace(string2, string6);
        Settings2.Builder builder;
        String string1;
        if (TextUtils.isEmpty(string)) {
            builder = new Settings2.Builder();
            string1 = StringDecryptor.decrypt2(new byte[]{}, 198);
            builder.setUrl(string1);
        } else {
            String string7 = encodeRequest(string);
            String string8 = Utils.sOPssu(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 171));
            string8 = string8 + StringDecryptor.decrypt2(new byte[]{}, 254) + string7;
            string2 = StringDecryptor.decrypt2(new byte[]{}, 221);
            string6 = string2 + string8;
            string3 = StringDecoder.decode(new byte[]{}, 159);
            AppLogger.debugTrace(string3, string6);
            HttpResult result = HttpClientManager.getInstance().postTextSync(string8, "");
            if (result == null) {
                builder = new Settings2.Builder();
                string1 = StringDecoder.decode(new byte[]{}, 149);
                builder.setUrl(string1);
            } else {
                String string12 = StringDecoder.decode(new byte[]{}, 110);
                String string13 = string12 + result.toString();
                String string9 = StringDecoder.decode(new byte[]{}, 108);
                AppLogger.debugTrace(string9, string13);
                int n2 = result.getCode();
                if (n2 != 200) {
                    builder = new Settings2.Builder();
                    builder.setUrl(result.getMessage());
                    builder.setPriority(n2);
                } else {
                    string6 = result.getBody();
                    if (!TextUtils.isEmpty(string6)) {
                        string3 = StringDecryptor.decrypt2(new byte[]{}, 234);
                        String string10 = string3 + string6;
                        string5 = StringDecryptor.decrypt2(new byte[]{}, 211);
                        AppLogger.debugTrace(string5, string10);
                        try {
                            JSONObject jSONObject = new JSONObject(string6);
                            String string16 = jSONObject.getString(StringDecoder.decode(new byte[]{}, 172));
                            String string18 = jSONObject.getString(StringDecoder.decode(new byte[]{}, 163));
                            String string47 = StringDecryptor.decrypt2(new byte[]{}, 179);
                            boolean hasPriority = (string47 == null ? string16 == null : string47.equals(string16));
                            if (hasPriority) {
                                Settings2.Builder builder6 = new Settings2.Builder();
                                builder6.setName(string);
                                builder6.setPriority(200);
                                builder6.setEnabled(true);
                                return builder6.build();
                            }
                            boolean blank = TextUtils.isEmpty(string16);
                            int n3 = -1;
                            int n = blank ? n3 : Integer.valueOf(string16);
                            Settings2.Builder builder10 = new Settings2.Builder();
                            builder10.setUrl(string18);
                            builder10.setPriority(n);
                            builder10.setEnabled(false);
                            return builder10.build();
                        }
                        catch (JSONException jSONException) {
                            builder = new Settings2.Builder();
                            string1 = StringDecoder.decode(new byte[]{}, 6);
                        }
                    } else {
                        String string11 = StringDecryptor.decrypt2(new byte[]{}, 6);
                        String string21 = StringDecryptor.decrypt2(new byte[]{}, 235);
                        AppLogger.debugTrace(string11, string21);
                        builder = new Settings2.Builder();
                        string1 = StringDecryptor.decrypt2(new byte[]{}, 137);
                    }
                    builder.setUrl(string1);
                }
            }
        }
        return builder.build();
    }

    public final String encodeRequest(String string) {
        String string4;
        try {
            String string2;
            String string3;
            HashMap hashMap = new HashMap();
            Object object = StringDecryptor.decrypt2(new byte[]{}, 220);
            String string5 = Utils.OJJzMWMg();
            hashMap.put(object, string5);
            object = StringDecoder.decode(new byte[]{}, 84);
            hashMap.put(object, string);
            object = StringDecoder.decode(new byte[]{}, 88);
            long l2 = System.currentTimeMillis();
            long l3 = 1000;
            string2 = "" + l2 / l3;
            hashMap.put(object, string2);
            object = AppInfoUtils.buildSignString(hashMap);
            JSONObject jSONObject = new JSONObject(hashMap);
            string3 = StringDecryptor.decrypt2(new byte[]{}, 88);
            jSONObject.put(string3, object);
            object = jSONObject.toString();
            string = StringCodec.encodeHex((String) object);
            string4 = StringDecryptor.decrypt2(new byte[]{}, 22);
            string2 = StringDecryptor.decrypt2(new byte[]{}, 222);
            string2 = string2 + string;
            AppLogger.debugTrace(string4, string2);
            return string;
        }
        catch (Exception exception) {
            String string6 = StringDecoder.decode(new byte[]{}, 180);
            String string7 = exception.toString();
            string7 = string6 + string7;
            string4 = StringDecoder.decode(new byte[]{}, 252);
            AppLogger.debugTrace(string4, string7);
            return "";
        }
    }

    public final void runOnMain(final boolean success, final String string, final RequestCallback taskCallBack) {
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (taskCallBack != null) {
                    taskCallBack.onResult(success, string);
                }
            }
        });
    }
}
