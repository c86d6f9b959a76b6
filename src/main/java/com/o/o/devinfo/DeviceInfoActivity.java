package com.o.o.devinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.remote.RemoteConfig;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.tz.xqtwodmj.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sdk.launch.ActivityLauncher;
import app.asset.crypto.AppLogger;
import app.log.printer.Logger;
import app.report.ReportConfig;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceInfoActivity extends Activity {
    public EditText serialEdit;
    public Spinner modeSpinner;

    public Spinner targetSpinner;
    public Spinner channelSpinner;
    public Spinner bpSpinner;
    public Spinner langSpinner;
    public Spinner nhgSpinner;
    public Spinner dpgSpinner;
    public Spinner keySpinner;
    public EditText rixEdit;
    public EditText et9Edit;
    public EditText t4yEdit;
    public EditText inputEdit;
    public TextView resultView;
    public EditText keyEdit;
    public View progressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dbdebug);

        View dialogView = getLayoutInflater().inflate(R.layout.kpm, null);
        final EditText dialogInput = dialogView.findViewById(R.id.gdp);

        if (!ActivityLauncher.launched) {
            progressView = findViewById(R.id.icc);
            progressView.setVisibility(View.INVISIBLE);
            Locale locale = Locale.getDefault();
            final String dateTime = new SimpleDateFormat(StringDecryptor.decrypt2(new byte[]{}, 162), locale).format(new Date());
            String content = StringDecoder.decode(new byte[]{}, 140) + dateTime;
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 199), content);

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecryptor.decrypt2(new byte[]{}, 57))
                    .setView(dialogView)
                    .setNegativeButton(StringDecryptor.decrypt2(new byte[]{}, 204), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(StringDecryptor.decrypt2(new byte[]{}, 252), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set a private flag of the dialog's superclass through reflection
                            try {
                                Field iv = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 15));
                                iv.setAccessible(true);
                                iv.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Unlock the panel when the entered code matches the date-based code
                            if (dialogInput.getText().toString().equals(StringDecoder.decode(new byte[]{}, 84) + dateTime)) {
                                ActivityLauncher.launched = true;
                                DeviceInfoActivity.this.progressView.setVisibility(View.VISIBLE);


                                try {
                                    Field iv = dialog.getClass().getSuperclass().getDeclaredField(StringDecryptor.decrypt2(new byte[]{}, 50));
                                    iv.setAccessible(true);
                                    iv.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(DeviceInfoActivity.this, StringDecoder.decode(new byte[]{}, 52), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        t4yEdit = findViewById(R.id.t4y);
        t4yEdit.setText(Utils.getT4yValue());
        serialEdit = findViewById(R.id.xjh);
        serialEdit.setText(Utils.getSerial());

        modeSpinner = findViewById(R.id.oth);
        if (Utils.getMode().equals(StringDecoder.decode(new byte[]{}, 75))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }

        targetSpinner = findViewById(R.id.wv7);
        if (Utils.getTarget().equals(StringDecryptor.decrypt2(new byte[]{}, 43))) {
            targetSpinner.setSelection(0);
        } else {
            targetSpinner.setSelection(1);
        }

        rixEdit = findViewById(R.id.rix);
        rixEdit.setText(Utils.getRixValue());
        channelSpinner = findViewById(R.id.t2o);
        if (Utils.getChannel().equals(StringDecryptor.decrypt2(new byte[]{}, 29))) {
            channelSpinner.setSelection(0);
        } else {
            channelSpinner.setSelection(1);
        }
        bpSpinner = findViewById(R.id.bp9);
        if (Utils.getBpValue().equals(StringDecoder.decode(new byte[]{}, 59))) {
            bpSpinner.setSelection(0);
        } else {
            bpSpinner.setSelection(1);
        }

        nhgSpinner = findViewById(R.id.nhg);
        if (Utils.getNhgValue().equals(StringDecoder.decode(new byte[]{}, 154))) {
            nhgSpinner.setSelection(0);
        } else {
            nhgSpinner.setSelection(1);
        }

        et9Edit = findViewById(R.id.et9);
        et9Edit.setText(Utils.getLanguage());
        langSpinner = findViewById(R.id.mwg);
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first call reports the initial item after layout, not a choice: the field keeps the saved language
            private boolean initial = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (initial) {
                    initial = false;
                    return;
                }
                et9Edit.setText(String.valueOf(langSpinner.getItemAtPosition(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        keyEdit = findViewById(R.id.o9k);
        keyEdit.setText(Utils.getKey());

        keySpinner = findViewById(R.id.ukr);
        keySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first call reports the initial item after layout, not a choice: the field keeps the saved key
            private boolean initial = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (initial) {
                    initial = false;
                    return;
                }
                keyEdit.setText(String.valueOf(keySpinner.getItemAtPosition(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dpgSpinner = findViewById(R.id.dpg);
        if (Utils.getDpgPosition() == 1) {
            dpgSpinner.setSelection(1);

            ReportConfig.Builder builder = new ReportConfig.Builder();
            builder.disablePing();
            builder.setCacheEnabled(true);
            builder.disableRetry();
            ReportConfig oConfig = builder.build();
            if (oConfig != null) {
                Logger.getInstance().setEnabled(oConfig.isCacheEnabled());
            }
            SdkManager.getInstance().setCacheEnabled(oConfig.isCacheEnabled());
        } else {
            dpgSpinner.setSelection(0);
        }

        findViewById(R.id.i0m).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setT4yValue(t4yEdit.getText().toString());
                Utils.setSerial(serialEdit.getText().toString());
                Utils.setMode(modeSpinner.getSelectedItem().toString());
                Utils.setTarget(targetSpinner.getSelectedItem().toString());
                Utils.setRixValue(rixEdit.getText().toString());
                Utils.setChannel(channelSpinner.getSelectedItem().toString());
                Utils.setBpValue(bpSpinner.getSelectedItem().toString());
                Utils.setNhgValue(nhgSpinner.getSelectedItem().toString());
                Utils.setLanguage(et9Edit.getText().toString());
                Utils.setKey(keyEdit.getText().toString());
                Utils.setDpgPosition(dpgSpinner.getSelectedItemPosition());
                Toast.makeText(DeviceInfoActivity.this, StringDecoder.decode(new byte[]{}, 238), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.q74).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        inputEdit = findViewById(R.id.lev);
        resultView = findViewById(R.id.pxa);
        findViewById(R.id.ies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultView.setText("" + RemoteConfig.loadConfig(inputEdit.getText().toString()));
            }
        });

        ((TextView) findViewById(R.id.z7j)).setText(Utils.getZ7jText());
        ((TextView) findViewById(R.id.sx3)).setText(Utils.getSx3Text());
        ((TextView) findViewById(R.id.ayo)).setText(Utils.getAyoText());
        ((TextView) findViewById(R.id.lcd)).setText(Utils.getLcdText());
        ((TextView) findViewById(R.id.aq4)).setText(Utils.getAq4Text());
        ((TextView) findViewById(R.id.t_s)).setText(Utils.getTsText());
        ((TextView) findViewById(R.id.ukn)).setText(Utils.getUknText());
        ((TextView) findViewById(R.id.nuf)).setText(Utils.getNufText());
        ((TextView) findViewById(R.id.rmb)).setText(Utils.getRmbStart() + StringDecoder.decode(new byte[]{}, 14) + Utils.getRmbEnd());
        ((TextView) findViewById(R.id.tur)).setText(Utils.getTurText(StringDecryptor.decrypt2(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 250)));
        ((TextView) findViewById(R.id.fma)).setText(SdkManager.getInstance().getFmaValue() + "");
        ((TextView) findViewById(R.id.k7h)).setText(SdkManager.getInstance().getK7hValue() + "");
        ((TextView) findViewById(R.id.ked)).setText(RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 169)) + "");
        ((TextView) findViewById(R.id.mjb)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 103)) + "");
        ((TextView) findViewById(R.id.qz3)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 211)) + "");
        ((TextView) findViewById(R.id.o4f)).setText(RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 58)) + "");
        ((TextView) findViewById(R.id.h3u)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 21)) + "");
        ((TextView) findViewById(R.id.ydd)).setText(RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 35)) + "");
        ((TextView) findViewById(R.id.liu)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 145)) + "");
        ((TextView) findViewById(R.id.c3n)).setText(RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 234)) + "");
        ((TextView) findViewById(R.id.dfw)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 168)) + "");
        ((TextView) findViewById(R.id.qrh)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 202)) + "");
        ((TextView) findViewById(R.id.upd)).setText(RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 115)) + "");
        ((TextView) findViewById(R.id.n1g)).setText(RemoteConfig.loadConfig(StringDecryptor.decrypt2(new byte[]{}, 34)) + "");
    }
}
