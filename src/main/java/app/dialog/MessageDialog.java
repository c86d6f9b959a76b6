/*
 * Builds a dialog that shows an amount and a scrolling message, and picks one of three layouts at
 * construction time according to which layout resources the app package contains. The constructor
 * runs setupAndShow, which reads a stored style number into layoutStyle and passes control to
 * buildCustomLayout, buildStyledLayout or buildDefaultView. Each builder looks up its views by
 * resource name, stores them in the public fields and wires click handlers that read
 * positiveListener and negativeListener at click time. Callers attach actions afterwards with
 * setPositiveListener and setNegativeListener, which also show or hide the buttons, so a builder
 * must have assigned the button fields first. setProgress and setTitle only act on views that
 * buildDefaultView finds.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;

import java.text.DecimalFormat;

import app.ui.view.ViewUtils;
import app.asset.crypto.AppLogger;
import app.asset.crypto.PrefsHelper;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class MessageDialog extends Dialog {

    /**
     * The view fields are assigned by whichever builder runs, and any field that builder does not
     * look up stays null: titleView is found only by the default view, iconView only by the styled
     * layout, and shareButton only by the custom layout.
     */
    public TextView titleView;
    public TextView amountView;
    public TextView messageView;
    public View positiveButton;
    /**
     * Both listeners are read when a click happens, so a listener set after construction still
     * takes effect, and a null listener makes the click do nothing.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View negativeButton;
    public ImageView closeButton;
    public ImageView shareButton;
    public ImageView iconView;
    public LinearLayout contentLayout;
    /**
     * Stored style number from PrefsHelper, 0 when nothing is stored; the two layout builders act
     * on 0 and 1 and leave the inflated layout as it is for any other value.
     */
    public int layoutStyle;
    /**
     * In the custom layout this records which of the two options is chosen, and the share button
     * runs the positive listener when it is true and the negative one when it is false. It starts
     * true, so a layoutStyle other than 0 or 1 behaves as if the left option were chosen.
     */
    public boolean positiveSelected = true;

    /**
     * footerLayout is found through bottomLayoutId and bottomLayout through secondaryLayoutId;
     * buildStyledLayout uses both ids to stack one section below the other.
     */
    public LinearLayout footerLayout;
    public LinearLayout bottomLayout;
    public int bottomLayoutId;
    public int secondaryLayoutId;
    /**
     * The progress views are looked up only in buildDefaultView, and setProgress needs both of
     * them.
     */
    public TextView progressText;
    public ImageView progressIcon;

    // Static accessors used by the click listeners
    public static boolean isPositiveSelected(MessageDialog dialog) {
        return dialog.positiveSelected;
    }

    /**
     * Returns the value it stores, so a caller can set and test the selection in one expression.
     */
    public static boolean setPositiveSelected(MessageDialog dialog, boolean positiveSelected) {
        dialog.positiveSelected = positiveSelected;
        return positiveSelected;
    }

    public static View.OnClickListener getNegativeListener(MessageDialog dialog) {
        return dialog.negativeListener;
    }

    public static View.OnClickListener getPositiveListener(MessageDialog dialog) {
        return dialog.positiveListener;
    }

    public static TextView getMessageView(MessageDialog dialog) {
        return dialog.messageView;
    }

    /**
     * Used after setContentView by the custom and styled builders. The window covers the whole
     * screen (-1 is MATCH_PARENT for both sides) and hides the status bar. Its transparent
     * background lets the layout's own drawables show, and whatever is behind it is dimmed to half
     * strength.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(-1, -1);
            window.setDimAmount(0.5f);
        }
    }
    /**
     * Hides the button when listener is null and shows it otherwise, so this must run after a
     * builder has assigned negativeButton. In the default view the button starts GONE, and this
     * call is what makes it appear.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        this.negativeButton.setVisibility(visibility);
        this.negativeListener = listener;
    }
    /**
     * Uses the same rule for the positive button. In the custom layout this listener runs through
     * the share button while the positive option is chosen, not when the positive button itself is
     * tapped.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        this.positiveButton.setVisibility(visibility);
        this.positiveListener = listener;
    }
    /**
     * amount is in hundredths of the displayed unit and message is the text for the scrolling
     * view. The whole layout is built here, before any listener can be set.
     */
    public MessageDialog(Context context, int amount, String message) {
        super(context);
        this.setupAndShow(context, amount, message);
    }
    /**
     * getIdentifier returns 0 when the package has no resource with that name and type, so the two
     * ids work as presence tests. The custom layout wins when both exist, the styled layout comes
     * next, and buildDefaultView is the fallback.
     */
    public void setupAndShow(Context context, int amount, String message) {


        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();

        int styledLayoutId = resources.getIdentifier(StringDecoder.decode( new byte[]{},199), StringDecoder.decode( new byte[]{},51), packageName);

   Resources resources2 = getContext().getResources();
   String packageName2 = getContext().getPackageName();


        int customLayoutId = resources2.getIdentifier(StringDecoder.decode( new byte[]{},34), StringDecoder.decode( new byte[]{},92), packageName2);




        // Read before building because both layout builders branch on this value.
        this.layoutStyle = PrefsHelper.getInt(
                StringDecryptor.decrypt2( new byte[]{},42),
                StringDecoder.decode( new byte[]{},234), 0);
        // Debug text that joins layoutStyle, amount and both resolved layout ids, which shows
        // which branch below will run.
        String str = StringDecoder.decode( new byte[]{},223) + this.layoutStyle + StringDecryptor.decrypt2( new byte[]{},213) + amount + StringDecoder.decode( new byte[]{},134) +
                styledLayoutId + StringDecryptor.decrypt2( new byte[]{},67) + customLayoutId;


        AppLogger.debug(StringDecryptor.decrypt2( new byte[]{},10), str);

        // 根据布局ID决定使用哪种布局模式
        if (customLayoutId > 0) {
            // 自定义双布局模式

            this.buildCustomLayout(context, amount, message, customLayoutId);
        } else if (styledLayoutId > 0) {
            // 使用布局2模式


            this.buildStyledLayout(context, amount, message, styledLayoutId);

        } else {
            // Reached when neither optional layout resource exists in the package.
            this.buildDefaultView(context, amount, message);
        }
    }

    /**
     * Unlike the other two builders, this one keeps the window centered and sized to its content
     * and never calls applyWindowStyle, so it is not full-screen. It finds views with the dialog's
     * own findViewById, which only works once setContentView has run.
     */
    public final void buildDefaultView(Context context, int amount, String message) {

   String packageName = context.getPackageName();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity( Gravity.CENTER );
        params.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The gravity and size changes apply only once the edited attributes are written back with
        // setAttributes.
        window.setAttributes(params);

        int layoutId = context.getResources().getIdentifier( StringDecryptor.decrypt2(new byte[] {}, 44) , StringDecryptor.decrypt2(new byte[]{},127),context.getPackageName());


        // Inflating with a null parent drops the root's layout parameters from the XML, so the
        // window settings above decide the size instead.
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(layoutId,null);


        // This view is found through the generated R class rather than by name, so the default
        // layout must contain txt_kfdh for the next line to work.
        TextView kfhd = (TextView)v.findViewById(R.id.txt_kfdh);
        kfhd.setText(StringDecryptor.decrypt2( new byte[]{},45));


        // setContentView must come before the findViewById calls below, because they search the
        // dialog's content.
        this.setContentView(v);

        int drawable = context.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{},199),StringDecryptor.decrypt2(new byte[]{} ,9),packageName);
        // Replaces the window background with a drawable that is looked up by name.
        this.getWindow().setBackgroundDrawableResource(drawable);

        // Amounts are in hundredths: 1999 becomes 19.99 before DecimalFormat applies its pattern,
        // and then a suffix is appended. A zero or negative amount leaves the view's XML text in
        // place.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode( new byte[]{},189));
            Resources resources = context.getResources();
            int amountViewId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 170),StringDecoder.decode(new byte[]{},55),context.getPackageName());
            final TextView textView = findViewById(amountViewId);
            if (textView != null) {


                String formattedPrice = decimalFormat.format((double)amount / 100.0);
                textView.setText(formattedPrice + StringDecoder.decode( new byte[]{},95));
            }
        }
        // message must be non-null here because its length is read; an empty message leaves the
        // XML text.
        if (message.length() > 0) {
            int messageViewId = context.getResources().getIdentifier(StringDecoder.decode( new byte[]{},35), StringDecoder.decode( new byte[]{},201), context.getPackageName());
            final TextView messageTextView = findViewById(messageViewId);
            if (messageTextView != null) {
                // Horizontal scrolling, an unlimited repeat count (-1) and focus let the text run
                // as a marquee when the layout sets marquee ellipsizing, since a marquee only
                // moves while its view is focused or selected.
                messageTextView.setHorizontallyScrolling(true);
                messageTextView.setMarqueeRepeatLimit(-1);
                messageTextView.setClickable(true);
                messageTextView.setFocusableInTouchMode(true);
                messageTextView.requestFocus();
                messageTextView.setText(message);
            }
        }




        // The progress views are kept in fields for setProgress; findViewById returns null if the
        // layout lacks them.
        this.progressText = findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{},133), StringDecoder.decode( new byte[]{},202),context.getPackageName()));
        this.progressIcon = findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt2( new byte[]{ }, 9),StringDecryptor.decrypt2( new byte[]{ }, 240),context.getPackageName()));
        ImageView imageView1 = (ImageView)this.findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{
                }, 106), StringDecryptor.decrypt2(new byte[]{
                }, 113), context.getPackageName()));
        // The layout may lack the close view, in which case no dismiss handler is attached.
        if (imageView1 != null) {
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
        }
        // The handler forwards to positiveListener only if one is set when the click happens.
        this.positiveButton = this.findViewById(context.getResources().getIdentifier(StringDecoder.decode( new byte[]{},100), StringDecryptor.decrypt2( new byte[]{},236),context.getPackageName()));
        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.positiveListener != null) {
                        MessageDialog.this.positiveListener.onClick(v);
                    }
                }
            });
        }
        // The button stays hidden until setPositiveListener supplies a listener.
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton = this.findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt2( new byte[]{},3), StringDecoder.decode( new byte[]{},114),context.getPackageName()));
        if (this.negativeButton != null) {
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.negativeListener != null) {
                        MessageDialog.this.negativeListener.onClick(v);
                    }
                }
            });
        }
        // As with the positive button, this stays hidden until setNegativeListener supplies a
        // listener.
        this.negativeButton.setVisibility(View.GONE);
        // titleView is assigned only here, so setTitle has an effect only in the default layout.
        this.titleView = findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 105),StringDecoder.decode( new byte[]{},60),context.getPackageName()));
    }

    /**
     * Builds a two-option layout. The positive and negative buttons only switch which side is
     * highlighted, and the share button then runs the listener for the chosen side. Views are
     * found on rootLayout because the dialog has no content yet. The layout is expected to provide
     * the close, positive, negative and share views, plus both side layouts, since they are used
     * directly.
     */
    public final void buildCustomLayout(Context context, int amount, String message, int customLayoutId) {
        RelativeLayout rootLayout = (RelativeLayout)LayoutInflater.from((Context)this.getContext()).inflate(customLayoutId, null);

        // The casts of null only name the class; decode and decrypt2 are static methods, so these
        // calls resolve by class, as in the rest of this method.
        int contentLayoutId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 77), ( (StringDecoder)null ).decode( new byte[]{ }  , 138),this.getContext().getPackageName());
        this.contentLayout = ( (LinearLayout)rootLayout.findViewById(contentLayoutId) );

        int messageViewId = this.getContext().getResources().getIdentifier(( (StringDecoder)null ).decode( new byte[]{ }  , 199), ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 241),this.getContext().getPackageName());
        this.messageView = ( (TextView)rootLayout.findViewById(messageViewId) );

        int amountViewId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 207), ( (StringDecoder)null ).decode( new byte[]{ }  , 151),this.getContext().getPackageName());
        this.amountView = ( (TextView)rootLayout.findViewById(amountViewId) );

        int positiveButtonId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 93), ( (StringDecoder)null ).decode( new byte[]{ }  , 250),this.getContext().getPackageName());
        this.positiveButton = ( rootLayout.findViewById(positiveButtonId) );

        int negativeButtonId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 231), ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 231),this.getContext().getPackageName());
        this.negativeButton = ( rootLayout.findViewById(negativeButtonId) );

        int closeButtonId = this.getContext().getResources().getIdentifier(( (StringDecoder)null ).decode( new byte[]{ }  , 213), ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 68),this.getContext().getPackageName());
        this.closeButton = ( (ImageView)rootLayout.findViewById(closeButtonId) );

        int shareButtonId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 136), ( (StringDecoder)null ).decode( new byte[]{ }  , 219),this.getContext().getPackageName());
        this.shareButton = ( (ImageView)rootLayout.findViewById(shareButtonId) );

        // Two background drawables: after setup and after each button click, one of leftLayout and
        // rightLayout carries the selected background and the other carries the unselected one.
        final int selectedBackgroundId = this.getContext().getResources().getIdentifier(( (StringDecoder)null ).decode( new byte[]{ }  , 102), ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 147),this.getContext().getPackageName());
        final int unselectedBackgroundId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 12), ( (StringDecoder)null ).decode( new byte[]{ }  , 96),this.getContext().getPackageName());

        final int leftLayoutId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 32), ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 0),this.getContext().getPackageName());
        final int rightLayoutId = this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 105), ( (StringDecoder)null ).decode( new byte[]{ }  , 162),this.getContext().getPackageName());
        final LinearLayout leftLayout = (LinearLayout)rootLayout.findViewById(leftLayoutId);
        final LinearLayout rightLayout = (LinearLayout)rootLayout.findViewById(rightLayoutId);
        // The first selection follows layoutStyle. A value of 0 highlights the left side and sets
        // positiveSelected, 1 highlights the right side and clears it, and any other value keeps
        // the XML backgrounds and the default true.
        if (this.layoutStyle == 0) {
            this.positiveSelected = true;
            leftLayout.setBackgroundResource(selectedBackgroundId);
            rightLayout.setBackgroundResource(unselectedBackgroundId);
        } else if (this.layoutStyle == 1) {
            this.positiveSelected = false;
            rightLayout.setBackgroundResource(selectedBackgroundId);
            leftLayout.setBackgroundResource(unselectedBackgroundId);
        }
        // Uses the same hundredths rule as the default view, but places a prefix before the
        // number: 500 is formatted from 5.0 with that prefix in front.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat( (  (StringDecoder)null ).decode( new byte[]{ }  , 34));
            if (this.amountView != null) {
                String formattedAmount = decimalFormat.format((double)amount / 100.0);
                this.amountView.setText(((StringDecoder)null).decode( new byte[]{ }  , 119)+formattedAmount);
            }
        }
        // TextUtils.isEmpty accepts null, so in this builder a null message is simply skipped.
        if (!TextUtils.isEmpty( (CharSequence)message)) {
            if (this.messageView != null) {
                this.messageView.setText( (CharSequence)message);
                this.messageView.setHorizontallyScrolling(true);
                this.messageView.setMarqueeRepeatLimit(-1);
                this.messageView.setClickable(true);
                this.messageView.setFocusableInTouchMode(true);
                this.messageView.requestFocus();
                // Tapping the text requests focus again, so the marquee can run again after focus
                // has moved elsewhere.
                this.messageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ( (MessageDialog)null ).getMessageView(MessageDialog.this).setClickable(true);
                        ( (MessageDialog)null ).getMessageView(MessageDialog.this).setFocusableInTouchMode(true);
                        ( (MessageDialog)null ).getMessageView(MessageDialog.this).requestFocus();
                    }
                });
            }
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
        // Unlike the styled builder, this handler never calls positiveListener; it only records
        // the choice and moves the highlight to the left side.
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ( (MessageDialog)null ).setPositiveSelected(MessageDialog.this,true);
                leftLayout.setBackgroundResource(selectedBackgroundId);
                rightLayout.setBackgroundResource(unselectedBackgroundId);
            }
        });
        // Mirrors the positive handler: it clears the choice and moves the highlight to the right
        // side without calling negativeListener.
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ( (MessageDialog)null ).setPositiveSelected(MessageDialog.this,false);
                rightLayout.setBackgroundResource(selectedBackgroundId);
                leftLayout.setBackgroundResource(unselectedBackgroundId);
            }
        });
        // Acts as the confirm action: it logs the current choice, then calls the matching
        // listener, and returns quietly when that listener is null.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = ((StringDecryptor)null).decrypt2(new byte[]{ }, 80)+( (MessageDialog)null ).isPositiveSelected(MessageDialog.this);
                AppLogger.debugTrace(( (StringDecoder)null ).decode( new byte[]{ }  , 173),str);
                if (( (MessageDialog)null ).isPositiveSelected(MessageDialog.this)) {
                    if (( (MessageDialog)null ).getPositiveListener(MessageDialog.this) == null) {
                        return;
                    }
                    ( (MessageDialog)null ).getPositiveListener(MessageDialog.this).onClick(v);
                } else {
                    if (( (MessageDialog)null ).getNegativeListener(MessageDialog.this) == null) {
                        return;
                    }
                    ( (MessageDialog)null ).getNegativeListener(MessageDialog.this).onClick(v);
                }
            }
        });
        // The screen size in pixels decides the branch below. A width greater than the height
        // counts as landscape, and a square screen gets no landscape changes.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int buttonHeight = ViewUtils.dpToPx(this.getContext(),60.0f);
        int dialogMaxHeight = ViewUtils.dpToPx(this.getContext(),350.0f);
        String debugMsg = ((StringDecoder)null).decode( new byte[]{ }  , 136)+dialogMaxHeight+((StringDecoder)null).decode( new byte[]{ }  , 69)+screenHeight+((StringDecryptor)null).decrypt2( new byte[]{ }  , 250)+screenWidth+((StringDecryptor)null).decrypt2( new byte[]{ }  , 40)+buttonHeight;
        AppLogger.debugTrace( ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 49),debugMsg);

        // In landscape the title and content text shrink to 12sp when both views exist, and the
        // content block gets a fixed width.
        if (screenWidth > screenHeight) {
            TextView titleTextView = (TextView)rootLayout.findViewById(this.getContext().getResources().getIdentifier(( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 236), ( (StringDecoder)null ).decode( new byte[]{ }  , 198),this.getContext().getPackageName()));
            TextView contentTextView = (TextView)rootLayout.findViewById(this.getContext().getResources().getIdentifier(( (StringDecoder)null ).decode( new byte[]{ }  , 250), ( (StringDecoder)null ).decode( new byte[]{ }  , 122),this.getContext().getPackageName()));
            if (titleTextView != null && contentTextView != null) {
                titleTextView.setTextSize(12.0f);
                contentTextView.setTextSize(12.0f);
                AppLogger.debugTrace( ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 138),( (StringDecoder)null ).decode( new byte[]{ }  , 29));
            }
            int maxWidth = (int)((double)screenHeight * 0.7);
            int landscapeHeight = ViewUtils.dpToPx(this.getContext(),280.0f);
            if (maxWidth < landscapeHeight) {
                maxWidth = landscapeHeight;
            }
            // The content block gets a width of 320dp in landscape whatever the screen size.
            int landscapeWidth = ViewUtils.dpToPx(this.getContext(),320.0f);
            String landscapeMsg = ( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 81)+landscapeWidth+( (StringDecryptor)null ).decrypt2( new byte[]{ }  , 41)+maxWidth;
            AppLogger.debugTrace( ( (StringDecoder)null ).decode( new byte[]{ }  , 200),landscapeMsg);
            // -2 is WRAP_CONTENT for the height and rule 13 is CENTER_IN_PARENT, so the content
            // block sits centered at that width.
            RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(landscapeWidth,-2);
            landscapeParams.addRule(13);
            this.contentLayout.setLayoutParams(landscapeParams);
        }
        // requestWindowFeature must come before setContentView, because Android rejects a feature
        // request once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The root fills the window, and applyWindowStyle then makes the window itself cover the
        // screen.
        this.setContentView( (View)rootLayout, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
        this.applyWindowStyle();
    }
    /**
     * Builds a layout whose icon overlaps the top edge of the content block through negative
     * margins, reorders two inner sections by layoutStyle, and sizes everything from the screen
     * orientation. Like buildCustomLayout, it searches the inflated root before setContentView.
     * The layout is expected to provide the icon, close, positive and negative views and the
     * section that layoutStyle moves, since they are used directly.
     */
    public final void buildStyledLayout(Context context,int amount, String message, int layoutId) {
        RelativeLayout styledRootLayout = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(layoutId, null);
        int contentId = this.getContext().getResources().getIdentifier( StringDecryptor.decrypt2( new byte[]{},67),  StringDecoder.decode(new byte[]{},169),  this.getContext().getPackageName());
        int iconId = this.getContext().getResources().getIdentifier( StringDecryptor.decrypt2(new byte[]{},141),  StringDecoder.decode(new byte[]{},132),  this.getContext().getPackageName());


        this.contentLayout = ( (LinearLayout)styledRootLayout.findViewById(contentId) );
        this.iconView = ( (ImageView)styledRootLayout.findViewById(iconId) );


        int messageViewId = this.getContext().getResources().getIdentifier( StringDecoder.decode(new byte[]{},236),  StringDecoder.decode(new byte[]{},132),  this.getContext().getPackageName());
        this.messageView = ( (TextView)styledRootLayout.findViewById(messageViewId) );


        int amountViewId = this.getContext().getResources().getIdentifier( StringDecoder.decode( new byte[]{},9),  StringDecoder.decode(new byte[]{},47),  this.getContext().getPackageName());
        this.amountView = ( (TextView)styledRootLayout.findViewById(amountViewId) );
        this.positiveButton = styledRootLayout.findViewById(this.getContext().getResources().getIdentifier( StringDecoder.decode(new byte[]{},128),  StringDecryptor.decrypt2(new byte[]{},69),  this.getContext().getPackageName()));
        this.negativeButton = styledRootLayout.findViewById(this.getContext().getResources().getIdentifier( StringDecryptor.decrypt2(new byte[]{},158),  StringDecryptor.decrypt2(new byte[]{},74),  this.getContext().getPackageName()));


        this.closeButton = ( (ImageView)styledRootLayout.findViewById(this.getContext().getResources().getIdentifier( StringDecryptor.decrypt2(new byte[]{},201),  StringDecryptor.decrypt2(new byte[]{},154),  this.getContext().getPackageName())) );
        // Both ids are kept in fields because the layout rules below refer to the sections by id.
        this.bottomLayoutId = this.getContext().getResources().getIdentifier( StringDecryptor.decrypt2(new byte[]{},245),  StringDecoder.decode(new byte[]{},59),  this.getContext().getPackageName());
        this.secondaryLayoutId = this.getContext().getResources().getIdentifier( StringDecryptor.decrypt2(new byte[]{},188),  StringDecryptor.decrypt2(new byte[]{},138),  this.getContext().getPackageName());
        this.footerLayout = ( (LinearLayout)styledRootLayout.findViewById(this.bottomLayoutId) );

        this.bottomLayout = ( (LinearLayout)styledRootLayout.findViewById(this.secondaryLayoutId) );
        // Rule 3 is BELOW. Style 0 puts bottomLayout under footerLayout and style 1 puts
        // footerLayout under bottomLayout, each with a 10dp gap; other styles keep the XML order.
        if (this.layoutStyle == 0) {
            RelativeLayout.LayoutParams params;
            (params = new RelativeLayout.LayoutParams(-1, -2)).addRule(3, this.bottomLayoutId);
            params.topMargin = ViewUtils.dpToPx(context, 10.0f);
            this.bottomLayout.setLayoutParams(params);
        } else if (this.layoutStyle == 1) {
            RelativeLayout.LayoutParams params;
            (params = new RelativeLayout.LayoutParams(-1, -2)).addRule(3, this.secondaryLayoutId);
            params.topMargin = ViewUtils.dpToPx(context, 10.0f);
            this.footerLayout.setLayoutParams(params);
        }
        // Uses the same hundredths rule with a suffix appended: 250 is formatted from 2.5.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat( StringDecoder.decode(new byte[]{},139));

            if (this.amountView != null) {
                String formattedAmount = decimalFormat.format( (( (double)amount )) / 100.0) +  StringDecoder.decode(new byte[]{},156);
                this.amountView.setText( (formattedAmount));
            }
        }
        // message must be non-null here, as in buildDefaultView.
        if (message.length() > 0) {
            if (this.messageView != null) {
                this.messageView.setText( (message));
                this.messageView.setHorizontallyScrolling( true);
                this.messageView.setMarqueeRepeatLimit( -1);
                this.messageView.setClickable( true);
                this.messageView.setFocusableInTouchMode( true);
                this.messageView.requestFocus();
                this.messageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MessageDialog.getMessageView(MessageDialog.this).setClickable( true);
                        MessageDialog.getMessageView(MessageDialog.this).setFocusableInTouchMode( true);
                        MessageDialog.getMessageView(MessageDialog.this).requestFocus();
                    }
                });
            }
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
        // Here the buttons call their listeners directly, read at click time, unlike in
        // buildCustomLayout where they only change the selection.
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MessageDialog.getPositiveListener(MessageDialog.this) != null) {

                    MessageDialog.getPositiveListener(MessageDialog.this).onClick(v);
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MessageDialog.getNegativeListener(MessageDialog.this) != null) {
                    MessageDialog.getNegativeListener(MessageDialog.this).onClick(v);
                }
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics( metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // 60dp is the height of the icon strip and 350dp the preferred content size; both are
        // converted to pixels through ViewUtils.dpToPx.
        int buttonHeight = ViewUtils.dpToPx( this.getContext(), 60.0f);
        int dialogSize = ViewUtils.dpToPx( this.getContext(), 350.0f);
        String sizeMsg =  StringDecryptor.decrypt2(new byte[]{},220) + dialogSize + StringDecoder.decode(new byte[]{},207) + screenWidth +  StringDecryptor.decrypt2(new byte[]{},38) + screenHeight;

        AppLogger.debug( StringDecryptor.decrypt2(new byte[]{},138), (sizeMsg));
        // In landscape the size is capped at the screen height. For example, on a 1280x720 screen
        // where dpToPx gives 700 for 350dp and 120 for 60dp, dialogSize stays 700. contentSize is
        // then 580 wide and 580 minus 10dp tall, with a bottom margin of -120.
        if (screenWidth > screenHeight) {
            RelativeLayout.LayoutParams params;
            if (dialogSize > screenHeight) {
                dialogSize = screenHeight;
            }
            int contentSize = dialogSize - buttonHeight;
            (params = new RelativeLayout.LayoutParams( contentSize,  contentSize - ViewUtils.dpToPx( this.getContext(), 10.0f))).bottomMargin =  -buttonHeight;
            params.addRule(13);
            this.contentLayout.setLayoutParams( params);
            String heightMsg = StringDecoder.decode( new byte[]{},151) +  (( dialogSize));

            AppLogger.debug( StringDecoder.decode(new byte[]{},219), (heightMsg));
            String buttonMsg = StringDecoder.decode(new byte[]{},50) +  (( buttonHeight));

            AppLogger.debug( StringDecoder.decode(new byte[]{},66), (buttonMsg));
            // Rule 2 is ABOVE the content block and 14 is CENTER_HORIZONTAL. The icon is 140dp
            // narrower than dialogSize, and its -34dp bottom margin lets it overlap the top edge
            // of the content.
            int iconMargin = ViewUtils.dpToPx( this.getContext(), 70.0f);
            (params = new RelativeLayout.LayoutParams( dialogSize - iconMargin * 2,  buttonHeight)).bottomMargin =  ViewUtils.dpToPx( this.getContext(),  -34.0f);
            params.topMargin =  ViewUtils.dpToPx( this.getContext(), 10.0f);
            params.addRule(2, contentId);
            params.addRule(14);
            this.iconView.setLayoutParams( params);
            // Rule 1 is RIGHT_OF the icon, so the 40dp close button sits just past the icon's
            // right end, 10dp away from it and 18dp from the top.
            int closeButtonSize = ViewUtils.dpToPx( this.getContext(), 40.0f);
            (params = new RelativeLayout.LayoutParams( closeButtonSize,  closeButtonSize)).addRule(1, iconId);
            params.leftMargin =  ViewUtils.dpToPx( this.getContext(), 10.0f);
            params.topMargin =  ViewUtils.dpToPx( this.getContext(), 18.0f);
            this.closeButton.setLayoutParams( params);
        } else {
            // On portrait and square screens the content spans the width minus 30dp on each side
            // at the full 350dp height, centered. The icon strip spans the width minus 70dp on
            // each side and overlaps the top of the content by 22dp.
            int horizontalMargin = ViewUtils.dpToPx( this.getContext(), 30.0f);
            RelativeLayout.LayoutParams params;
            (params = new RelativeLayout.LayoutParams(-1, dialogSize)).rightMargin =  horizontalMargin;
            params.leftMargin =  horizontalMargin;
            params.addRule(13);
            this.contentLayout.setLayoutParams( params);
            int iconMargin = ViewUtils.dpToPx( this.getContext(), 70.0f);
            (params = new RelativeLayout.LayoutParams(-1, buttonHeight)).rightMargin =  iconMargin;
            params.leftMargin =  iconMargin;
            params.bottomMargin =  ViewUtils.dpToPx( this.getContext(),  -22.0f);
            params.addRule(2, contentId);
            params.addRule(14);
            this.iconView.setLayoutParams( params);
        }
        // Keeps the same order as buildCustomLayout: feature request first, then content, then
        // window style.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE);
        this.setContentView( (( View) styledRootLayout), (new FrameLayout.LayoutParams(-1, -1)));
        this.applyWindowStyle();
    }

    /**
     * progress is a fraction, and the cast truncates, so 0.456 shows 45 between the two texts. A
     * zero or negative value changes nothing and does not hide views that are already shown. This
     * relies on progressText and progressIcon, which only buildDefaultView assigns.
     */
    public void setProgress(float progress) {
        if (progress > 0.0f) {
            this.progressText.setText(StringDecryptor.decrypt2( new byte[]{},244)+ (int) (progress * 100.0f)+ StringDecryptor.decrypt2( new byte[]{},51));
            this.progressText.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces Dialog's title handling without calling super. A non-empty title goes into
     * titleView, which exists only after buildDefaultView, and title must be non-null because its
     * length is read.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && this.titleView != null) {
            this.titleView.setText( (( title)));
        }
    }
}
