package app.config.store;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.remote.RemoteConfig;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.tz.xqtwodmj.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.api.signing.SigningConfig;
import app.asset.crypto.AppLogger;
import app.asset.crypto.Base64Codec;
import app.asset.crypto.DeviceHelper;
import app.asset.crypto.EncryptedAssetLoader;
import app.config.bridge.ConfigBridge;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.ui.view.AutoSizeTextView;
import app.ui.view.ViewUtils;
import sdk.launch.ActivityLauncher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PromoDialog {

    public static PromoDialog instance;

    public Integer screenWidth;
    public Integer screenHeight;

    @RequiresApi(api = 19)
    public ArrayMap<String, String> configMap = new ArrayMap<>();

    public String adTitle;
    public String subtitleText;
    public String linkText;
    public String line3;
    public int imageQuality;

    public boolean forceReload = false;
    public boolean showOnLoad;

    /**
     * Loads the activity's config and sets up its screen.
     */
    public void attach(Activity activity) {
        loadConfig(activity);
        applyFullscreen(activity);
    }

    public static PromoDialog getInstance() {
        if (instance == null) {
            instance = new PromoDialog();
        }
        return instance;
    }

    /**
     * Starts an activity for the given URI.
     */
    public static void openLink(Activity activity, String requestUrl) {
        startViewIntent(activity, requestUrl);
    }

    public static void startViewIntent(Activity activity, String requestUrl) {
        Uri uri = Uri.parse(requestUrl);
        Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 212), uri);
        intent.setData(Uri.parse(requestUrl));
        if (activity != null) activity.startActivity(intent);
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] tags;

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String x) {
        this.title = x;
    }

    public String footerText;

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine3() {
        return line3;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public boolean isUseNetwork() {
        return useNetwork;
    }

    public void setEnableNetwork(boolean useNetwork) {
        this.useNetwork = useNetwork;
    }

    public boolean useNetwork = false;
    public boolean showCloseButton = false;

    public boolean autoRefresh = true;

    public boolean debugMode = false;

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean showBanner = true;

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public int delayMillis = 1000;

    public int getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public boolean cancelable = false;

    public boolean isCancelable() {
        return cancelable;
    }

    public void applyFullscreen(Activity activity) {
        if (PromoDialog.getInstance().isShowBanner()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (PromoDialog.getInstance().isAutoRefresh()) {
                applyCutoutMode(activity);
            }
            hideStatusBar(activity);
        }
    }

    public void hideStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) return;

        final int dw = activity.getResources().getDisplayMetrics().widthPixels;
        final int dh = activity.getResources().getDisplayMetrics().heightPixels;

        String log = StringDecryptor.decrypt2(new byte[]{}, 231) + dw + StringDecoder.decode(new byte[]{}, 163) + dh;
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 79), log);

        final double ratio = (dw < dh) ?
                DeviceHelper.divide2(dw, dh, 1) :
                DeviceHelper.divide2(dh, dw, 1);

        String ratioInfo = StringDecryptor.decrypt2(new byte[]{}, 154) + ratio;
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 78), ratioInfo);
        if (ratio < 0.8) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void showDialog(Context context, String messageText) {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 168), StringDecryptor.decrypt2(new byte[]{}, 40));
        final Dialog dialog = new Dialog(context, R.style.g3d);
        View promptView = LayoutInflater.from(context).inflate(R.layout.giy, null);

        TextView titleView = (TextView) promptView.findViewById(R.id.yal);
        titleView.setText(context.getResources().getString(R.string.uxd));

        LinearLayout messageContainer = (LinearLayout) promptView.findViewById(R.id.hnk);
        ViewUtils.addTextLines(messageText, messageContainer);

        TextView okButton = (TextView) promptView.findViewById(R.id.py2);
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                        fadeOut.start();
                        dialog.dismiss();
                    }
                });

        dialog.setContentView(promptView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }

    public int topPadding;

    public int bottomMargin;

    public boolean isAutoLoop() {
        return autoLoop;
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public boolean showRate = false;

    public boolean isShowRate() {
        return showRate;
    }

    public void setShowRate(boolean showRate) {
        this.showRate = showRate;
    }

    public String hint;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public boolean hideToolbar = false;

    public void setHideToolbar(boolean hideToolbar) {
        this.hideToolbar = hideToolbar;
    }

    public boolean isToolbarHidden() {
        return hideToolbar;
    }

    public String pageBody = "";

    public void setPageBody(String body) {
        this.pageBody = body;
    }

    public String getPageBody() {
        return pageBody;
    }

    public String prefix = "";

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public List<String> keywordList;

    public void setKeywords(List<String> keywords) {
        keywordList = keywords;
        AppLogger.printList(keywords);
    }

    public int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String version = "";

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkText() {
        return linkText;
    }

    public boolean showTime = true;

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean enableLoad = true;
    public boolean enableSync = true;

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    public void setEnableSync(boolean enableSync) {
        this.enableSync = enableSync;
    }

    public boolean allowDismiss = true;

    public boolean isAllowDismiss() {
        return allowDismiss;
    }

    public void setAllowDismiss(boolean allowDismiss) {
        this.allowDismiss = allowDismiss;
    }

    public boolean requireLogin = false;

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public View createView(Context activity, boolean fullscreen) {
        return createView(activity, fullscreen, true);
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void onUrlChanged(final String arg) {
    }

    public int dialogStyle;

    /**
     * load config.
     */
    public void loadConfig(Context activity) {
        if (initialized) return;
        else initialized = true;
        Document doc = null;
        InputStream inputStream;

        try {
            String azidName = ConfigBridge.shared().getString(StringDecryptor.decrypt2(new byte[]{}, 234));

            String fileContent = EncryptedAssetLoader.readFileText(activity, azidName);

            if (!TextUtils.isEmpty(fileContent)) {
                try {
                    String decodedDouble = new String(Base64Codec.decodeBase64(fileContent));
                    String decoded = new String(Base64Codec.decodeBase64(decodedDouble));

                    inputStream = new ByteArrayInputStream(decoded.getBytes(StringDecryptor.decrypt2(new byte[]{}, 248)));
                } catch (Throwable e) {
                    inputStream = new ByteArrayInputStream(fileContent.getBytes(StringDecoder.decode(new byte[]{}, 225)));
                }

            } else if (TextUtils.isEmpty(azidName) || azidName.equals(StringDecoder.decode(new byte[]{}, 66))) {
                inputStream = activity.getAssets().open(StringDecryptor.decrypt2(new byte[]{}, 224));
            } else {
                InputStreamReader inputStreamReader = new InputStreamReader(activity.getAssets().open(azidName));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = "";
                StringBuffer buf = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }

                reader.close();

                String decodedDouble = new String(Base64Codec.decodeBase64(buf.toString()));
                String decoded = new String(Base64Codec.decodeBase64(decodedDouble));

                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 146) + decoded);

                inputStream = new ByteArrayInputStream(decoded.getBytes(StringDecryptor.decrypt2(new byte[]{}, 232)));
            }
            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = fact.newDocumentBuilder();

            doc = builder.parse(inputStream);

            Element ele = doc.getDocumentElement();

            if (ele != null) {
                NodeList nodes = ele.getChildNodes();

                if (nodes != null) {
                    for (int j = 0; j < nodes.getLength(); j++) {
                        if (nodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            configMap.put(nodes.item(j).getNodeName(), nodes.item(j).getTextContent());
                        }
                    }
                }
                if (Utils.getMode().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 202))) {
                    setDebugMode(true);
                }

                String imageQualityStr = getConfig(StringDecoder.decode(new byte[]{}, 246), "");
                setImageQuality(!imageQualityStr.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 139)) ? 1 : 0);

                setForceReload(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 61), ""), forceReload));

                setPageTitle(getConfig(StringDecoder.decode(new byte[]{}, 234), ""));

                setLinkText(getConfig(StringDecoder.decode(new byte[]{}, 22), ""));

                onMessage(getConfig(StringDecoder.decode(new byte[]{}, 109), ""));

                setAllowDismiss(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 208), ""), allowDismiss));

                setEnableLoad(getBoolConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 1), ""), enableLoad));

                setEnableSync(getBoolConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 254), ""), enableSync));

                setEnableNetwork(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 12), ""), useNetwork));

                setShowCloseButton(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 250), ""), showCloseButton));

                setAutoRefresh(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 226), ""), autoRefresh));

                setDebugMode(getBoolConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 81), ""), debugMode));

                setShowBanner(getBoolConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 77), ""), showBanner));

                setMaxRetry(getIntConfig(getConfig(StringDecoder.decode(new byte[]{}, 112), ""), 3000));

                setDelayMillis(getIntConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 89), ""), PromoDialog.getInstance().getDelayMillis()));

                onProgress(getIntConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 208), ""), 0));

                setSelectedIndex(getIntConfig(getConfig(StringDecoder.decode(new byte[]{}, 254), ""), 0));

                setDialogStyle(getIntConfig(getConfig(StringDecoder.decode(new byte[]{}, 30), ""), -1));

                setShowOnLoad(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 169), ""), false));

                setCancelable(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 148), ""), cancelable));

                setShowTime(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 158), ""), showTime));

                setAdTitle(getConfig(StringDecryptor.decrypt2(new byte[]{}, 114), ""));

                setPageUrl(getConfig(StringDecryptor.decrypt2(new byte[]{}, 242), ""));

                setSubtitleText(getConfig(StringDecoder.decode(new byte[]{}, 218), ""));

                setFooterText(getConfig(StringDecoder.decode(new byte[]{}, 5), ""));

                setLine3(getConfig(StringDecoder.decode(new byte[]{}, 248), ""));

                setHint(getConfig(StringDecoder.decode(new byte[]{}, 81), ""));

                setTitle(getConfig(StringDecryptor.decrypt2(new byte[]{}, 245), ""));

                setBottomMargin(parseHexInt(getConfig(StringDecryptor.decrypt2(new byte[]{}, 22), ""), 0xFF000000));

                setTopPadding(getIntConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 28), ""), -1));

                setShowRate(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 254), ""), showRate));

                setRequireLogin(getBoolConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 37), ""), requireLogin));

                setAutoLoop(getBoolConfig(getConfig(StringDecryptor.decrypt2(new byte[]{}, 182), ""), autoLoop));

                setHideToolbar(getBoolConfig(getConfig(StringDecoder.decode(new byte[]{}, 50), ""), hideToolbar));

                setPageBody(getConfig(StringDecoder.decode(new byte[]{}, 29), ""));

                setPrefix(getConfig(StringDecryptor.decrypt2(new byte[]{}, 136), ""));

                onStateChanged(getIntConfig(getConfig(StringDecoder.decode(new byte[]{}, 156), ""), 0));

                onLoadSuccess(getConfig(StringDecryptor.decrypt2(new byte[]{}, 114), ""));

                setVersion(getConfig(StringDecoder.decode(new byte[]{}, 54), ""));

                onUrlChanged(getConfig(StringDecryptor.decrypt2(new byte[]{}, 71), ""));

                String str = getConfig(StringDecryptor.decrypt2(new byte[]{}, 153), "");
                if (str != null) {
                    String[] strArr = getConfig(StringDecoder.decode(new byte[]{}, 55), "").split(StringDecoder.decode(new byte[]{}, 69));
                    if (strArr != null && strArr.length > 0) {
                        List<String> keywords = new ArrayList<String>();
                        for (int i = 0; i < strArr.length; i++) {
                            keywords.add(strArr[i]);
                        }
                        setKeywords(keywords);
                    }
                }

                if (getConfig(StringDecoder.decode(new byte[]{}, 183), null) != null) {
                    String tags = getConfig(StringDecryptor.decrypt2(new byte[]{}, 4), "");
                    if (!TextUtils.isEmpty(tags)) {
                        String[] tagsArray = tags.split(StringDecryptor.decrypt2(new byte[]{}, 83));
                        setTags(tagsArray);
                    }
                } else {
                    String[] mylist = new String[]{};
                    setTags(mylist);
                }
            }
        } catch (Exception e) {
            // on any failure the defaults stay in place
        }
    }

    public String getConfigString(String key) {
        if (configMap != null && configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return "";
    }

    /**
     * return the loaded config map.
     */
    public ArrayMap<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * return the config value for the key, or the default.
     */
    public final String getConfig(String key, String defaultValue) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (getConfigMap().containsKey(key) && getConfigMap().get(key) != null)
                return getConfigMap().get(key);
        }
        return defaultValue;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * parse bool
     **/
    public final boolean getBoolConfig(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public final int getIntConfig(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    public final int parseHexInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return (int) Long.parseLong(value, 16);
        }
        return defaultValue;
    }

    public final void attachImage(FrameLayout contentLayout, LinearLayout layout, ImageView imageView, int width, int height) {
        int x = 0;
        int y = 0;

        boolean hasPosition = false;
        String position = PromoDialog.getInstance().getConfigString(StringDecoder.decode(new byte[]{}, 204));

        if (!TextUtils.isEmpty(position)) {

            String[] points = position.split(StringDecoder.decode(new byte[]{}, 233));
            if (points.length == 2 && TextUtils.isDigitsOnly(points[0]) && TextUtils.isDigitsOnly(points[1])) {
                try {
                    x = Integer.parseInt(points[0]);
                    y = Integer.parseInt(points[1]);
                    hasPosition = true;
                } catch (Exception e) {
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 179), StringDecryptor.decrypt2(new byte[]{}, 48) + e);
                }
            }
        }

        if (hasPosition && contentLayout != null) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 213), StringDecryptor.decrypt2(new byte[]{}, 28));

            contentLayout.addView(imageView, buildLayoutParams(x, y, width, height));
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            int dp20 = ViewUtils.dpToPx(SdkManager.getInstance().getContext(), 20);
            layoutParams.bottomMargin = dp20;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            layout.addView(imageView, layoutParams);
        }
    }

    public final FrameLayout.LayoutParams buildLayoutParams(int x, int y, int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 253), StringDecryptor.decrypt2(new byte[]{}, 35) + width + StringDecoder.decode(new byte[]{}, 129) + height);
        float checkPointH = (float) (height * 1.0 / screenHeight * 100);
        if (y < checkPointH) {
            layoutParams.topMargin = 0;
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 51), StringDecryptor.decrypt2(new byte[]{}, 214));
        } else if (y >= 100 - checkPointH) {
            layoutParams.topMargin = screenHeight - height;
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 62), StringDecryptor.decrypt2(new byte[]{}, 61) + layoutParams.topMargin);
        } else {
            layoutParams.topMargin = (int) (((y - checkPointH / 2) / 100) * screenHeight);
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 179) + layoutParams.topMargin);

        }

        float checkPointW = (float) (width * 1.0 / screenWidth * 100);
        if (x < checkPointW) {
            layoutParams.leftMargin = 0;
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 222));
        } else if (x >= 100 - checkPointW) {
            layoutParams.leftMargin = screenWidth - width;
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 154) + layoutParams.leftMargin);

        } else {
            layoutParams.leftMargin = (int) (((x - checkPointW / 2) / 100) * screenWidth);
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 177) + layoutParams.leftMargin);
        }

        return layoutParams;
    }

    public View createView(Context activity, boolean useNetwork, boolean fullscreen) {

        View view = null;
        Pair<Integer, Integer> pair = ViewUtils.getScreenDimensions(activity);
        this.screenWidth = pair.first;
        this.screenHeight = pair.second;
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 61) + screenWidth + StringDecryptor.decrypt2(new byte[]{}, 238) + screenHeight);
        if (useNetwork) {
            ImageView imageView = new ImageView(activity);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(0xFF000000);

        } else {
            if (!PromoDialog.getInstance().isUseNetwork()) {

                String scaleType = DeviceHelper.getMetaDataValue(activity, StringDecoder.decode(new byte[]{}, 197));

                ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;

                if (scaleType.equals(StringDecryptor.decrypt2(new byte[]{}, 230))) {
                    type = ImageView.ScaleType.FIT_CENTER;
                } else if (scaleType.equals(StringDecoder.decode(new byte[]{}, 6))) {
                    type = ImageView.ScaleType.FIT_XY;
                } else if (scaleType.equals(StringDecoder.decode(new byte[]{}, 105))) {
                    type = ImageView.ScaleType.CENTER_CROP;
                }


                String pkgName = activity.getPackageName();

                Resources res = activity.getResources();
                int layoutId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 222), StringDecryptor.decrypt2(new byte[]{}, 192), pkgName);

                if (layoutId > 0) {
                    view = View.inflate(activity, layoutId, null);
                } else {
                    view = View.inflate(activity, R.layout.uet, null);

                    ImageView progressImageView = (ImageView) view.findViewById(R.id.j38);
                    progressImageView.setScaleType(type);

                    if (type == ImageView.ScaleType.FIT_XY) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        progressImageView.setLayoutParams(params);
                    }

                    if (!TextUtils.isEmpty(PromoDialog.getInstance().getLinkText())) {
                        InputStream inputStream = null;
                        Bitmap map = null;
                        try {
                            inputStream = activity.getAssets().open(PromoDialog.getInstance().getLinkText());
                            map = BitmapFactory.decodeStream(inputStream);

                            inputStream.close();

                            progressImageView.setImageBitmap(map);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        int width = activity.getResources().getDisplayMetrics().widthPixels;
                        int height = activity.getResources().getDisplayMetrics().heightPixels;
                        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 26) + width + StringDecoder.decode(new byte[]{}, 214) + height);

                        double ratio = 0.0d;

                        if (width < height) {
                            ratio = DeviceHelper.divide2(width, height, 1);
                        } else {
                            ratio = DeviceHelper.divide2(height, width, 1);
                        }

                        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 197) + ratio);
                        int b = 0;

                        if (ratio < 0.8) {
                            b = R.drawable.ynl;
                        } else {
                            b = R.drawable.xt7;
                        }

                        if (b > 0) {
                            progressImageView.setImageResource(b);
                        }

                    }

                    final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.v35);

                    final int sidePadding = ViewUtils.dpToPx(activity, 6);
                    final int fixBottomMargin = ViewUtils.dpToPx(activity, 30);

                    int textSize = 12;
                    Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息

                    int ori = mConfiguration.orientation; //获取屏幕方向

                    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                        textSize = 14;
                    } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                        textSize = 12;
                    }
                    if (PromoDialog.getInstance().isCancelable()) {
                        if (PromoDialog.getInstance().getTopPadding() != -1) {
                            FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                            linearLayoutParams.setMargins(sidePadding, 0, sidePadding, PromoDialog.getInstance().getTopPadding());
                            linearLayout.setLayoutParams(linearLayoutParams);
                        } else {
                            FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                            linearLayoutParams.setMargins(sidePadding, 0, sidePadding, fixBottomMargin);
                            linearLayout.setLayoutParams(linearLayoutParams);
                        }

                        final int textColor = PromoDialog.getInstance().getBottomMargin();

                        TextView headerView = new TextView(activity);
                        headerView.setMaxLines(1);
                        headerView.setGravity(Gravity.CENTER);
                        headerView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        headerView.setTextColor(activity.getResources().getColor(android.R.color.black));
                        headerView.setText(activity.getResources().getString(R.string.ijk));
                        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        final AutoSizeTextView tipText = new AutoSizeTextView(activity);
                        tipText.setMaxLines(1);
                        tipText.setGravity(Gravity.CENTER);
                        tipText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        tipText.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
                        tipText.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
                        tipText.setmMargin(ViewUtils.dpToPx(activity, 6.0f));
                        tipText.setVisibility(View.GONE);
                        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tipText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView noticeText = new AutoSizeTextView(activity);
                        noticeText.setMaxLines(1);
                        noticeText.setGravity(Gravity.CENTER);
                        noticeText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        noticeText.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
                        noticeText.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
                        noticeText.setmMargin(ViewUtils.dpToPx(activity, 6.0f));
                        noticeText.setVisibility(View.GONE);
                        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        noticeText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                noticeText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView adText = new AutoSizeTextView(activity);
                        adText.setMaxLines(1);
                        adText.setGravity(Gravity.CENTER);
                        adText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        adText.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
                        adText.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
                        adText.setmMargin(ViewUtils.dpToPx(activity, 6.0f));

                        adText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        adText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView bbTextView = new AutoSizeTextView(activity);
                        bbTextView.setMaxLines(1);
                        bbTextView.setGravity(Gravity.CENTER);
                        bbTextView.setTextColor(activity.getResources().getColor(android.R.color.black));
                        bbTextView.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
                        bbTextView.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
                        bbTextView.setmMargin(ViewUtils.dpToPx(activity, 6.0f));
                        bbTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        bbTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bbTextView.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView ccTextView = new AutoSizeTextView(activity);
                        ccTextView.setMaxLines(1);
                        ccTextView.setGravity(Gravity.CENTER);
                        ccTextView.setTextColor(activity.getResources().getColor(android.R.color.black));
                        ccTextView.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
                        ccTextView.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
                        ccTextView.setmMargin(ViewUtils.dpToPx(activity, 6.0f));
                        ccTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        ccTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ccTextView.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView ddText = new AutoSizeTextView(activity);
                        ddText.setMaxLines(1);
                        ddText.setGravity(Gravity.CENTER);
                        ddText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        ddText.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
                        ddText.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
                        ddText.setmMargin(ViewUtils.dpToPx(activity, 6.0f));
                        ddText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        ddText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ddText.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        String baseString = activity.getResources().getString(R.string.lqc);

                        tipText.setText(baseString);

                        noticeText.setText(R.string.qe6);

                        String adstring = PromoDialog.getInstance().getAdTitle() + StringDecryptor.decrypt2(new byte[]{}, 61) + PromoDialog.getInstance().getPageUrl();

                        if (!TextUtils.isEmpty(adstring)) {
                            float aa = 0;

                            for (int i = adstring.length() - 1; i >= 0; i--) {
                                char c = adstring.charAt(i);
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    aa += 0.5;
                                } else {
                                    aa += 1;
                                }
                            }

                            if (baseString.length() > aa) {
                                int count = (int) ((baseString.length() - aa) / 2.0f + 1);
                                if (count > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        buffer.append(StringDecryptor.decrypt2(new byte[]{}, 197));
                                    }
                                    adstring = buffer.toString() + adstring + buffer.toString();
                                }
                            }
                            adText.setText(adstring);

                        }

                        String bbstring = PromoDialog.getInstance().getSubtitleText() + StringDecoder.decode(new byte[]{}, 255) + PromoDialog.getInstance().getFooterText();

                        if (!TextUtils.isEmpty(bbstring)) {
                            float aa = 0;

                            for (int i = bbstring.length() - 1; i >= 0; i--) {
                                char c = bbstring.charAt(i);
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    aa += 0.5;
                                } else {
                                    aa += 1;
                                }
                            }

                            if (baseString.length() > aa) {
                                int count = (int) ((baseString.length() - aa) / 2.0f + 1);
                                if (count > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        buffer.append(StringDecryptor.decrypt2(new byte[]{}, 141));
                                    }
                                    bbstring = buffer.toString() + bbstring + buffer.toString();
                                }
                            }

                            bbTextView.setText(bbstring);
                        }

                        String ccstring = PromoDialog.getInstance().getHint();

                        if (!TextUtils.isEmpty(ccstring)) {
                            float aa = 0;

                            for (int i = ccstring.length() - 1; i >= 0; i--) {
                                char c = ccstring.charAt(i);
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    aa += 0.5;
                                } else {
                                    aa += 1;
                                }
                            }

                            if (baseString.length() > aa) {
                                int count = (int) ((baseString.length() - aa) / 2.0f + 1);
                                AppLogger.debug(StringDecoder.decode(new byte[]{}, 252), StringDecryptor.decrypt2(new byte[]{}, 4) + count);
                                if (count > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        buffer.append(StringDecryptor.decrypt2(new byte[]{}, 31));
                                    }
                                    ccstring = buffer.toString() + ccstring + buffer.toString();
                                }
                            }

                            ccTextView.setText(ccstring);
                        }

                        String ddstring = PromoDialog.getInstance().getLine3();

                        if (!TextUtils.isEmpty(ddstring)) {
                            float aa = 0;

                            for (int i = ddstring.length() - 1; i >= 0; i--) {
                                char c = ddstring.charAt(i);
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    aa += 0.5;
                                } else {
                                    aa += 1;
                                }
                            }

                            if (baseString.length() > aa) {
                                int count = (int) ((baseString.length() - aa) / 2.0f + 1);
                                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 54), StringDecryptor.decrypt2(new byte[]{}, 82) + count);
                                if (count > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        buffer.append(StringDecryptor.decrypt2(new byte[]{}, 242));
                                    }
                                    ddstring = buffer.toString() + ddstring + buffer.toString();
                                }
                            }

                            ddText.setText(ddstring);
                        }

                        final String aastring = StringDecoder.decode(new byte[]{}, 72) + PromoDialog.getInstance().getTitle();

                        Pair<AutoSizeTextView, String> xxxResult;

                        if (!TextUtils.isEmpty(PromoDialog.getInstance().getTitle())) {
                            xxxResult = createTextView(
                                    activity,
                                    aastring,
                                    baseString,
                                    textSize);

                            xxxResult.first.setTextColor(textColor);

                            applyLinkSpan(xxxResult.first, aastring, StringDecoder.decode(new byte[]{}, 242), textColor);
                        } else {
                            xxxResult = null;
                        }

                        headerView.setTextColor(textColor);
                        tipText.setTextColor(textColor);
                        noticeText.setTextColor(textColor);
                        adText.setTextColor(textColor);
                        bbTextView.setTextColor(textColor);
                        ccTextView.setTextColor(textColor);
                        ddText.setTextColor(textColor);

                        int visibility = View.GONE;

                        if (tipText.getText().length() > 0 && PromoDialog.getInstance().isShowTime()) {
                            visibility = View.VISIBLE;
                        }
                        headerView.setVisibility(visibility);
                        tipText.setVisibility(visibility);
                        noticeText.setVisibility(visibility);

                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        linearLayout.removeAllViews();

                        final int iconStyle = PromoDialog.getInstance().getTimeoutSeconds();

                        final ImageView imageView = new ImageView(activity);

                        switch (iconStyle) {
                            case 1:
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.kpi));
                                break;
                            case 2:

                                imageView.setVisibility(View.VISIBLE);

                                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wec));

                                break;
                            case 3:
                                imageView.setVisibility(View.VISIBLE);

                                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.xci));

                                break;
                            default:
                                imageView.setVisibility(View.GONE);
                                break;
                        }

                        if (!fullscreen) imageView.setVisibility(View.GONE);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String dialogText = buildDialogText(activity, iconStyle);

                                if (!TextUtils.isEmpty(dialogText)) PromoDialog.this.showDialog(activity, dialogText);

                            }
                        });

                        int width = ViewUtils.dpToPx(activity, 40);
                        int height = ViewUtils.dpToPx(activity, 50);

                        ViewGroup.LayoutParams pp = new LinearLayout.LayoutParams(width, height);

                        int dp20 = ViewUtils.dpToPx(activity, 20);
                        ((LinearLayout.LayoutParams) pp).bottomMargin = dp20;
                        ((LinearLayout.LayoutParams) pp).gravity = Gravity.CENTER_HORIZONTAL;

                        FrameLayout ad1 = (FrameLayout) view.findViewById(R.id.r9a);

                        attachImage(ad1, linearLayout, imageView, width, height);

                        linearLayout.addView(headerView, layoutParams);
                        linearLayout.addView(tipText, layoutParams);
                        linearLayout.addView(noticeText, layoutParams);

                        if (TextUtils.isEmpty(PromoDialog.getInstance().getAdTitle()) && TextUtils.isEmpty(PromoDialog.getInstance().getPageUrl())) {
                            adText.setVisibility(View.GONE);
                        } else {
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 21));
                            linearLayout.addView(adText, layoutParams);
                        }

                        if (TextUtils.isEmpty(PromoDialog.getInstance().getSubtitleText()) && TextUtils.isEmpty(PromoDialog.getInstance().getFooterText())) {
                            bbTextView.setVisibility(View.GONE);
                        } else {
                            linearLayout.addView(bbTextView, layoutParams);
                        }

                        if (!TextUtils.isEmpty(PromoDialog.getInstance().getHint())) {
                            linearLayout.addView(ccTextView, layoutParams);
                        } else {
                            ccTextView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(PromoDialog.getInstance().getTitle())) {
                            if (xxxResult != null)
                                linearLayout.addView(xxxResult.first, layoutParams);
                        } else {
                            if (xxxResult != null)
                                xxxResult.first.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(PromoDialog.getInstance().getLine3())) {
                            linearLayout.addView(ddText, layoutParams);
                        } else {
                            ddText.setVisibility(View.GONE);
                        }
                    }

                    String xxxMsg = StringDecryptor.decrypt2(new byte[]{}, 87) + Utils.getFooterInfo();

                    TextView tvFooter = (TextView) view.findViewById(R.id.nwn);

                    int wwVisible = View.GONE;

                    if (!TextUtils.isEmpty(xxxMsg)) {
                        tvFooter.setText(xxxMsg);
                        wwVisible = View.VISIBLE;
                    }

                    tvFooter.setVisibility(wwVisible);

                }
            }
        }

        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {

                public int tapCount = 0;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float xcor = event.getX();
                        float ycor = event.getY();

                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 199) + tapCount);

                        // three taps in the top-left corner
                        if (xcor < 200 && ycor < 200) {
                            if (++tapCount >= 3) {
                                tapCount = -1000;

                                try {
                                    ActivityLauncher.launchActivity(SdkManager.getInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 0) + Utils.getDebugInfo());
                            }
                        }
                    }

                    return true;
                }
            });
        }
        return view;
    }

    public final void applyLinkSpan(final AutoSizeTextView aTextView, final String text, String linkString, final int linkColor) {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(text);

        LinkSpan linkSpan = new LinkSpan(this, linkString, linkColor);

        aTextView.setMovementMethod(LinkMovementMethod.getInstance());// Make the link work

        int startIndex = text.indexOf(StringDecryptor.decrypt2(new byte[]{}, 128)) + 8;
        int endIndex = text.length();

        spanBuilder.setSpan(linkSpan, startIndex, endIndex, 0);

        aTextView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
    }

    public int getTimeoutSeconds() {
        String timeoutStr = RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 27));

        int timeoutSeconds = TextUtils.isEmpty(timeoutStr) ? SigningConfig.getInstance().getStatusCode() : Integer.parseInt(timeoutStr);

        return timeoutSeconds;
    }

    public String buildDialogText(Context activity, int iconStyle) {

        int timeoutSeconds = PromoDialog.getInstance().getTimeoutSeconds();
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 36), StringDecryptor.decrypt2(new byte[]{}, 5) + iconStyle + StringDecryptor.decrypt2(new byte[]{}, 65) + timeoutSeconds);

        String message;
        if (iconStyle == 2 && timeoutSeconds != iconStyle) {

            message = activity.getResources().getString(R.string.l_b);
        } else {
            message = RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 220));
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 192) + message);

            if (TextUtils.isEmpty(message)) {
                message = PromoDialog.getInstance().getChannelName();
            }
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 173) + message);

            if (iconStyle == 2 && TextUtils.isEmpty(message)) message = activity.getResources().getString(R.string.l_b);
        }
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 175), StringDecryptor.decrypt2(new byte[]{}, 18) + message);

        return message;
    }

    public boolean initialized = false;

    public String getChannelName() {
        return SigningConfig.getInstance().getMessage();
    }

    public final Pair<AutoSizeTextView, String> createTextView(Context activity, String finalBBStr, String baseString, int textSize) {
        final AutoSizeTextView aaTextView = new AutoSizeTextView(activity);
        aaTextView.setMaxLines(1);
        aaTextView.setGravity(Gravity.CENTER);
        aaTextView.setTextColor(activity.getResources().getColor(android.R.color.black));
        aaTextView.setmMaxTextSize(ViewUtils.dpToPx(activity, 14.0f));
        aaTextView.setmMinTextSize(ViewUtils.dpToPx(activity, 8.0f));
        aaTextView.setmMargin(ViewUtils.dpToPx(activity, 6.0f));
        aaTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        aaTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                aaTextView.setVisibility(View.VISIBLE);
            }
        }, 100);

        if (!TextUtils.isEmpty(finalBBStr)) {
            float aa = 0;

            for (int i = finalBBStr.length() - 1; i >= 0; i--) {
                char c = finalBBStr.charAt(i);
                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                    aa += 0.5;
                } else {
                    aa += 1;
                }
            }
            if (baseString.length() > aa) {
                int count = (int) ((baseString.length() - aa) / 2.0f + 1);
                if (count > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < count; i++) {
                        buffer.append(StringDecoder.decode(new byte[]{}, 193));
                    }
                    finalBBStr = buffer.toString() + finalBBStr + buffer.toString();
                }
            }
        }
        return new Pair<>(aaTextView, finalBBStr);
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String pageTitle = "";

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String pageUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int maxRetry;

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int quality) {
        this.imageQuality = quality;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setShowOnLoad(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
    }

    public boolean isShowOnLoad() {
        return showOnLoad;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public boolean autoLoop = false;

    public void onMessage(String message) {
    }

    public void onProgress(int progress) {
    }

    public void onStateChanged(int state) {
    }

    public void onLoadSuccess(String result) {
    }

    public void onStatusChanged(boolean status) {
    }
}
