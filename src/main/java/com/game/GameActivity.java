/*
 * Hosts the Cocos2d-x game and connects it to the AdManager singleton and to the game's native
 * code. Results arrive as EventBus events on the main thread through event and adevent. They are
 * turned into strings and posted to the GL thread, where the matching native callback receives
 * them. Calls going the other way, such as the orderPay overloads, are handed to AdManager, mostly
 * after moving to the main thread. Activity lifecycle calls are forwarded to a LifecycleDelegate,
 * which also supplies the Lifecycle that AdManager observes.
 */
package com.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IStart;

import java.util.ArrayList;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.ThreadUtils2;
import app.asset.crypto.AppLogger;
import app.cdkey.dialog.EventParams;
import app.cdkey.dialog.AdManager;
import app.cdkey.dialog.LifecycleDelegate;
import app.cdkey.dialog.ConnectionConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends Cocos2dxActivity implements LifecycleOwner, IStart {

    /**
     * Set only by initViewModel during onCreate. onPause, onResume and both key handlers
     * dereference it, so they rely on onCreate having run first.
     */
    public AdManager gameManager;
    /**
     * Static, so it is shared across activity instances and has no synchronization.
     * PayResultCallCocos2dx appends one entry for each result matching its first message case, and
     * ClearPayList removes entries.
     */
    public static ArrayList<String> payList=new ArrayList<>();
    /**
     * Removes at most one entry: the first whose text contains the decimal form of total_fee.
     * Matching is by substring, so a total_fee of 10 also matches an entry holding "100". Nothing
     * changes if no entry matches.
     */
    public static void ClearPayList(int total_fee){
        for (int i=0;i<payList.size();i++){
            if (payList.get(i).contains(total_fee+"")){
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Joins the entries in insertion order and puts a separator from StringDecryptor.decrypt2
     * between neighbours. For example, entries a, b and c give a+sep+b+sep+c. An empty list gives
     * an empty string, and a single entry is returned unchanged.
     */
    public static String GetPayList(){
        if (payList.size()<1){
            return "";
        }
        String result="";
        result=result+payList.get(0);
        for (int i=1;i<payList.size();i++){
            result+=StringDecryptor.decrypt2(new byte[]{} ,0x36)+payList.get(i);
        }
        return result;
    }

    /**
     * Created at field initialization with this activity, so getLifecycle already works before
     * onCreate runs.
     */
    public LifecycleDelegate gameLifecycle = new LifecycleDelegate(this);

    public void requestGameParamCallCreator(String number1,int number2){
    }

    public void requestCashInfoCallCreator(int total_fee, int cash, String blax) {
    }

    public void requestInviteInfoCallCreator(int invite, String shareurl, String wxopenid) {
    }

    public void requestNetCashInfoCallCreator(int invite, String shareurl, String wxopenid) {
    }

    public void requestHbGroupInfoCallCreator(int invite, String shareurl, String wxopenid) {
    }

    public boolean redeemEnable(){
        return AdManager.getInstance().redeemEnable();
    }

    /**
     * Static, so callers need no activity instance; the answer comes from the AdManager singleton,
     * like the other thin delegating methods here.
     */
    public static boolean checkHasCutout(){
       return AdManager.getInstance().checkHasCutout();
    }

    /**
     * 登录结果
     * @param code
     */
    public void loginResultCallCocos2dx(final boolean code) {
        // Picks one of two decoded strings from the login outcome and hands it to the native
        // LoginCallBack on the GL thread, as the other ...CallCocos2dx methods do.
        String newresult = code ? StringDecoder.decode(new byte[]{}, 0xb):StringDecryptor.decrypt2(new byte[]{},0x9d);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LoginCallBack(newresult);
            }
        });
    }

    public void loginResultCallCreator(boolean code){

    }

    /**
     * 广告结果
     * @param type
     * @param config
     */
    public void AdResultCall(final boolean type,final ConnectionConfig config) {
        // Fills a decoded format string with seven values in this order: config name, the success
        // flag, port, host, path, protocol and comment.
        String retString = String.format(StringDecoder.decode(new byte[]{},0xb7),
                config.getName(),type , config.getPort(),config.getHost(),config.getPath(),config.getProtocol(), config.getComment());
        final String newresult = retString;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                VideoCallBack(newresult);
            }
        });
    }

    /**
     * 广告点击
     * @param adid
     */
    public void AdClickedCall(String adid) {
    }

    /**
     * Each orderPay overload is static and only schedules the matching AdManager.orderPay on the
     * main thread. It returns before the payment call runs and passes nothing back directly; any
     * outcome arrives later as an event.
     */
    public static void orderPay(final String orderId, final int adType) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, adType);
            }
        });
    }

    public static void orderPay(final String orderId,final String itemName) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, itemName);
            }
        });
    }

    public static void orderPay(final String orderId, final int adType, final String attach) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, adType, attach);
            }
        });
    }

    public static void orderPay(final String orderId, final int total_fee, final int playerid, final String attach) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, total_fee,playerid,attach);
            }
        });
    }

    public static void orderPay(final String orderId,final int total_fee,final String itemName,final String desc,final int option,final String aparam,final String payway,final String num) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, total_fee,itemName,desc,option,aparam,payway,num);
            }
        });
    }
    public static void orderPay(final String orderId,final int total_fee,final String itemName,final String desc,final int option,final String aparam,final String payway,final String num,final String appid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, total_fee,itemName,desc,option,aparam,payway,num,appid);
            }
        });
    }

    /**
     * Unlike the orderPay overloads, this method and the two fee lookups below call AdManager
     * directly on the caller's thread.
     */
    public static void orderPayWithType(String registerWay, int adType, int orderId, String pkgName) {
        AdManager.getInstance().orderPayWithType(registerWay, adType,orderId,pkgName);
    }
    public static String getFeeItemByTypeAndId(int adType,String pkgName) {
        return AdManager.getInstance().getFeeItemByTypeAndId(adType, pkgName);
    }

    public static String getDefaultFeeItem(String appName){
        return AdManager.getInstance().getDefaultFeeItem(appName);
    }

    /**
     * 请求CDKEY结果
     * @param code
     * @param msg
     * @param form
     */
    public void requestCDKeyCallCocos2dx(final String code, final String msg, final String form) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Joins code, msg and form with two decoded separators into the single string that
                // CDKeyCallBack takes.
                CDKeyCallBack(code + StringDecoder.decode(new byte[]{}, 0x56) + msg + StringDecoder.decode(new byte[]{}, 0xf2) + form);
            }
        });
    }

    public static String getScreenSafeRect(){
        String result = AdManager.getInstance().getScreenSafeRect();
        return result;
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN, and only while the activity is
     * registered, from onCreate to onDestroy. The layout of the args array depends on the code.
     * Code 0 expects a Boolean first. Codes 1 and 2 share one path and expect a Boolean and a
     * String. Codes 11 and 14 expect three Strings. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventParams event) {
        if (event == null) return;
        Object[] data = event.getArgs();
        switch (event.getCode()) {
            case 0:
                loginResultCallCocos2dx((Boolean) data[0]);
                break;
            case 1:
            case 2:
                getUserInfoResultCallCocos2dx((Boolean) data[0], (String) data[1]);
                break;
            case 11://支付查询 回调
                PayResultCallCocos2dx((String) data[0], (String) data[1], (String) data[2]);
                break;
            case 14://请求CDKEY
                requestCDKeyCallCocos2dx((String) data[0], (String) data[1], (String) data[2]);
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ConnectionConfig x) {
        if (x == null) return;
        // Only two retry values lead to action. A value of 0 reports a click with the config name.
        // A value of 3 reports an ad result unless the type equals a decoded string; mode 0 counts
        // as success and any other mode as failure. Any other value is only logged.
        int retries = x.getRetries();

        String price = x.getName();
        String registerType = x.getType();
        int aFlag = x.getMode();

        AppLogger.debug(StringDecoder.decode(new byte[]{},0x8b), StringDecryptor.decrypt2(new byte[]{} ,0xbe) + x.getRetries()+
                StringDecryptor.decrypt2(new byte[]{} ,0x63) + price);

        if (retries == 0) {
                AdClickedCall(price);
        } else if (retries == 3) {
            if (!registerType.equals(StringDecryptor.decrypt2(new byte[]{},0x69))) {
                if (aFlag == 0) {
                    AdResultCall(true, x);
                }else {
                    AdResultCall(false, x);
                }
            }
        }
    }

    /**
     * 获取登录用户数据结果
     * @param code
     * @param msg
     */
    public void getUserInfoResultCallCocos2dx(boolean code, String msg) {
        // Appends one of two decoded suffixes, chosen by code, to msg. It logs the result, then
        // forwards it to GetUserInfoCallBack on the GL thread.
        String retString = "";
        if (code) {
            retString = msg+StringDecryptor.decrypt2(new byte[]{},0xd1);
        } else {
            retString = msg+StringDecoder.decode(new byte[]{},0x89);
        }
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 0x52), StringDecryptor.decrypt2(new byte[]{} ,0x99) + retString );
        final String newresult = retString;

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GetUserInfoCallBack(newresult);
            }
        });
    }
    public void getUserInfoResultCallCreator(boolean code, String msg){


    }

    /**
     * 支付结果
     * @param msg
     * @param notify_url
     * @param orderId
     */
    public void PayResultCallCocos2dx(String msg,String notify_url, String orderId) {
        AppLogger.debug(StringDecryptor.decrypt2(new byte[]{} ,0x64),
                StringDecryptor.decrypt2(new byte[]{} ,0xaa) + msg + StringDecoder.decode(new byte[]{}, 0xe0)+ notify_url + StringDecryptor.decrypt2(new byte[]{} ,0x9c) + orderId);

        // The default value, sent alone to the native side when msg matches none of the three
        // cases below.
        String retString=StringDecryptor.decrypt2(new byte[]{} ,0xa8);
        if (msg.equals(StringDecoder.decode(new byte[]{}, 0xf9))) {
            retString =notify_url+ StringDecryptor.decrypt2(new byte[]{} ,0xca)+orderId;
            // Only this outcome is recorded in payList, where GetPayList can later read it and
            // ClearPayList remove it.
            payList.add(retString);
        }else if (msg.equals(StringDecoder.decode(new byte[]{}, 0x3d))) {
            retString = notify_url  + StringDecoder.decode(new byte[]{}, 0xfe) + orderId;
        } else if (msg.equals(StringDecryptor.decrypt2(new byte[]{} ,0x56))) {
            retString = notify_url + StringDecoder.decode(new byte[]{}, 0xe6) + orderId;
        }
        final String newresult = retString;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PayCheckCallBack(newresult);
            }
        });

    }

    public void requestIntegralDataCallCreator(String code, String msg){
   }

    public int getMusicVolume(){
        return AdManager.getInstance().getMusicVolume();
    }
    public void reportIntegral(String price){
        AdManager.getInstance().reportIntegral(price);
    }

    public void getIntegralData(){
        AdManager.getInstance().getIntegralData();
    }

    /**
     * 打开积分墙
     */
    public void openIntegralActivity(){
        AdManager.getInstance().openIntegralActivity();
    }

    public String getTasksActvitys(){
        return AdManager.getInstance().getTasksActvitys();
    }

    /**
     * 获取SSID
     * @return
     */
    public String getWifiSSID(){
        return AdManager.getInstance().getWifiSSID();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate. initViewModel must run before
        // gameLifecycle.onCreate so that gameManager exists for the lifecycle callbacks that
        // follow.
        EventBus.getDefault().register(this);
        initViewModel();
        gameLifecycle.onCreate(savedInstanceState, this);
    }

    /**
     * Implemented in native code. Each one is called here only from a Runnable posted with
     * Cocos2dxHelper.runOnGLThread.
     */
    public static native void GetUserInfoCallBack(String code);
    public static native void CDKeyCallBack(String theMd5Callback);
    public static native void PayCheckCallBack(String code);
    public static native void LoginCallBack(String code);
    public static native void VideoCallBack(String symbol);

    @Override
    public void onPause() {
        super.onPause();
        // Turns key handling off while paused; until it is turned back on, onKeyUp and onKeyDown
        // return false.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the key state that AdManager reports through isKey, passing 600 as the second
        // argument.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus no longer delivers events to this
        // activity.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();

        if (!this.isTaskRoot()) {
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only triggers
        // gameLifecycle.release().
        gameLifecycle.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false marks the event as unhandled and skips the Cocos2d-x key handling
        // entirely.
        if (!gameManager.getKeyEnable())return false;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable())return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView app = new Cocos2dxGLSurfaceView(this);
        // Requests a 5-6-5 RGB colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        app.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return app;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        gameLifecycle.onActivityResult(this, requestCode, responseCode, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Passes the new focus state to gameLifecycle.showAdIfAllowed on every focus change, after
        // the default handling.
        gameLifecycle.showAdIfAllowed(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to SdkBootstrap first. Its result is ignored, and normal dispatch
        // always follows.
        app.report.SdkBootstrap.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // 生命周期委托
        return gameLifecycle.getLifecycle();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    /**
     * Called from onCreate. It binds the singleton to this activity and registers it as an
     * observer of the Lifecycle that gameLifecycle provides, so AdManager receives lifecycle
     * events from then on.
     */
    public void initViewModel() {
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

}
