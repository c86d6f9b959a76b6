package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.PayPromptUi;
import com.vivo.unionsdk.url.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;

// The SDK's own screen: it hosts the page that JumpUtils.jumpToClientActivity opened with its params,
// the pay prompt for the page code 1002 that VerifyHandler sends, else a web page
public class ClientActivity extends Activity {
    public static final String EXTRA_PARAMS = "unionsdk_params";

    private BaseActivityHandler handler;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_PARAMS);
        Map<String, String> params = extra instanceof Map ? (Map<String, String>) extra : new HashMap<String, String>();
        handler = String.valueOf(1002).equals(params.get(StringDecoder.decode(new byte[]{}, 63)))
                ? new PayPromptUi(this, params) : new WebViewActivity(this, params);
        handler.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.onResume();
    }

    @Override
    protected void onPause() {
        handler.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!handler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
