/*
 * Decides whether a purchase should be blocked under a monthly spending cap chosen by a tier
 * value, keeps a running usage total in SharedPreferences, and shows a message dialog when it
 * blocks. initPrefs must run first, because prefs stays null until then and addUsage,
 * getStoredUsage, handleResult and resetIfNewMonth all dereference it. checkLimit is called before
 * a purchase and returns true, after showing the dialog, when it should be stopped. handleResult
 * records a successful amount. When AdClickHandler.usageTracker is present, its total overwrites
 * usage.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.sdk.core.common.ads.AdClickHandler;
import app.asset.crypto.AppLogger;
import app.asset.crypto.SecureStore;
import app.asset.crypto.ThreadUtils2;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import com.remote.RemoteConfig;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.tz.xqtwodmj.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class QuotaManager {
    /**
     * Null until initPrefs opens the file; holds the usage counters and a timestamp.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not yet loaded; checkLimit reads it once from SecureStore and reuses it afterwards.
     */
    public int tier = -1;
    /**
     * Same units as price; checkLimit divides by 100 for display, so 20000 appears as 200.
     */
    public int usage = 0;

    public final void showDialog(final String message) {
        // The dialog and its views are built on the main thread, so showDialog can be called from
        // any thread.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.getInstance().getActivity(), R.style.yut);
                dialog.setCancelable(true);
                // The back key closes it but outside taps do not, so the user must press OK or
                // back.
                dialog.setCanceledOnTouchOutside(false);
                final Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    if (lp != null) {
                        //wrap_content
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    dialogWindow.setAttributes(lp);
                }
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(SdkManager.getInstance().getActivity()).inflate(R.layout.m1s, null);
                TextView tvContent = contentView.findViewById(R.id.tv_content);
                TextView tvOK = contentView.findViewById(R.id.tv_OK);
                int mWidth = DeviceUtil.getInstance(SdkManager.getInstance().getActivity()).getScreenWidth();
                // Example: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels of content
                // width.
                int w = mWidth * 4 / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(contentView, params);
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog; the block is decided by checkLimit's return
                        // value.
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    public void addUsage(final int price) {
        // The first stored value uses getUsage(), which already includes price from this line.
        // Example: usage 1000 and price 600 give usage 1600 and a stored 2200.
        usage += price;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 136), getUsage() + price).apply();
        prefs.edit().putInt(StringDecryptor.decrypt2(new byte[]{}, 240), getStoredUsage() + price).apply();
    }

    public void initPrefs(final String prefKeyPurchase) {
        prefs = PayManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(prefKeyPurchase, Context.MODE_PRIVATE);
        usage = prefs.getInt(StringDecryptor.decrypt2(new byte[]{}, 206), 0);
        // A total restored from an earlier month may be zeroed before the first check.
        resetIfNewMonth();
    }

    public boolean checkLimit(final int price) {
        String mainlandSwitch = RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 95));
        // Returns false, allowing the purchase, unless the remote value is present and differs
        // from the compared string, or debug mode is on; a null config disables the gate.
        if (!((mainlandSwitch != null && !mainlandSwitch.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 160))) || PromoDialog.getInstance().isDebugMode())) {
            return false;
        }
        boolean ret = false;
        try {
            // The tracker's total overrides the local count; any exception is swallowed and the
            // current value is kept.
            if (AdClickHandler.usageTracker != null) {
                usage = AdClickHandler.usageTracker.getPaidAmount();
            }
        } catch (Throwable ignored) {
        }
        if (tier == -1) {
            // Whether this key is empty selects which of two keys tier is parsed from; a
            // non-numeric value makes parseInt throw.
            if (TextUtils.isEmpty(SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 203), ""))) {
                tier = Integer.parseInt(SecureStore.getString(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 13)));
            } else {
                tier = Integer.parseInt(SecureStore.getString(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 150)));
            }
        }
        String log = StringDecryptor.decrypt2(new byte[]{}, 202) + usage + StringDecryptor.decrypt2(new byte[]{}, 200) + tier + StringDecoder.decode(new byte[]{}, 131) + (usage + price);
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 144), log);
        String msg;
        // Negative tiers and tiers below 8 always block; 8 to 15 cap at 20000; 16 and 17 cap at
        // 40000; 18 and above never block.
        if (tier < 0) {
            // Show Always
            msg = StringDecryptor.decrypt2(new byte[]{}, 130);
            ret = true;
        } else if (tier < 8) {
            msg = StringDecoder.decode(new byte[]{}, 89);
            ret = true;
        } else if (tier < 16) {
            // A single price over 5000 blocks on its own; otherwise it blocks when the new total
            // would pass 20000.
            if (price > 5000) {
                ret = true;
            } else if ((usage + price) > 20000) {
                ret = true;
            }
            if (ret) {
                // Remaining allowance, clamped at zero. Example: usage 15000 leaves 5000, shown as
                // 50 once divided by 100.
                int yuan = (int) (Math.max((20000 - usage), 0));
                final DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt2(new byte[]{}, 199));
                final String moneyString = df.format((float) yuan / 100);
                msg = StringDecoder.decode(new byte[]{}, 151) + moneyString + StringDecryptor.decrypt2(new byte[]{}, 131);
            } else {
                return false;
            }
        } else if (tier < 18) {
            // Same rule with a 10000 single-price limit and a 40000 total.
            if (price > 10000) {
                ret = true;
            } else if ((usage + price) > 40000) {
                ret = true;
            }
            if (ret) {
                int yuan = (int) (Math.max((40000 - usage), 0));
                final DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 163));
                final String moneyString = df.format((float) yuan / 100);
                msg = StringDecoder.decode(new byte[]{}, 155) + moneyString + StringDecoder.decode(new byte[]{}, 52);
            } else {
                return false;
            }
        } else {
            // No limit from this tier on
            return false;
        }
        // Reached only when ret is true, so every shown dialog comes with a true result.
        showDialog(msg);
        return ret;
    }

    public void handleResult(final PayParams params) {
        // Resetting first makes a purchase in a new month count from zero.
        resetIfNewMonth();
        // Result code 0 counts as success, and the sub code is taken as the amount.
        if ((0 == params.getResultCode())) {
            addUsage(params.getSubCode());
            prefs.edit().putLong(StringDecryptor.decrypt2(new byte[]{}, 150), System.currentTimeMillis()).apply();
            try {
                if (AdClickHandler.usageTracker != null) {
                    AdClickHandler.usageTracker.addPaidAmount(params.getSubCode());
                    // After adding to the tracker, its total replaces the local count.
                    usage = AdClickHandler.usageTracker.getPaidAmount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public int getStoredUsage(){
        // Returns 0 when nothing is stored.
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 17), 0);
    }

    public int getUsage() {
        return usage;
    }

    public void resetIfNewMonth() {
        final Calendar cal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);
        int monthNow = cal.get(Calendar.MONTH);
        // When no timestamp is stored, it defaults to now, so the months match and nothing resets.
        cal.setTimeInMillis(prefs.getLong(StringDecryptor.decrypt2(new byte[]{}, 113), now));
        // Only the Calendar.MONTH fields are compared.
        if (monthNow != cal.get(Calendar.MONTH)) {
            //Reset
            prefs.edit().putInt(StringDecryptor.decrypt2(new byte[]{}, 140), 0).apply();
            usage = 0;
        }
    }

}
