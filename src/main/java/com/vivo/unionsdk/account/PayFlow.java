/*
 * Coordinates a user-center or pay request that may first need an installed companion app at a
 * minimum version code. Depending on that version, it either lets the caller proceed, redirects to
 * a client activity, or sends a jump command. The start methods record the request (mode,
 * activity, pay info, callback, channel) in fields. finishPay, onFlowResult and onResume later
 * consume that state, either through dispatchPay to make the real UnionSdkCore call or through
 * reportCancel to report a cancel. commandPending and orderPending block a second start while one
 * is outstanding, and resumePending defers dispatch until the next onResume.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PayFlow {
    /**
     * Application context, used for version lookups, preferences and toasts.
     */
    private final Context context;
    /**
     * Activity the pending request targets; dispatchPay and finishPay only log and return when it
     * is null.
     */
    private Activity payActivity;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    // 0: user center, 1: pay by order, 2: pay with channel; -1 when idle
    private int payMode = -1;
    /**
     * Set once startPayByOrder proceeds; while true, a further startPayByOrder returns true at
     * once. It is cleared by clearPending, by reset when the version lookup gives zero or less, or
     * by reportCancel in mode 1.
     */
    private boolean orderPending = false;
    /**
     * Channel handed to startPayWithType in mode 2.
     */
    private int payChannel = -1;
    /**
     * Same guard as orderPending, but for startPayByCommand; reportCancel clears it in mode 0.
     */
    private boolean commandPending = false;
    /**
     * Set by onFlowResult when its first flag is true, so that the next onResume calls
     * dispatchPay; every start method clears it.
     */
    private boolean resumePending = false;

    public PayFlow(final Context context) {
        // Keeps the application context instead of the caller's context.
        this.context = context.getApplicationContext();
    }

    /**
     * Clears per-request state after a dispatch or cancel. The pending flags are cleared only when
     * the looked-up version code is zero or less. With a positive code, a pending flag survives
     * reset and keeps blocking repeat starts until clearPending or reportCancel.
     */
    private void reset() {
        this.payMode = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payChannel = -1;
        this.payActivity = null;
        if (Helpers.getAppVersionCode(this.context, StringDecryptor.decrypt(new byte[]{}, 12)) <= 0) {
            this.clearPending();
        }
    }

    /**
     * True only for a version code from 0 to 599 on a device where Helpers.isVivoMobile() holds.
     * Example: 550 gives true, so startPayByCommand returns true without recording anything.
     */
    private boolean isOldVivoVersion() {
        final int n = Helpers.getAppVersionCode(this.context, StringDecryptor.decrypt(new byte[]{}, 14));
        boolean oldVivoVersion = false;
        if (n < 0) {
            return false;
        }
        if (n < 600 && Helpers.isVivoMobile()) {
            oldVivoVersion = true;
        }
        return oldVivoVersion;
    }

    public void clearPending() {
        this.commandPending = false;
        this.orderPending = false;
    }

    /**
     * Returns true when the caller should carry on by its own path, and false when this flow took
     * over through finishPay's redirect or a jump command. reset runs first, so leftover fields
     * from an earlier request cannot leak into this one.
     */
    public boolean startPayByCommand(final Activity payActivity, final int n) {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 106));
        sb.append(n);
        sb.append(StringDecryptor.decrypt(new byte[]{}, 137));
        sb.append(payActivity);
        LOG.i(StringDecoder.decode(new byte[]{}, 145), sb.toString());
        this.reset();
        this.resumePending = false;
        if (this.commandPending || this.isOldVivoVersion()) {
            return true;
        }
        // The guard and mode are set before the version checks, so they stay set on every path
        // below.
        this.commandPending = true;
        this.payMode = 0;
        this.payActivity = payActivity;
        final int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 234));
        // Cached config gives a minimum version and a flag that enables it. An empty or
        // non-numeric minimum stays -1, and because negative codes are already rejected, the last
        // clause of the check below then never matches.
        final String cachedValue = ConfigManager.getInstance().getCachedValue(StringDecoder.decode(new byte[]{}, 107), "");
        final boolean parseBoolean = Boolean.parseBoolean(ConfigManager.getInstance().getCachedValue(StringDecryptor.decrypt(new byte[]{}, 43), ""));
        int int1 = -1;
        if (!TextUtils.isEmpty(cachedValue)) {
            try {
                int1 = Integer.parseInt(cachedValue);
            }
            catch (Exception ex) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 10), ex);
            }
        }
        // Rejects when the version code is negative, n is 0 below 9, n is 2 below 600, or the
        // device is not isVivoMobile and the code is below 600 or below the enabled config
        // minimum. Example: n 2 with code 500 redirects through finishPay(0, true) and returns
        // false.
        if (appVersionCode < 0 || (n == 0 && appVersionCode < 9) || (n == 2 && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < int1 && parseBoolean)) {
            this.finishPay(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 212), StringDecryptor.decrypt(new byte[]{}, 222));
            return false;
        }
        // Only codes below 600 that passed the checks reach here, meaning n is not 2 and the
        // device is isVivoMobile. The caller proceeds itself, with commandPending and mode 0 left
        // set.
        if (appVersionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 4));
            return true;
        }
        if (appVersionCode >= 600) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 210), StringDecryptor.decrypt(new byte[]{}, 231));
            // Codes of 600 and up send a jump command and return false.
            this.sendJumpCommand(payActivity);
        }
        return false;
    }

    /**
     * Stores the activity so finishPay can redirect from it. A code of 3370 or more passes;
     * anything lower starts the redirect and returns false.
     */
    public boolean checkVersionFor(final Activity activity) {
        this.payActivity = activity;
        final int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 253));
        if (appVersionCode >= 3370) {
            return true;
        }
        this.finishPay(0, true);
        return false;
    }

    /**
     * Asks CommandClient whether the installed app reports the named command capability.
     */
    public boolean hasCommandAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 153));
    }

    /**
     * Same capability query for a different name.
     */
    public boolean hasJumpAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 74));
    }

    /**
     * Same capability query for a different name.
     */
    public boolean hasOrderAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecryptor.decrypt(new byte[]{}, 216));
    }

    /**
     * Runs the deferred dispatch at most once. resumePending is cleared whether or not it was set,
     * so a second onResume does nothing.
     */
    public void onResume() {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 74));
        sb.append(this.payMode);
        sb.append(StringDecryptor.decrypt(new byte[]{}, 125));
        sb.append(this.resumePending);
        LOG.i(StringDecoder.decode(new byte[]{}, 61), sb.toString());
        if (this.resumePending) {
            this.dispatchPay();
        }
        this.resumePending = false;
    }

    /**
     * Sends a JumpCommand with code 25 and no extra data, addressed by the activity's package
     * name.
     */
    private void sendJumpCommand(final Activity activity) {
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, null));
    }

    /**
     * Routes by payMode to the matching UnionSdkCore call; mode -1 calls nothing. With a null
     * activity it returns before reset, leaving the state intact. Otherwise reset clears
     * payActivity, so any later dispatch only logs.
     */
    private void dispatchPay() {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 106));
        sb.append(this.payMode);
        LOG.i(StringDecoder.decode(new byte[]{}, 135), sb.toString());
        if (this.payActivity == null) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 37), StringDecryptor.decrypt(new byte[]{}, 7));
            return;
        }
        final int payMode = this.payMode;
        if (payMode == 0) {
            UnionSdkCore.getInstance().jumpToUserCenter(this.payActivity);
        }
        else if (payMode == 1) {
            UnionSdkCore.getInstance().startPay(this.payActivity, this.payInfo, this.payCallback);
        }
        else if (payMode == 2) {
            UnionSdkCore.getInstance().startPayWithType(this.payActivity, this.payInfo, this.payCallback, this.payChannel);
        }
        this.reset();
    }

    /**
     * Follows startPayByCommand, but the early exit uses checkLegacyMode and the caller's pay info
     * is stored for a later dispatch or cancel.
     */
    public boolean startPayByOrder(final Activity payActivity, final VivoPayInfo payInfo, final VivoPayCallback payCallback, final int n) {
        this.reset();
        this.resumePending = false;
        // checkLegacyMode is true for n 0, codes 9 to 599 and an isVivoMobile device; it returns
        // true before orderPending is set.
        if (this.orderPending || this.checkLegacyMode(n)) {
            return true;
        }
        this.orderPending = true;
        this.payMode = 1;
        this.payActivity = payActivity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        final int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 179));
        final String cachedValue = ConfigManager.getInstance().getCachedValue(StringDecryptor.decrypt(new byte[]{}, 99), "");
        final boolean parseBoolean = Boolean.parseBoolean(ConfigManager.getInstance().getCachedValue(StringDecryptor.decrypt(new byte[]{}, 32), ""));
        int int1 = -1;
        if (!TextUtils.isEmpty(cachedValue)) {
            try {
                int1 = Integer.parseInt(cachedValue);
            }
            catch (Exception ex) {
                LOG.e(StringDecoder.decode(new byte[]{}, 9), StringDecryptor.decrypt(new byte[]{}, 157), ex);
            }
        }
        // An order with a cpOrderNo needs code 1800 or more, and a withhold pay needs 2110 or
        // more. Otherwise the flow redirects and falls through to return false. Example: cpOrderNo
        // set with code 1700 redirects.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800) || (payInfo.isWithHoldPay() && appVersionCode < 2110))) {
            this.finishPay(0, true);
        }
        else {
            if (appVersionCode < 0 || (n == 0 && appVersionCode < 9) || (n == 2 && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < int1 && parseBoolean)) {
                this.finishPay(0, true);
                LOG.i(StringDecryptor.decrypt(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 209));
                return false;
            }
            if (appVersionCode < 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 63));
                return true;
            }
            if (appVersionCode >= 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 177), StringDecryptor.decrypt(new byte[]{}, 191));
                this.sendJumpCommand(payActivity);
            }
        }
        return false;
    }

    /**
     * Same pattern as checkVersionFor, with a threshold of 4200.
     */
    public boolean checkNewVersionFor(final Activity activity) {
        this.payActivity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 146)) < 4200) {
            this.finishPay(0, true);
            return false;
        }
        return true;
    }

    /**
     * Inclusive threshold of 5320, looked up through the context passed in.
     */
    public boolean isHighVersion(final Context context) {
        return Helpers.getAppVersionCode(context, StringDecryptor.decrypt(new byte[]{}, 134)) >= 5320;
    }

    /**
     * Sets no pending flag, unlike the other start methods.
     */
    public boolean startPayByJump(final Activity payActivity, final VivoPayInfo payInfo, final VivoPayCallback payCallback, final int payChannel, final int n, final boolean b) {
        this.reset();
        this.resumePending = false;
        final int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecryptor.decrypt(new byte[]{}, 22));
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 116));
        sb.append(appVersionCode);
        LOG.i(StringDecoder.decode(new byte[]{}, 101), sb.toString());
        // Each step ORs in another reason to redirect: a cpOrderNo below 1800, any code below 21,
        // a non-isVivoMobile device below 600, or b with a code below 1500. Example: code 20 sets
        // b3, so b5 is true.
        final boolean b2 = false | (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800);
        final boolean b3 = b2 | appVersionCode < 21;
        final boolean b4 = b3 | (appVersionCode < 600 && !Helpers.isVivoMobile());
        final boolean b5 = b4 | (b && appVersionCode < 1500);
        final Activity topActivity = UnionSdkCore.getInstance().getTopActivity();
        // A redirect also needs a top activity. Without one, the method logs and returns true with
        // payMode still -1 from reset.
        if (b5 && topActivity != null) {
            this.payMode = 2;
            this.payActivity = payActivity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            this.payChannel = payChannel;
            final HashMap<String, String> map = new HashMap<>();
            map.put(StringDecryptor.decrypt(new byte[]{}, 67), String.valueOf(26));
            map.put(StringDecoder.decode(new byte[]{}, 86), String.valueOf(true));
            // Opens the client activity from the top activity, with code 26 and true as query
            // parameters.
            JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 221), map), this.context.getPackageName(), null);
            return false;
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecryptor.decrypt(new byte[]{}, 248));
        sb2.append(b5);
        sb2.append(StringDecoder.decode(new byte[]{}, 201));
        sb2.append(topActivity);
        LOG.w(StringDecoder.decode(new byte[]{}, 250), sb2.toString());
        return true;
    }

    /**
     * n is a result code and b chooses cancel over dispatch. While the activity is not finishing
     * and n is 0 or 101, it opens the client activity with code 26 and b. Otherwise b true reports
     * a cancel and b false dispatches. Example: finishPay(0, true) on a finishing activity calls
     * reportCancel.
     */
    public void finishPay(final int n, final boolean b) {
        final Activity payActivity = this.payActivity;
        if (payActivity == null) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 143));
            return;
        }
        final boolean finishing = payActivity.isFinishing();
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 52));
        sb.append(n);
        sb.append(StringDecryptor.decrypt(new byte[]{}, 141));
        sb.append(b);
        sb.append(StringDecoder.decode(new byte[]{}, 80));
        sb.append(this.payMode);
        sb.append(StringDecryptor.decrypt(new byte[]{}, 102));
        sb.append(finishing);
        LOG.i(StringDecoder.decode(new byte[]{}, 208), sb.toString());
        if (!finishing && (n == 0 || n == 101)) {
            final HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(26));
            map.put(StringDecryptor.decrypt(new byte[]{}, 86), String.valueOf(b));
            JumpUtils.jumpToClientActivity(this.payActivity, UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 219), map), this.context.getPackageName(), null);
        }
        else if (b) {
            this.reportCancel();
        }
        else {
            this.dispatchPay();
        }
    }

    /**
     * With b false, b2 true cancels; b2 false dispatches and saves the current time in
     * SdkPreferences. With b true, it dispatches at once only when the login state is a
     * PluginConnection, and it always sets resumePending. After an immediate dispatch, reset has
     * cleared payActivity, so the onResume dispatch only logs.
     */
    public void onFlowResult(final boolean b, final boolean b2, final int n) {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(new byte[]{}, 16));
        sb.append(b);
        sb.append(StringDecryptor.decrypt(new byte[]{}, 237));
        sb.append(b2);
        sb.append(StringDecoder.decode(new byte[]{}, 93));
        sb.append(n);
        LOG.i(StringDecryptor.decrypt(new byte[]{}, 217), sb.toString());
        if (!b) {
            if (b2) {
                this.reportCancel();
            }
            else {
                this.dispatchPay();
            }
            if (!b2) {
                SdkPreferences.getInstance(this.context).saveTimestamp(System.currentTimeMillis());
            }
        }
        else {
            if (UnionSdkCore.getInstance().getLoginState() instanceof PluginConnection) {
                this.dispatchPay();
            }
            this.resumePending = true;
        }
    }

    /**
     * Mode 0 reports a login cancel and clears commandPending. Modes 1 and 2 report result -1 with
     * an OrderResultInfo built from payInfo, and only mode 1 clears orderPending. Each mode shows
     * a short toast (duration 0), then reset runs.
     */
    private void reportCancel() {
        final int payMode = this.payMode;
        if (payMode == 0) {
            UnionSdkCore.getInstance().onLoginCancel(StringDecryptor.decrypt(new byte[]{}, 28));
            this.commandPending = false;
            Toast.makeText(this.context, StringDecryptor.decrypt(new byte[]{}, 4), 0).show();
        }
        else if (payMode == 1) {
            UnionSdkCore.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
            this.orderPending = false;
            Toast.makeText(this.context, StringDecoder.decode(new byte[]{}, 47), 0).show();
        }
        else if (payMode == 2) {
            UnionSdkCore.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
            Toast.makeText(this.context, StringDecryptor.decrypt(new byte[]{}, 52), 0).show();
        }
        this.reset();
    }

    /**
     * Matches only n 0 with a code from 9 to 599 on an isVivoMobile device; a negative code gives
     * false.
     */
    private boolean checkLegacyMode(final int n) {
        final int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 119));
        boolean b = false;
        if (appVersionCode < 0) {
            return false;
        }
        if (n == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile()) {
            b = true;
        }
        return b;
    }
}
