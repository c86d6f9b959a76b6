/*
 * Starts a background configuration check and validates the canonical names of two shared
 * interfaces. init runs only when the core's self-check setting is on and the environment is not
 * dynamic, and then hands a ConfigVerifyTask to a worker thread.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.strings.StringDecoder;

public class SdkInitializer {
    public static void init(Context context) {
        if (UnionSdkCore.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            String prefix = StringDecoder.decode(new byte[]{}, 242);
            // The flag is queried again here; given the guard, it appends false unless its value
            // changed between the two calls.
            String str = prefix + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 68), str);
            // Verification runs off the calling thread, so init returns before it finishes.
            ThreadUtils.runOnWorkerThread(new ConfigVerifyTask(context));
        }
    }

    // Fails when the shared interfaces no longer carry their expected canonical names.
    public static void verifyInterfaceNames() {
        boolean equals = TextUtils.equals(StringDecoder.decode(new byte[]{}, 230), ISdkClient.class.getCanonicalName());
        boolean equals2 = TextUtils.equals(StringDecoder.decode(new byte[]{}, 17), IClientPolicy.class.getCanonicalName());
        // Both names must match; a mismatch in either throws.
        if (!equals || !equals2) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 186));
        }
    }
}
