package permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.view.ViewUtils;

/**
 * A dialog of the given size in dp (a negative size is a LayoutParams constant such as WRAP_CONTENT), centred,
 * showing the given layout in the given theme.
 */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = widthDp < 0 ? (int) widthDp : ViewUtils.dpToPx(context, widthDp);
        params.height = heightDp < 0 ? (int) heightDp : ViewUtils.dpToPx(context, heightDp);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
