/*
 * Parses a notice configuration from JSON once, then shows its notices one at a time in a modal
 * dialog. NumberFullIs fills StringMap with ReportConfig entries and builds intArray, a queue of
 * integers sorted in descending order. showNextNotice takes the head of that queue and selects the
 * entry whose depth equals it. On the main thread, a preference-backed rule chosen by the entry's
 * count decides whether to show it after one second or move on to the next entry. The dialog's
 * confirm button either exits the app or advances the queue, and all of this state lives on the
 * instance returned by getSelf.
 */
package app.login.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.config.store.PromoDialog;
import app.asset.crypto.AppLogger;
import app.asset.crypto.PrefsHelper;
import app.asset.crypto.MainHandler;
import app.asset.crypto.ThreadUtils2;
import app.asset.report.ReportManager;
import app.asset.report.api.EventReporter;
import app.image.decode.ActivityTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Serves as the log tag and as the first argument to every PrefsHelper read and write, so all
     * display counters share it.
     */
    public static String tag = StringDecryptor.decrypt2(new byte[]{},99);
    /**
     * Created lazily by getSelf; it holds the parsed queue and map that successive showNextNotice
     * calls consume.
     */
    public static NoticeDialog self_this;
    /**
     * Notice selected by the latest showNextNotice call; the delayed runnables there read this
     * field when they run, not when they are posted.
     */
    public ReportConfig item;
    public TextView login_notice_tip;
    public TextView login_notice_title;
    public Button login_notice_confirm;


    /**
     * Remaining queue values, sorted descending by NumberFullIs; each showNextNotice call removes
     * the first element.
     */
    public Integer[] intArray;
    public Object[] objtArray;
    /**
     * Filled with one value per parsed JSON element, then replaced by showNextNotice with a copy
     * of intArray.
     */
    public List<Integer> arrayList = new ArrayList<>();
    public Dialog loginDialog;
    /**
     * Set after the first NumberFullIs call even if the input was empty or failed to parse, so the
     * configuration is never read again.
     */
    public boolean isNoticeLoaded;



    /**
     * Parsed entries keyed by one string field of each element; a repeated key overwrites the
     * earlier entry, so the map can hold fewer entries than the queue.
     */
    public HashMap<String, ReportConfig> StringMap = new HashMap<>();

    /**
     * Does nothing when no global reporter has been set.
     */
    public static void reportEvent(Context context, HashMap<String, String> map) {
        EventReporter reporter = ReportManager.reporter;
        if (reporter != null) {
            reporter.onEvent(context, StringDecryptor.decrypt2(new byte[]{},232), map);
        }

    }


    public static NoticeDialog getSelf() {
        if (self_this == null) {
            self_this = new NoticeDialog();
        }
        return self_this;
    }

    public static String getTag() {
        return tag;
    }

    public static void exitApp(NoticeDialog classGoogleAd) {
        classGoogleAd.finishAllAndExit();
    }

    public static Dialog getLoginDialog(NoticeDialog classGoogleAd) {
        return classGoogleAd.loginDialog;
    }

    public static ReportConfig getItem(NoticeDialog classGoogleAd) {
        return classGoogleAd.item;
    }





    // 配置中包含公告且仍有未展示的公告时返回true
    public boolean SullamentRatio(String json) {

        // The marker is searched in the serialized text of the whole object, so a match in any key
        // or value counts; after that, the result depends only on whether entries remain in
        // StringMap.
        if (!TextUtils.isEmpty(json)){
            try {
                JSONObject ratio2 = new JSONObject(json);
                if (ratio2.toString().contains(StringDecoder.decode(new byte[]{},95))){

                    if (StringMap.isEmpty()){
                        return false;
                    }
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }else {
            AppLogger.debugTrace(tag,StringDecryptor.decrypt2(new byte[]{},141));
            return false;
        }

    }


    /**
     * Casts each element; a non-Integer element throws ClassCastException, and empty input gives
     * an empty array.
     */
    public Integer[] giveIntArray(Object[] objects) {
        Integer[] t = new Integer[objects.length];
        for (int i=0;i< objects.length;i++){
            t[i] = (Integer) objects[i];
        }
        return t;
    }

    /**
     * 仅在首次调用时解析公告配置
     *
     * @param json 公告配置
     */
    public final void NumberFullIs(String json) {
        if (isNoticeLoaded) {
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject config = new JSONObject(json);
                String log = config.toString();
                // Nested data is read only when the marker appears somewhere in the text.
                if (log.contains(StringDecoder.decode(new byte[]{-21,-124,-29,-118,-28,-86,-59,-79,-40,-69,-34}, 135))) {
                    JSONArray report = config.optJSONObject(StringDecoder.decode(new byte[]{},131))
                            .optJSONArray(StringDecryptor.decrypt2(new byte[]{},16));

                    AppLogger.debugMessage(tag,StringDecryptor.decrypt2(new byte[]{},239) + report.length());

                    for (int i = 0; i < report.length(); i++) {
                        ReportConfig ratio = new ReportConfig();
                        JSONObject data = report.optJSONObject(i);
                        ratio.setKind(data.optString(StringDecryptor.decrypt2(new byte[]{},214), StringDecryptor.decrypt2(new byte[]{},207)));
                        ratio.setTitle(data.optString(StringDecoder.decode(new byte[]{},234), ""));
                        ratio.setLabel(data.optString(StringDecoder.decode(new byte[]{},159), StringDecoder.decode(new byte[]{},67)));
                        // parseInt throws NumberFormatException on non-numeric text; that is not a
                        // JSONException, so it leaves the method before isNoticeLoaded is set.
                        ratio.setDepth(Integer.parseInt(data.optString(StringDecoder.decode(new byte[]{},190), StringDecoder.decode(new byte[]{},156))));

                        int i1 = Integer.parseInt(data.optString(StringDecoder.decode(new byte[]{},88), StringDecryptor.decrypt2(new byte[]{},253))) ;
                        ratio.setCount(i1);
                        // Width is read only for count 1003, where it is the maximum number of
                        // times the notice may be shown; for other counts it keeps the
                        // ReportConfig default.
                        if (i1 == 1003) {
                            ratio.setWidth(Integer.parseInt(data.optString(StringDecryptor.decrypt2(new byte[]{},105), StringDecoder.decode(new byte[]{},46))));
                        }
                        ratio.setHeight(Integer.parseInt(data.optString(StringDecryptor.decrypt2(new byte[]{},46), StringDecoder.decode(new byte[]{},170))));



                        // Every element adds a queue value below, even when its map key repeats an
                        // earlier one.
                        StringMap.put(data.optString(StringDecoder.decode(new byte[]{},110), StringDecryptor.decrypt2(new byte[]{},117)), ratio);
                        arrayList.add(Integer.parseInt(data.optString(StringDecryptor.decrypt2(new byte[]{},186), StringDecryptor.decrypt2(new byte[]{},51))) );
                    }

                    objtArray = arrayList.toArray();
                    // Boxed Integer array, so the sort below compares unboxed values.
                    intArray = giveIntArray(objtArray);

                    AppLogger.debugMessage(tag,StringDecoder.decode(new byte[]{},108)+ objtArray.length+StringDecryptor.decrypt2(new byte[]{},36)+intArray.length);

                    // 按降序排列
                    for (int i = 0; i< intArray.length;i++){
                        for (int j = i+1 ;j<intArray.length;j++){
                            if (intArray[i]<intArray[j]){
                                int temp = intArray[i];
                                intArray[i] = intArray[j];
                                intArray[j] = temp;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isNoticeLoaded = true;
    }


    /**
     * 展示通知
     * @param json 公告配置
     */
    public void showNextNotice(String json) {
        // Closes a previous notice before the next one is chosen; the confirm handler relies on
        // this when it advances the queue.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

        // After the first call this returns at once, so later calls keep working on the queue
        // already parsed.
        NumberFullIs(json);


        if (! SullamentRatio(json)) {
            return;
        }

        // An empty queue means every notice has been consumed.
        if (intArray.length <= 0) {
            return;
        }
        arrayList = new ArrayList<>(Arrays.asList(intArray));
        // 获取通知内容
        item = null;
        // Picks the entry whose depth equals the current largest queue value; if several match,
        // the last one in HashMap iteration order wins.
        Iterator<Map.Entry<String, ReportConfig>> item2 = StringMap.entrySet().iterator();
        while (item2.hasNext()) {
            Map.Entry<String, ReportConfig> entry = item2.next();
            ReportConfig item01 = entry.getValue();
            if (item01.getDepth() == arrayList.get(0)) {
                item = item01;
            }
        }
        // 修改未展示队列
        AppLogger.debugMessage(tag,StringDecryptor.decrypt2(new byte[]{},124) + arrayList);
        // The head is consumed even when no entry matched, in which case the method returns below
        // and the chain stops for this call.
        arrayList.remove(0);
        if (item != null) {
            // Removal uses the entry's kind as the map key.
            StringMap.remove(item.getKind());
        }
        intArray = giveIntArray(arrayList.toArray());
        AppLogger.debugMessage(tag,StringDecryptor.decrypt2(new byte[]{},134) + intArray);

        if (item != null) {
            AppLogger.debugMessage(tag,StringDecoder.decode(new byte[]{},239) + item.getKind() + StringDecryptor.decrypt2(new byte[]{},188)
                    + item.getCount());
        }else {
            return;
        }

        // Preference checks and scheduling run on the main thread; every branch either posts
        // showNotice or recurses to skip this notice.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int adCount = item.getCount();
                switch (adCount) {
                    case 1001:// 每个公告只出现一次
                        // Once-only rule: the flag is stored before the dialog is posted, so a
                        // notice that is interrupted still counts as shown.
                        if (!PrefsHelper.getBoolean(tag,StringDecryptor.decrypt2(new byte[]{},85) + item.getKind(), false)) {
                            PrefsHelper.putBoolean2(tag,StringDecryptor.decrypt2(new byte[]{},79) + item.getKind(), true);
                            MainHandler.postDelayed3(new Runnable() {
                                @Override
                                public void run() {
                                    showNotice(item, json);
                                }
                            }, 1000);
                        } else {
                            // Each recursion consumes one queue value, so the depth of recursion
                            // is bounded by the queue length.
                            showNextNotice(json);
                        }
                        break;
                    case 1002: // 每个公告将, 每天第一次进入游戏出现
                        // Stores the day of the year; e.g. saved 45 and today 45 skips to the next
                        // notice, while today 46 stores 46 and shows it.
                        int saveDay = PrefsHelper.getInt(tag, StringDecryptor.decrypt2(new byte[]{},38) + item.getKind(), -1);
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(Calendar.DAY_OF_YEAR);
                        if (saveDay == -1 || saveDay != day) {
                            PrefsHelper.putInt2(tag,StringDecoder.decode(new byte[]{},44) + item.getKind(), day);// 保存到本地

                            AppLogger.debugMessage(tag,StringDecoder.decode(new byte[]{},62)
                                    + PrefsHelper.getInt(tag,StringDecryptor.decrypt2(new byte[]{},132), 0));
                            MainHandler.postDelayed3(new Runnable() {
                                @Override
                                public void run() {
                                    showNotice(item, json);
                                }
                            }, 1000);
                        } else {
                            showNextNotice(json);
                        }
                        break;
                    case 1003:// 每个公告最多展示指定次数

                        int showtimes = PrefsHelper.getInt(tag,StringDecoder.decode(new byte[]{},93) + item.getKind(), 0);
                        // Count-limited rule: with width 3, stored values 0, 1 and 2 each show the
                        // notice and store 1, 2 and 3; at 3 it is skipped.
                        if (showtimes < item.getWidth()) {
                            PrefsHelper.putInt2(tag,StringDecryptor.decrypt2(new byte[]{},160) + item.getKind(), ++showtimes);

                            AppLogger.debugMessage(tag,StringDecoder.decode(new byte[]{},112)
                                    + PrefsHelper.getInt(tag,StringDecoder.decode(new byte[]{},44) + item.getKind(), 0));
                            MainHandler.postDelayed3(new Runnable() {
                                @Override
                                public void run() {
                                    showNotice(item, json);
                                }
                            }, 1000);
                        } else {
                            showNextNotice(json);
                        }
                        break;
                }
            }
        });


    }

    /**
     * 关闭所有Activity，关闭应用
     */
    public final void finishAllAndExit() {
        // Finishes every task of the app on API 21 and above, then the current activity, and
        // finally ends the process with System.exit(0).
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        ActivityManager manager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 67));
        List<ActivityManager.AppTask> list;
        if (Build.VERSION.SDK_INT >= 21) {
            list = manager.getAppTasks();
            if (list != null) {
                Iterator<ActivityManager.AppTask> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.AppTask ele = iterator.next();
                    AppLogger.debugMessage(tag,StringDecryptor.decrypt2(new byte[]{},46) + ele.getTaskInfo());
                    ele.finishAndRemoveTask();
                }
            }

        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);

    }

    /**
     * 登录展示公告
     */
    public void showNotice(ReportConfig item, String json) {
        // isDestroyed needs API 17, so the version check must come before it in this short-circuit
        // condition.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The event is reported with the notice's kind before any view is built, so it is sent
        // even if inflation fails later.
        HashMap<String, String> eventValues = new HashMap<>();
        eventValues.put(StringDecoder.decode(new byte[]{},131), item.getKind());
        eventValues.put(StringDecryptor.decrypt2(new byte[]{},88), StringDecryptor.decrypt2(new byte[]{},4));
        reportEvent(activity,eventValues);

        PromoDialog.getInstance().hideStatusBar(activity);

        // The dialog is neither cancelable nor closed by touching outside it, so the confirm
        // button is the only way to close it.
        loginDialog = new Dialog(activity, R.style.pzf);
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        RelativeLayout root = null;

        // The layout depends on PromoDialog's image quality setting; both layouts must contain the
        // same view ids looked up below.
        if (PromoDialog.getInstance().getImageQuality() == 0) {
            root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.wcc, null);
        } else {
            root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.zvr, null);
        }


        login_notice_tip = (TextView) root.findViewById(R.id.login_notice_tip);

        login_notice_title = (TextView) root.findViewById(R.id.login_notice_title);

        login_notice_confirm = (Button) root.findViewById(R.id.login_notice_confirm);

        login_notice_tip.setText(item.getTitle());
        login_notice_title.setText(item.getLabel());
        login_notice_tip.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Height selects both the button text and the click action; any other value keeps the
        // layout's default text, and the button then only closes the dialog.
        if (item.getHeight() == 1) {
            login_notice_confirm.setText(R.string.to6);
        } else if (item.getHeight() == 2) {
            login_notice_confirm.setText(R.string.fxp);
        }

        login_notice_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getHeight() == 1) {
                    exitApp(NoticeDialog.this);
                } else if (item.getHeight() == 2) {
                    showNextNotice(json);
                }
                // For height 2, showNextNotice only posts the next dialog with a one-second delay,
                // so this still cancels the dialog that was clicked; for height 1, the process has
                // already exited.
                NoticeDialog.getLoginDialog(NoticeDialog.this).cancel();
            }
        });

        loginDialog.setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout ll = (LinearLayout) root.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams ll_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // -2 is WRAP_CONTENT; the container is centered in the dialog's full-screen root.
        ll_params.height = -2;
        ll_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setLayoutParams(ll_params);

        loginDialog.show();
    }
}
