/*
 * Shows a width-limited dialog with a text field and two image buttons, then passes the entered
 * text to a CdkeyListener. onCreate calls initViews, which inflates R.layout.dxs, looks up the
 * views and routes clicks from both buttons to onClick, and then sizes the window to 90% of the
 * screen width. In onClick, the R.id.dzr button hands non-empty text to the listener and the
 * R.id.chg button dismisses the dialog.
 */
package app.cdkey.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import com.tz.xqtwodmj.vivo.R;

public class CdkeyDialog  extends Dialog implements  View.OnClickListener{
    public LayoutInflater inflater;


    public ImageView closeButton;
    public EditText codeInput;

    public ImageView confirmButton;

    public CdkeyListener listener;

    public void setListener(CdkeyListener listener) {
        this.listener = listener;
    }
    public CdkeyDialog(@NonNull Context context, int style) {
        super(context, style);

    }
    @Override
    public void onClick(View v) {
        // Every click, on either button, first fades that view from transparent to opaque over 300
        // ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
        objectAnimator.setDuration(300);
        objectAnimator.start();

        if (v.getId() == R.id.dzr) {
            String getString = codeInput.getText().toString();
            // isEmpty is true for null or zero-length text; whitespace-only input passes through
            // to the listener.
            if (TextUtils.isEmpty(getString)) {
                Toast.makeText(getContext(), StringDecryptor.decrypt(new byte[]{}, 79), Toast.LENGTH_SHORT).show();
                return;
            }

            // With no listener set, non-empty input is dropped and the dialog stays open; the
            // dialog also stays open after a successful hand-off.
            if (listener != null) {
                listener.startUseCDKey(getString);
            }
        } else if (v.getId() == R.id.chg) {
            dismiss();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // This runs after initViews has set the content view. On a 1080-pixel-wide screen, 0.9f
        // widens to about 0.89999998, so 1080 × ratio is about 971.99997, and the int cast
        // truncates that to 971.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);

    }
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * ratio);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void initViews() {
        Context mContext = getContext();
        mContext.getPackageName();
        inflater = (LayoutInflater) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 26));
        // With a null root, the root element's own layout_ attributes are ignored, so the window
        // width comes from setWidthRatio instead.
        ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.dxs, null);
        closeButton = dialogView.findViewById(R.id.chg);
        codeInput = dialogView.findViewById(R.id.e_l);
        confirmButton = dialogView.findViewById(R.id.dzr);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(dialogView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }
    public interface CdkeyListener {
        void startUseCDKey(String code);
    }
}
