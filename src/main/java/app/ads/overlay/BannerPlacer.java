/*
 * Finds an ad view that one of several ad SDKs has put into the current activity's layout, moves
 * it up by a bottom margin and fills the freed strip with a plain colored TextView. initAds or
 * initSdks records the bar height, checks which SDK classes are loadable and posts attachAd to the
 * main thread. attachToContent then defers a scan of the content view, scanViewTree picks the
 * container, and attachBanner shifts it and hands a new bar to addBannerToParent. Shared state
 * lives in static flags: initialized guards setup, and adPlaced stops every later scan once one
 * match is made.
 */
package app.ads.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.cdkey.dialog.AdManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class BannerPlacer {
    /**
     * Bound to the main looper so that view lookups and edits started from initSdks run on the UI
     * thread, whatever thread called it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in initSdks from isClassPresent; scanViewTree checks each flag before comparing a
     * class name, so an SDK that is not loadable is never matched.
     */
    public static boolean hasPrimaryAd = false;
    public static boolean hasSecondaryAd = false;
    public static boolean hasTertiaryAd = false;
    /**
     * Set to true by the first match in scanViewTree and reset nowhere here, so at most one
     * container is handed to a visitor per process.
     */
    public static boolean adPlaced = false;
    public static boolean initialized = false;
    /**
     * Stored in dp, not pixels; attachBanner converts it with dpToPx for each placement.
     */
    public static int barHeight = 0;

    static {
        StringDecryptor.decrypt2(new byte[]{}, 230);
        StringDecryptor.decrypt2(new byte[]{}, 49);
        StringDecoder.decode(new byte[]{}, 191);
        StringDecoder.decode(new byte[]{}, 170);
        StringDecryptor.decrypt2(new byte[]{}, 19);
    }

    public static boolean placeBanner(View parent, Activity activity) {
        return attachBanner(parent, activity);
    }

    @NonNull
    public static TextView createBannerView(Activity activity, int width, int height) {
        // A missing or empty config value keeps the fallback ARGB int below; a value without the
        // decoded prefix gets it prepended before parsing.
        String colorStr = PromoDialog.getInstance().getConfigString(StringDecryptor.decrypt2(new byte[]{}, 116));
        int bgColor = -1645340;
        
        if (!TextUtils.isEmpty(colorStr)) {
            if (!colorStr.startsWith(StringDecoder.decode(new byte[]{}, 74))) {
                colorStr = StringDecryptor.decrypt2(new byte[]{}, 206) + colorStr;
            }
            // Color.parseColor throws IllegalArgumentException on malformed input; it is caught
            // and logged, leaving the fallback color in place instead of failing the placement.
            try {
                bgColor = Color.parseColor(colorStr);
            } catch (Exception e) {
                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 235),
                    StringDecryptor.decrypt2(new byte[]{}, 240) + e);
            }
        }
        
        TextView overlayView = new TextView(activity);
        overlayView.setBackgroundColor(bgColor);
        overlayView.setWidth(width);
        overlayView.setHeight(height);
        return overlayView;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest rather than truncating: 25 dp at
        // density 1.5 gives 37.5 + 0.5 = 38 px, while a plain cast would give 37.
        return (int) (dp * density + 0.5f);
    }

    public static void initAds(int totalHeight) {
        // Only a completed initSdks sets the flag, so a call that found no activity can be retried
        // later.
        if (initialized) return;
        
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        initSdks(activity, totalHeight);
    }

    public static void initSdks(final Activity activity, int bottomMargin) {
        // Returning before initialized is set leaves setup open for another attempt once an
        // activity with resources exists.
        if (activity == null || activity.getResources() == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 52), 
                StringDecoder.decode(new byte[]{}, 184));
            return;
        }

        initialized = true;
        barHeight = bottomMargin;
        
        hasPrimaryAd = isClassPresent(StringDecoder.decode(new byte[]{}, 237));
        hasSecondaryAd = isClassPresent(StringDecoder.decode(new byte[]{}, 195));
        hasTertiaryAd = isClassPresent(StringDecryptor.decrypt2(new byte[]{}, 79));

        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 111),
            StringDecryptor.decrypt2(new byte[]{}, 46) + hasPrimaryAd + 
            StringDecryptor.decrypt2(new byte[]{}, 76) + hasSecondaryAd + 
            StringDecoder.decode(new byte[]{}, 199) + hasTertiaryAd);

        // Posting defers the content lookup to a later main-thread pass, after the current caller
        // returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                attachAd(activity);
            }
        });
    }

    // Walks the view tree until a known ad view is found, then hands its container to the visitor.
    public static void scanViewTree(View view, ViewVisitor visitor) {
        if (view == null) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 101), 
                StringDecoder.decode(new byte[]{}, 232));
            return;
        }

        // Checked on every recursive call, so after a match all remaining siblings and subtrees
        // return at once without being scanned.
        if (adPlaced) return;
        
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 80),
            StringDecryptor.decrypt2(new byte[]{}, 217) + adPlaced);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            String groupClass = group.getClass().getName();
            
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 236),
                StringDecryptor.decrypt2(new byte[]{}, 253) + groupClass + 
                StringDecoder.decode(new byte[]{}, 98) + childCount);

            // The primary SDK is matched on a container class, and that container itself is passed
            // with isPrimary true; the other two are matched on leaf views and their parent is
            // passed instead.
            if (hasPrimaryAd && StringDecryptor.decrypt2(new byte[]{}, 84).equals(groupClass)) {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 246),
                    StringDecoder.decode(new byte[]{}, 60));
                adPlaced = true;
                visitor.onViewFound(group, true);
                return;
            }
            
            // Depth-first, in child order: the first match in that order wins, because adPlaced
            // cuts off the rest.
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                scanViewTree(child, visitor);
            }
        } else {
            String viewClass = view.getClass().getName();
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 253), 
                StringDecryptor.decrypt2(new byte[]{}, 199) + viewClass);
            
            if (hasSecondaryAd) {
                if (StringDecoder.decode(new byte[]{}, 40).equals(viewClass)) {
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 33),
                        StringDecoder.decode(new byte[]{}, 102));
                    adPlaced = true;
                    visitor.onViewFound((ViewGroup) view.getParent(), false);
                }
            }
            if (hasTertiaryAd) {
                if (StringDecryptor.decrypt2(new byte[]{}, 210).equals(viewClass)) {
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 236),
                        StringDecoder.decode(new byte[]{}, 99));
                    adPlaced = true;
                    visitor.onViewFound((ViewGroup) view.getParent(), false);
                }
            }
        }
    }

    public interface ViewVisitor {
        void onViewFound(ViewGroup view, boolean isPrimary);
    }

    /**
     * Class.forName also runs the class's static initialization; only ClassNotFoundException is
     * caught, so other errors, such as linkage errors, propagate to initSdks.
     */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 72),
                StringDecoder.decode(new byte[]{}, 110) + e);
            return false;
        }
    }

    public static void attachToContent(final Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 87),
                StringDecryptor.decrypt2(new byte[]{}, 251));
            return;
        }

        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 0),
            StringDecryptor.decrypt2(new byte[]{}, 23) + contentView.getClass());

        final View finalContentView = contentView;
        // Posting to the content view runs the scan after its queued layout work, so the children
        // exist and attachBanner can read the ad container's measured width.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                scanViews(finalContentView, new ViewVisitor() {
                    @Override
                    public void onViewFound(ViewGroup view, boolean isPrimary) {
                        if (view == null) return;
                        
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 52),
                            StringDecoder.decode(new byte[]{}, 97) + view.getClass());
                        
                        boolean placed = placeBanner(view, activity);
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 228),
                            StringDecryptor.decrypt2(new byte[]{}, 29) + placed);
                        
                        // The follow-up call to AdManager runs only when the bar was actually
                        // added to a parent.
                        if (placed) {
                            AdManager.getInstance().openAd(StringDecoder.decode(new byte[]{}, 136));
                        }
                    }
                });
            }
        });
    }

    public static void scanViews(View view, ViewVisitor visitor) {
        scanViewTree(view, visitor);
    }

    public static boolean addBannerToParent(ViewParent parent, TextView banner) {
        if (parent == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 63),
                StringDecryptor.decrypt2(new byte[]{}, 156));
            return false;
        }

        StringDecryptor.decrypt2(new byte[]{}, 67);
        String parentClass = parent.getClass().getName();
        ViewGroup.MarginLayoutParams params = null;

        // The exact class-name test comes before the instanceof tests, so that one class is
        // recognised by name even if it is also a FrameLayout subclass; both branches build the
        // same bottom-centered params.
        if (StringDecryptor.decrypt2(new byte[]{}, 18).equals(parentClass)) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 44),
                StringDecryptor.decrypt2(new byte[]{}, 85));
                
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parent instanceof FrameLayout) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 114),
                StringDecryptor.decrypt2(new byte[]{}, 46));
                
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parent instanceof ConstraintLayout) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 36),
                StringDecryptor.decrypt2(new byte[]{}, 118));
                
            // Only the bottom edge is constrained to the parent, so the bar sits at the bottom,
            // with no horizontal constraint set.
            params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((ConstraintLayout.LayoutParams) params).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (parent instanceof LinearLayout) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 99),
                StringDecoder.decode(new byte[]{}, 195));
                
            // In a LinearLayout, gravity only aligns the child on the cross axis, so the bar's
            // position along the main axis follows child order: it is appended last.
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((LinearLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 200),
                StringDecryptor.decrypt2(new byte[]{}, 214));
        }

        // Reached only when the parent matched none of the four layout kinds; nothing is added and
        // the caller sees false.
        if (params == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 117),
                StringDecryptor.decrypt2(new byte[]{}, 143));
            return false;
        }
        
        // ViewParent can also be a non-ViewGroup such as the view root, which cannot take
        // children, so that case returns false.
        if (parent instanceof ViewGroup) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 111),
                StringDecryptor.decrypt2(new byte[]{}, 53));
            ((ViewGroup) parent).addView(banner, params);
            return true;
        }

        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 30),
            StringDecryptor.decrypt2(new byte[]{}, 184));
        return false;
    }

    // Pushes the ad view up by the bar height and fills the gap below it with a colored bar.
    public static boolean attachBanner(View adView, Activity activity) {
        if (adView == null) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 175),
                StringDecryptor.decrypt2(new byte[]{}, 220));
            return false;
        }

        // Example: barHeight 50 with density 2.0 gives 100 px, used both as the ad's bottom margin
        // and as the bar's height so the two line up.
        int finalBarHeight = dpToPx(activity, barHeight);
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 95),
            StringDecryptor.decrypt2(new byte[]{}, 75) + finalBarHeight);
        
        // The cast needs the container's layout params to be MarginLayoutParams; setLayoutParams
        // then asks for a new layout with the raised margin.
        ViewGroup.MarginLayoutParams adParams = 
            (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
        adParams.bottomMargin = finalBarHeight;
        adView.setLayoutParams(adParams);
        adView.invalidate();

        // The width is read from the current layout pass, so it is 0 if the container has not been
        // measured yet.
        TextView banner = createBannerView(activity, adView.getWidth(), finalBarHeight);
        // The bar is added to the container's own parent, beside the shifted container, not inside
        // it.
        return addBannerToParent(adView.getParent(), banner);
    }

    public static void attachAd(Activity activity) {
        // Runs on the main thread because initSdks posts it through mainHandler.
        attachToContent(activity);
    }
}
