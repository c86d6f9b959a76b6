/*
 * A non-cancelable dialog whose view is inflated from R.layout.tny; each of the three constructors
 * lets the Dialog superclass finish before calling setupViews, so the content is ready before
 * show. Tapping the view with id s2n writes a true boolean through PrefsHelper, records an event
 * through EventTracker.trackEventWithDeviceInfo, and then dismisses the dialog.
 */
package app.exit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talmetec.EventTracker;
import com.tz.xqtwodmj.vivo.R;

import app.asset.crypto.PrefsHelper;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 功能：退出dialog
 */
public class ExitDialog extends Dialog {

    public ExitDialog(@NonNull Context context) {
        super(context);
        setupViews();
    }

    /**
     * Public, so a second call would inflate a fresh view and replace the current content.
     */
    public void setupViews() {
        // Inflated with a null parent, so layout parameters on the root element of the layout are
        // not applied.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.tny, null);

        contentView.findViewById(R.id.s2n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the preference group and the key come from StringDecryptor.decrypt2; the
                // flag is stored before the event is sent.
                PrefsHelper.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 172),
                        StringDecryptor.decrypt2(new byte[]{},198), true);

                EventTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{},72));
                dismiss();
            }
        });

        // With both off, the back key and outside taps cannot close the dialog, so the s2n click
        // is the only path to dismiss shown here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    public ExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupViews();
    }

    public ExitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupViews();
    }

}
