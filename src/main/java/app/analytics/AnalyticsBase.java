package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A game statistics plugin that com.evtelin's AnalyticsManager loads by name; each call it does not take is
 * left empty.
 */
public abstract class AnalyticsBase {

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void init(Context context) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventKey) {
    }

    public void event(Context context, String eventKey, String label) {
    }

    public void event(Context context, String eventKey, HashMap<String, String> args) {
    }

    public void eventValue(Context context, String key, HashMap<String, String> extras, int count) {
    }

    public void startLevel(String levelKey) {
    }

    public void finishLevel(String levelKey, String label) {
    }

    public void failLevel(String levelKey, String cause) {
    }

    public void setPlayerLevel(int level) {
    }

    public void pay(double money, double diamond, int type) {
    }

    public void pay(double money, String item, int amount, double diamond, int type) {
    }

    public void buy(String itemId, int amount, double diamond) {
    }

    public void use(String itemId, int amount, double diamond) {
    }

    public void bonus(double diamond, int id) {
    }

    public void bonus(String bonusId, int count, double price, int state) {
    }

    public void profileSignIn(String puid) {
    }

    public void profileSignIn(String provider, String puid) {
    }

    public void profileSignOff() {
    }

    public void onPageStart(String id) {
    }

    public void onPageEnd(String id) {
    }

    public void crashUpload(String eventKey, HashMap<String, Object> args) {
    }

    public void realTimeUpload(String eventKey, HashMap<String, Object> args) {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCommonParameter(Map<String, Object> extra) {
    }

    public void trackCustomParameter(String customerId) {
    }
}
