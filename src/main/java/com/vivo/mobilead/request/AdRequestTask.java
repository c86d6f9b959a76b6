/*
 * Builds the parameter map for an ad-list request in the constructor and runs it later, for
 * example on an executor, through call. The constructor gathers caller values, click counts, a
 * stored setting, device and video-size data, the app id and the timeout into a HashMap. It wraps
 * that map in a SignedRequest whose AdListParser is built for the given ad type. call executes
 * that prebuilt request and reports either the parsed list or the failure code and message to the
 * listener.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.VideoSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.manager.VideoSizeManager;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.SgvHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdRequestTask implements Callable<List<AdModel>> {
    private SignedRequest request;
    private AdLoadListener listener;

    public AdRequestTask(String SDKver, String s, int adType, int position, int requestType, int rid, int timeout, String appid, Map<String, String> ran, HashMap<String, String> adInfo, AdLoadListener listener, int ac, int mo, String t, String sessionId, int preLoadCount, int lastAdLot) {
        this.listener = listener;

        // The ad type is recorded in the shared click tracker before the click counts below are
        // read.
        AdClickTracker.setAdType(adType);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 251), SDKver);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 218), t);
        // Extra params from the caller are merged after the first two entries, so a duplicate key
        // in ran replaces them, and any later put with the same key replaces ran's value.
        if (ran != null) {
            map.putAll(ran);
        }
        // An mo of -1 is left out of the map, as are an empty sessionId and a preLoadCount of 0.
        // lastAdLot is always sent.
        if (mo != -1) {
            map.put(StringDecoder.decode(new byte[]{}, 119), String.valueOf(mo));
        }
        if (!TextUtils.isEmpty(sessionId)) {
            map.put(StringDecryptor.decrypt2(new byte[]{}, 232), sessionId);
        }
        if (preLoadCount != 0) {
            map.put(StringDecryptor.decrypt2(new byte[]{}, 15), String.valueOf(preLoadCount));
        }
        map.put(StringDecryptor.decrypt2(new byte[]{}, 102), String.valueOf(lastAdLot));

        // A null or empty s becomes "" so that the later put never stores null for it.
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        // Ad types 2, 4 and 5 carry their own extra parameter
        switch (adType){
            case 5:
                map.put(StringDecryptor.decrypt2(new byte[]{}, 138), String.valueOf(ac));
                break;
            case 4:
                map.put(StringDecryptor.decrypt2(new byte[]{}, 24), String.valueOf(position));
                break;
            case 2:
                // This stored int falls back to 1 when the preference was never saved.
                int loadTime = SettingsManager.getPreferences().getInt(StringDecryptor.decrypt2(new byte[]{}, 225), 1);
                map.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(loadTime));
                map.put(StringDecryptor.decrypt2(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 192));
                break;
            // Every other ad type sends the click count under its own key, in addition to the one
            // added after the switch.
            default:
                map.put(StringDecryptor.decrypt2(new byte[]{}, 9), String.valueOf(AdClickTracker.getClickCount()));
                break;
        }
        map.put(StringDecryptor.decrypt2(new byte[]{}, 159), String.valueOf(AdClickTracker.getClickCount()));
        map.put(StringDecoder.decode(new byte[]{}, 68), String.valueOf(requestType));
        map.put(StringDecryptor.decrypt2(new byte[]{}, 239), s);
        // adInfo is turned into JSON and then base64-encoded. The entry is skipped when the JSON
        // comes back empty.
        String adv = HttpUtils.mapToJson(adInfo);
        if (!TextUtils.isEmpty(adv)) {
            String param = HttpUtils.base64Encode(adv);
            map.put(StringDecoder.decode(new byte[]{}, 165), param);
        }
        String vaid = ConfigManager.getInstance().getVaid();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 116), vaid);

        // The sgv value is added only when the device check passes and the config flag is on.
        if (SystemUtils.isVivoPhone() && ConfigManager.getInstance().isSgvEnabled()){
            String sgv = SgvHelper.getInstance().getSgv(adType);
            map.put(StringDecoder.decode(new byte[]{}, 227), sgv);
        }
        // The video size and the hashed IMEI are added only when a global context exists. Without
        // one, the request is sent without them.
        Context context = GlobalContextHolder.getInstance().getContext();
        if (context != null) {
            VideoSize info = VideoSizeManager.getInstance().getVideoSize(context);
            if (info != null) {
                String videow = String.valueOf(info.getWidth());
                String videoh = String.valueOf(info.getHeight());
                map.put(StringDecoder.decode(new byte[]{}, 117), videow);
                map.put(StringDecoder.decode(new byte[]{}, 254), videoh);
            }
            if (SystemUtils.isVivoPhone()) {
                String imeiMd5 = DeviceInfo.getInstance(context).getImeiMd5();
                map.put(StringDecoder.decode(new byte[]{}, 155), imeiMd5);
            }
        }
        // Only the combination requestType 2 with adType 5 sends rid.
        if (2 == requestType && 5 == adType) {
            map.put(StringDecoder.decode(new byte[]{}, 165), String.valueOf(rid));
        }
        String appID = GlobalContextHolder.getInstance().getAppId();
        map.put(StringDecoder.decode(new byte[]{}, 108), appID);
        map.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(timeout));
        String eventTime = TimeUtils.getEventTime();
        map.put(StringDecoder.decode(new byte[]{}, 240), eventTime);
        // The AdListParser, built from adType and ac, is what turns the response into the list
        // that call returns.
        request = new SignedRequest(2,
                AdEventConstants.AD_URL, map, null, new AdListParser(adType, ac));
    }

    @Override
    public List<AdModel> call() throws Exception {
        HttpRequester requester = new HttpRequester(request);
        List<AdModel> adList;
        try {
            // The unchecked cast depends on the parser producing a List<AdModel>. A
            // RequestException skips onLoaded.
            adList = (List<AdModel>) requester.execute();
            if (listener != null) {
                listener.onLoaded(adList);
            }
        } catch (RequestException e) {
            // On a RequestException the listener gets its code and message and the caller gets
            // null. Any other exception leaves call without the listener being told.
            adList = null;
            if (listener != null) {
                listener.onFailed(e.getCode(), e.getErrorMsg());
            }
        }
        return adList;
    }
}
