package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralmevio.AgreementDialogActivity;

import app.asset.crypto.SecureStore;
import app.strings.StringDecryptor;

/**
 * Asks for the user's consent to the agreement once: shows AgreementDialogActivity while the flag isn't set and
 * hands the answer to its callback.
 */
public class PermissionRequester {

    public static final String KEY_REQUESTED = "permission_requested";

    public static PermissionRequester instance;

    public Context context;
    public Callback callback;

    public interface Callback {
        void onAccept();

        void onReject();
    }

    public static PermissionRequester getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isRequested() {
        return SecureStore.getBoolean(KEY_REQUESTED, false);
    }

    public void setRequestedFlag() {
        SecureStore.putBoolean(KEY_REQUESTED, true);
    }

    public void clearRequestedFlag() {
        SecureStore.putBoolean(KEY_REQUESTED, false);
    }

    /** Accepts at once when the flag is set; otherwise shows the agreement for the company. */
    public void request(Activity activity, int companyIndex, Callback callback) {
        this.callback = callback;
        if (isRequested()) {
            callback.onAccept();
            return;
        }
        Intent intent = new Intent(activity, AgreementDialogActivity.class);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 226), companyIndex);
        activity.startActivity(intent);
    }
}
