package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ad.interstitial.control.VivoAdManager2;
import app.ad.view.AdAction;
import app.asset.crypto.AppLogger;
import app.report.SdkManager;

/**
 * The ads of the game: parses the ad lists into AdParams and keeps them by id, hands each to its adapter (the vivo
 * one) to load and open, keeps the layouts that ad views are added to, and follows the app's lifecycle for the
 * adapter.
 */
public class AdManager2 {
    public static final String TAG = "AdManager2";
    public static AdManager2 instance;

    public final SparseArray<AdParam> adParams = new SparseArray<>();
    /** Ads asked to open: opened by their adapter once loaded. */
    public final SparseArray<BaseAdAdapter> opening = new SparseArray<>();
    public final HashMap<String, FrameLayout> layouts = new HashMap<>();
    /** Positions switched off by the engine. */
    public final HashMap<String, Boolean> disabled = new HashMap<>();
    private boolean adapterReady;

    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.getInstance().getCurrentActivity();
    }

    // ---- lifecycle: the adapter follows the app ----

    public BaseAdAdapter findAdapter(AdParam adParam) {
        return VivoAdManager2.getInstance();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        findAdapter(null).applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        findAdapter(null).applicationOnCreate(application);
    }

    /** The adapter is made once: it makes its helpers and follows the Activities' lifecycle itself. */
    public void activityOnCreate(Activity activity) {
        if (!adapterReady) {
            adapterReady = true;
            findAdapter(null).init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        for (FrameLayout layout : layouts.values()) {
            if (layout.getContext() == activity) {
                layout.removeAllViews();
            }
        }
    }

    public void dispatchTouchEvent(MotionEvent motionEvent) {
        findAdapter(null).dispatchTouchEvent(motionEvent);
    }

    /** requestShow: the engine hands the ad SDK's config; the adapter inits its SDK with it. */
    public boolean showAdSource(AdConfig adConfig) {
        BaseAdAdapter adapter = findAdapter(null);
        if (adapter == null) {
            return false;
        }
        adapter.loadAdSource(adConfig);
        return true;
    }

    // ---- the ads ----

    /** An ad list: a JSON array of ad entries (or one entry); each becomes an AdParam kept by its id. */
    public List<AdParam> parseAdList(String json) {
        List<AdParam> list = new ArrayList<>();
        try {
            String text = json == null ? "" : json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, entry.optString(key));
                }
                AdParam adParam = new AdParam(map);
                adParams.put(adParam.getId(), adParam);
                list.add(adParam);
            }
        } catch (JSONException e) {
            AppLogger.debugMessage(TAG, "ad list " + e.getMessage());
            return null;
        }
        return list;
    }

    public AdParam getAdParam(int id) {
        return adParams.get(id);
    }

    public AdParam getAdParamById(int id) {
        return getAdParam(id);
    }

    /** The ads whose position is the given name. */
    public List<AdParam> findAdParams(String name) {
        List<AdParam> list = new ArrayList<>();
        for (int i = 0; i < adParams.size(); i++) {
            if (TextUtils.equals(adParams.valueAt(i).getName(), name)) {
                list.add(adParams.valueAt(i));
            }
        }
        return list;
    }

    public AdAction getAdInstance(AdParam adParam) {
        return adParam != null ? adParam.getNativeAd() : null;
    }

    public AdAction getAdAction(AdParam adParam) {
        return getAdInstance(adParam);
    }

    /** Opens an ad: the adapter loads it, and opens it once it is loaded. */
    public void openAd(AdParam adParam, BaseAdAdapter adapter) {
        if (adParam == null || adapter == null) {
            return;
        }
        if (Boolean.TRUE.equals(disabled.get(adParam.getName()))) {
            adParam.notifyError("", "disabled", "", "");
            return;
        }
        opening.put(adParam.getId(), adapter);
        adapter.loadAD(adParam);
    }

    /** A loaded ad that was asked to open: a native ad goes to the native views, the others to the adapter. */
    public void onAdLoaded(AdParam adParam) {
        BaseAdAdapter adapter = opening.get(adParam.getId());
        if (adapter == null) {
            return;
        }
        opening.remove(adParam.getId());
        if (adParam.getNativeAd() != null) {
            AdManager.getManager().loadAdView(adParam.getNativeAd(), adParam.getPosition());
        } else {
            adapter.openAD(adParam, getShowOptions(adParam));
        }
    }

    /** The adapter can't take the ad: it is no longer opened. */
    public boolean canShowAd(AdParam adParam) {
        opening.remove(adParam.getId());
        return false;
    }

    /** A native ad's view goes through the native view dispatch into the host's layout. */
    public void prepareAd(AdAction adAction, AdViewHost host) {
        NativeAdProxy.getInstance().dispatchNativeAd(adAction.getADParam(), host);
    }

    /** The container of the current Activity: ad views go into the layout named by the ad. */
    public AdContainer getShowOptions(AdParam adParam) {
        return new AdViewHost() {
            @Override
            public void addADView(View view, String name) {
                addViewToLayout(view, name);
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return getLayout(adParam != null ? adParam.getPosition() : "");
            }
        };
    }

    /** The layout of that name over the current Activity's content, made on first use. */
    public ViewGroup getLayout(String name) {
        Activity activity = getCurrentActivity();
        FrameLayout layout = layouts.get(name);
        if (layout != null && (activity == null || layout.getContext() == activity)) {
            return layout;
        }
        layout = new FrameLayout(activity != null ? activity : getApplication());
        if (activity != null) {
            activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layouts.put(name, layout);
        return layout;
    }

    public void addViewToLayout(View view, String name) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        getLayout(name).addView(view);
    }

    public void hideBannerLayouts(boolean hide) {
        for (FrameLayout layout : layouts.values()) {
            layout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    // ---- the engine's asks (AdBridge) ----

    /** The engine's ad list for a position: each ad is opened. */
    public void loadAdByPosition(String json) {
        List<AdParam> list = parseAdList(json);
        if (list == null) {
            return;
        }
        for (AdParam adParam : list) {
            openAd(adParam, findAdapter(adParam));
        }
    }

    /** Opens the kept ad of that id. */
    public void showAdById(String id) {
        try {
            AdParam adParam = getAdParam(Integer.parseInt(id.trim()));
            if (adParam != null) {
                openAd(adParam, findAdapter(adParam));
            }
        } catch (NumberFormatException e) {
            AppLogger.debugMessage(TAG, "ad id " + id);
        }
    }

    /** Closes the ads of a position. */
    public void dismissAd(String name) {
        for (AdParam adParam : findAdParams(name)) {
            findAdapter(adParam).closeAD(adParam);
            adParam.notifyClosed();
        }
    }

    /** The ad of that id failed on the engine's side: it is dropped. */
    public void onAdFailed(String id) {
        for (int i = adParams.size() - 1; i >= 0; i--) {
            AdParam adParam = adParams.valueAt(i);
            if (TextUtils.equals(String.valueOf(adParam.getId()), id) || TextUtils.equals(adParam.getName(), id)) {
                findAdapter(adParam).clearTimeOutAd(adParam);
                opening.remove(adParam.getId());
                adParams.removeAt(i);
            }
        }
    }

    public void registerAd(String name) {
        AdManager.getManager().removeAdView(name);
    }

    public void updateAdStatus(String name, boolean enabled, int region) {
        disabled.put(name, !enabled);
    }

    public void onAdProgress(String id, int position) {
        for (AdParam adParam : findAdParams(id)) {
            adParam.setParam("progress", String.valueOf(position));
        }
    }

    /** Loads again the ads of a position that are not loaded. */
    public void checkAd(String name) {
        for (AdParam adParam : findAdParams(name)) {
            if (adParam.getStatus() != AdParam.STATUS_READY) {
                findAdapter(adParam).loadAD(adParam);
            }
        }
    }

    public void startShowAds() {
        hideBannerLayouts(false);
    }

    /** The status of the kept ad of that id (AdParam.STATUS_*), 0 when there is none. */
    public int getAdType(int id) {
        AdParam adParam = getAdParam(id);
        return adParam != null ? adParam.getStatus() : AdParam.STATUS_NONE;
    }

    /** How many kept ads are loaded and not yet shown. */
    public int getLoadState() {
        int count = 0;
        for (int i = 0; i < adParams.size(); i++) {
            if (adParams.valueAt(i).getStatus() == AdParam.STATUS_READY) {
                count++;
            }
        }
        return count;
    }
}
