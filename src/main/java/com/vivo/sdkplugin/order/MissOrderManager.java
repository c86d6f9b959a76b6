/*
 * Recovers payment orders whose results did not reach the app and reports them back to the server.
 * requestOrderInfo posts device, app and account parameters to a query endpoint, and its parser
 * passes the returned array to handleOrderResult. That method builds OrderResultInfo objects,
 * posts a report event, stores their transaction numbers and hands the list to the handler.
 * hasMissedOrder later checks candidate numbers against the stored list, so it returns false until
 * saveTransNos has run with a non-empty list. reportCompleteOrders and reportOrders send the
 * joined numbers through the command client or the HTTP loader.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.unionsdk.ConfigUrls;
import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.loader.DataLoadCallback;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoCollector;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.url.WebCookieUtils;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    private Context context;
    private MissOrderEventHandler handler;
    /**
     * Holds the transaction numbers from the most recent handled result. Only saveTransNos changes
     * it, replacing the whole content each time rather than merging.
     */
    private final List<String> transNos = new ArrayList();

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    // Joins at most 100 non-empty entries with a separator.
    private String joinTransNos(List<String> transNoList) {
        // A null or empty list yields null, which both report methods treat as "nothing to send"
        // through their TextUtils.isEmpty check.
        if (transNoList == null || transNoList.isEmpty()) {
            return null;
        }
        // The cap counts positions, not kept entries. With 150 entries only the first 100 are
        // examined, and an empty entry among them still uses up one of the 100 slots.
        int count = Math.min(transNoList.size(), 100);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(transNoList.get(i))) {
                // The separator goes in only once something has been written. For example, ["A",
                // "", "B"] becomes A, separator, B, with no leading or doubled separator for the
                // skipped entry.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 10));
                }
                sb.append(transNoList.get(i));
            }
        }
        return sb.toString();
    }

    public boolean hasMissedOrder(List<String> currentOrderNos) {
        if (this.transNos.size() == 0 || currentOrderNos == null || currentOrderNos.size() == 0) {
            return false;
        }
        try {
            // Collections.disjoint is true when the lists share nothing, so the result is negated.
            // For example, current ["x","y"] against stored ["y"] gives true.
            boolean disjoint = Collections.disjoint(currentOrderNos, this.transNos);
            return !disjoint;
        } catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 55), e);
            return false;
        }
    }

    public void reportCompleteOrders(List<String> orderNos) {
        String orderNumbers = joinTransNos(orderNos);
        if (TextUtils.isEmpty(orderNumbers)) {
            return;
        }
        // The joined numbers travel as the command's single parameter, addressed by this app's
        // package name.
        SendCompleteOrderCommand command = new SendCompleteOrderCommand();
        command.setParams(orderNumbers);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
    }

    public void saveTransNos(List<String> transNos) {
        if (transNos != null) {
            try {
                // This clears and then refills the list, so a new batch replaces the old one. A
                // null argument skips this block and keeps the previous numbers.
                this.transNos.clear();
                this.transNos.addAll(transNos);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decode(new byte[]{}, 70), StringDecryptor.decode(new byte[]{}, 197), e);
            }
        }
    }

    public void reportOrders(List<String> transNos, String callbackResult) {
        String orderNumbers = joinTransNos(transNos);
        if (TextUtils.isEmpty(orderNumbers)) {
            return;
        }
        // The parameter map combines device ids, the formatted package version, a fixed value, the
        // package name, the product name, the joined numbers, the caller's callbackResult and,
        // when present, an identifier.
        final HashMap<String, String> paramsMap = new HashMap<>();
        DeviceInfoCollector.addDeviceIds(paramsMap, this.context);
        String version = Helpers.formatPackageVersion(this.context);
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 80), version);
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 73), StringDecryptor.decode(new byte[]{}, 133));
        String appPackage = this.context.getPackageName();
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 200), appPackage);
        int SDK_INT = Build.VERSION.SDK_INT;
        // Below API 29 the value from Device.getImei is added. From API 29 on, the map carries no
        // such entry.
        if (SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 71), imei);
        }
        String model = Device.getProductName();
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 232), model);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 40), orderNumbers);
        // The identifier here comes from the order info parsed for the configured host, not from
        // the login state used by requestOrderInfo. When that parse gives null, the entry is left
        // out.
        PluginInfo pluginInfo = WebCookieUtils.parseOrderInfo(ConfigUrls.HOST_URL);
        if (pluginInfo != null) {
            String openID = pluginInfo.getIdentifier();
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 148), openID);
        }
        paramsMap.put(StringDecoder.decode(new byte[]{}, 200), callbackResult);
        // Both callbacks only log, so the outcome of the report has no effect on this manager's
        // state.
        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                LOG.d(StringDecryptor.decode(new byte[]{}, 25), StringDecryptor.decode(new byte[]{}, 102));
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecoder.decode(new byte[]{}, 18), StringDecryptor.decode(new byte[]{}, 167));
            }
        };
        // The parser ignores the response body and returns an empty DataResult, because only
        // delivery matters for this request.
        DataLoader.load(ConfigUrls.REPORT_MISS_ORDER_URL, paramsMap, dataLoadCallback, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) {
                return new DataResult();
            }
        });
    }

    /**
     * Unlike requestOrderInfo, the query goes through the command client, and any result handling
     * happens outside this class.
     */
    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
    }

    public void requestOrderInfo(String cpOrderNumber, String cpSign) {
        final HashMap<String, String> paramsMap = new HashMap<>();
        DeviceInfoCollector.addDeviceIds(paramsMap, this.context);
        String version = Helpers.formatPackageVersion(this.context);
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 37), version);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 116));
        String appPackage = this.context.getPackageName();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 254), appPackage);
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 238), imei);
        }
        String model = Device.getProductName();
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 22), model);
        // The account identifier is taken from the current login info and is omitted when no one
        // is logged in.
        PluginInfo pluginInfo = AccountStateManager.getInstance().getLoginInfo();
        if (pluginInfo != null) {
            String openID = pluginInfo.getIdentifier();
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 19), openID);
        }
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 65), cpSign);
        final DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                LOG.d(StringDecryptor.decode(new byte[]{}, 215), StringDecryptor.decode(new byte[]{}, 5));
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecryptor.decode(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 104));
            }
        };
        DataLoader.load(ConfigUrls.QUERY_MISS_ORDER_URL, paramsMap, dataLoadCallback, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) throws JSONException {
                // getJSONArray throws JSONException when the key is missing rather than returning
                // null. In that case the failure propagates out of parseData and handleOrderResult
                // is never reached.
                JSONArray jsonArray = jsonObject.getJSONArray(StringDecryptor.decode(new byte[]{}, 0));
                if (jsonArray == null) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 33), StringDecryptor.decode(new byte[]{}, 74));
                    return null;
                }
                // The array is turned back into text because handleOrderResult takes a string and
                // parses it again. The parser returns null because its work is done through this
                // side effect.
                MissOrderManager.this.handleOrderResult(jsonArray.toString());
                return null;
            }
        });
    }

    public void handleOrderResult(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Without a handler nothing is parsed, reported or saved, so the stored numbers stay
        // unchanged.
        MissOrderEventHandler missOrderEventHandler = this.handler;
        if (missOrderEventHandler != null) {
            try {
                List<OrderResultInfo> resultList = new ArrayList<>();
                List<String> transNoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(data);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object. A missing key makes getString throw
                    // JSONException, which drops the whole batch before anything is saved or
                    // delivered.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().cpOrderNumber(jsonObject.getString(StringDecoder.decode(new byte[]{}, 36))).transNo(jsonObject.getString(StringDecoder.decode(new byte[]{}, 43))).build();
                    resultList.add(orderResultInfo);
                    transNoList.add(orderResultInfo.getTransNo());
                    sb.append(jsonObject.getString(StringDecoder.decode(new byte[]{}, 2)));
                    // The separator is added between values only, so three orders give three
                    // values joined by two separators.
                    if (i < jsonArray.length() - 1) {
                        sb.append(StringDecoder.decode(new byte[]{}, 124));
                    }
                }
                // An empty array returns here before any event is posted or any numbers are
                // stored.
                if (resultList.isEmpty()) {
                    return;
                }
                ReportUtils.postEvent(this.context, StringDecryptor.decode(new byte[]{}, 196), new String[]{sb.toString()});
                // The numbers are stored before the handler runs, so hasMissedOrder already sees
                // this batch while process is executing.
                saveTransNos(transNoList);
                this.handler.process(resultList);
            } catch (JSONException e) {
                // Only JSONException is caught here, so a non-object element in the array escapes
                // as a ClassCastException.
                LOG.e(StringDecryptor.decode(new byte[]{}, 245), e.getMessage());
            }
        }
    }
}
