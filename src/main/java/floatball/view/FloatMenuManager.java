/*
 * Puts a floating ball on one chosen activity's content view and manages a popup menu that opens
 * beside it. All state is static and shared by every method. showFloat polls the top activity on
 * delayed posts until its class name matches a configured name. showFloatView then builds the
 * ball, its touch and click listeners, and the popup, which is shown once invisibly so the menu
 * has real sizes before offsets are computed. A click opens the menu left or right of the ball,
 * and a Timer task kept in mPopWindowDismissQeque later closes it and hides the ball, unless a new
 * click or the music button cancels and re-arms it. Detected classes and config values decide
 * which optional buttons appear, and icons and labels shrink as the visible count grows.
 */
package floatball.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavik.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.cdkey.dialog.AdManager;
import app.config.bridge.ConfigBridge;
import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class FloatMenuManager {
  /**
   * Set to true by showFloatView once a content view is found and never reset here, so the ball
   * and popup are built at most once per process even if showFloatView is reached again.
   */
  private static boolean showed = false;
  private static final String TAG =
      StringDecoder.decode(
          new byte[] {
            -126,
            70,
            118,
            -80,
            65,
            -100,
            -87,
            -61,
            121,
            11,
            -28,
            1,
            -91,
            -19,
            -34,
            89,
            38,
            43,
            -80,
            30,
            38,
            107,
            -38,
            29,
            89,
            111,
            -49,
            71,
            53,
            41,
            -95,
            68,
            -108,
            118,
            -35,
            79,
            37,
            37,
            -110,
          },
          228);

  /**
   * Delay in milliseconds before mFloatView.firstShowFloat() runs after setup; the menu's own
   * first automatic opening comes separately from firstShow at 4000 ms.
   */
  public static final long FIRST_SHOW_TIME = 3000L;
  /**
   * Delay in milliseconds given to every dismiss TimerTask, so the menu stays open this long after
   * a click, after the first automatic opening or after a music-button press.
   */
  public static final long POP_WINDOW_DISMISS_TIME = 5000L;
  /**
   * Passed to hiddenFloat2 when the menu closes by timer or by a second click on the ball; the
   * outside-touch path passes 50 instead.
   */
  public static final long FLOAT_VIEW_HIDDEN_TIME = 1000L;

  /**
   * Created in showFloatView and read by the click, timer, layout and touch code, so none of those
   * paths may run before showFloatView's posted setup has finished.
   */
  private static FloatBallView mFloatView;

  /**
   * Root view of the inflated menu layout; its getWidth() and getHeight() feed the menu offsets
   * and, as with any view, return 0 until it has been laid out.
   */
  private static View mUnionDialogView;
  /**
   * Wraps mUnionDialogView; created in initPopWindow and anchored either to the content view
   * (first invisible showing) or to the ball.
   */
  private static PopupWindow mUnionPopWindow;

  /**
   * Button, icon and label of each menu entry, found by resource name in initView;
   * adjustMenuViewSize resizes every icon and label together.
   */
  private static View mBtnPrivacy;
  private static ImageView mPrivacyImg;
  private static TextView mPrivacyTxt;

  private static View mBtnAgreement;
  private static ImageView mAgreeImg;
  private static TextView mAgreeTxt;

  private static View mBtnEmail;
  private static ImageView mEmailImg;
  private static TextView mEmailTxt;

  private static View mBtnMoreGame;
  private static ImageView mMoreGameImg;
  private static TextView mMoreGameTxt;

  private static View mBtnNotice;
  private static ImageView mNotiveImg;
  private static TextView mNotiveTxt;

  /**
   * The music entry's icon and label are also rewritten by the BackgroundMusic callback each time
   * the music button is pressed.
   */
  private static View mBtnMusic;
  private static ImageView mMusicImg;
  private static TextView mMusicTxt;

  /**
   * Activity content view, used only as the anchor for the first invisible showing of the popup in
   * initShowForSize.
   */
  private static View mContentView;
  /**
   * Ball edge length in dp, converted once in initShowForSize, so a change takes effect only if
   * made before that runs; for example 55 dp at density 3.0 gives 165 px.
   */
  public static int mFlotViewSize = 55;
  /**
   * Gap between ball and menu, added directly to pixel widths without dp conversion.
   */
  private static final int mFlotViewSpace = 10;
  /**
   * Offsets handed to showAsDropDown relative to the ball; the Y value is set only by
   * initDefaultXy, while X is also recomputed on each click from the ball's current side.
   */
  private static int mFloatXOff = 0, mFloatYOff = 0;
  /**
   * Written only by dismissPopWindow (false) and by FloatTouchListener during ACTION_MOVE (copied
   * from the popup); the ball's click listener reads it to decide between closing and opening.
   */
  private static boolean isShowingPopMenu = false;
  /**
   * Holds each dismiss task created by schedule() until clearPopWindowDismissQeque cancels them;
   * being a concurrent queue, its weakly consistent iterator does not throw if the queue changes
   * during iteration.
   */
  private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque =
      new ConcurrentLinkedQueue<>();
  /**
   * A single Timer, so the dismiss tasks run one after another on its own background thread rather
   * than on the UI thread.
   */
  private static Timer mTimer = new Timer();

  /**
   * Counts calls to showFloat; together with MAX_INIT_TIMES it bounds how long the activity
   * polling continues.
   */
  private static int mInitTimes = 0;
  private static final int MAX_INIT_TIMES = 10;

  /**
   * Channel found by checkChannel; only positive results are stored, so while it stays 0 every
   * call repeats the class probes.
   */
  private static int mCurrentChannel = 0;

  /**
   * Starts at 2 and initPopMenuVisible adds one for each optional button it shows;
   * adjustMenuViewSize picks icon and text sizes from the final count.
   */
  private static int mVisibleCnt = 2;

  /**
   * Adds 0.5 before the int cast so positive results round to the nearest pixel: 55 dp at density
   * 2.75 is 151.25, plus 0.5 gives 151.75, stored as 151.
   */
  private static int dip2px(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5F);
  }

  /**
   * Picks a channel code from which of five class names can be loaded, checked in fixed order 1001
   * to 1005 so the first present class wins even if several are present.
   */
  private static int checkChannel() {
    if (mCurrentChannel > 0) {
      return mCurrentChannel;
    }
    if (checkClass(
        StringDecoder.decode(
            new byte[] {
              88,
              127,
              -92,
              -84,
              -24,
              103,
              -35,
              -54,
              85,
              -75,
              120,
              -22,
              119,
              -118,
              104,
              -9,
              104,
              97,
              -128,
              -46,
              66,
              -48,
              76,
              -76,
              115,
              -31,
              72,
              5,
              -64,
              52,
              -120,
            },
            20))) {
      mCurrentChannel = 1001;
      return mCurrentChannel;
    } else if (checkClass(
        StringDecoder.decode(
            new byte[] {
              -6,
              58,
              52,
              3,
              123,
              29,
            },
            248))) {
      mCurrentChannel = 1002;
      return mCurrentChannel;
    } else if (checkClass(
        StringDecryptor.decrypt2(
            new byte[] {
              -35,
              102,
              -16,
              -8,
              -116,
              -99,
              105,
              110,
              -127,
              -79,
              -16,
              -2,
              -88,
              89,
              110,
              105,
              -29,
              -120,
            },
            146))) {
      mCurrentChannel = 1003;
      return mCurrentChannel;
    } else if (checkClass(
        StringDecoder.decode(
            new byte[] {
              64,
              93,
              83,
              -119,
              -26,
              71,
              69,
              19,
              122,
              -33,
              127,
              123,
              93,
            },
            251))) {
      mCurrentChannel = 1004;
      return mCurrentChannel;
    } else if (checkClass(
        StringDecoder.decode(
            new byte[] {
              -74,
              31,
              -21,
              -121,
              6,
              -49,
              -26,
              -127,
              -85,
              -113,
              -32,
              -62,
              50,
              -85,
              109,
              -53,
              3,
              -1,
              103,
            },
            182))) {
      mCurrentChannel = 1005;
      return mCurrentChannel;
    }
    // No probed class was found; -1 is returned but not cached, so the next call probes again and
    // may still find a class loaded later.
    return -1;
  }

  /**
   * Polls for the activity that should host the ball: each call posts one check after 5000 ms, and
   * a check that finds a live activity of the wrong class calls showFloat again.
   */
  public static void showFloat() {
    // Incremented before the test, so calls 1 to 9 each post a check and the tenth returns at
    // once; with 5000 ms per check polling lasts roughly 45 seconds at most.
    mInitTimes++;
    if (mInitTimes >= MAX_INIT_TIMES) {
      return;
    }
    MainHandler.postDelayed3(
        new Runnable() {
          public void run() {
            Pair<Boolean, Activity> result = getRunningActivity();
            // No usable activity (none found, finishing or destroyed) ends the polling here; only
            // a class-name mismatch leads to another attempt.
            if (!result.first) {
              return;
            }
            Activity activity = result.second;
            if (!checkGameActivity(activity)) {
              AppLogger.debugTrace(
                  StringDecoder.decode(
                      new byte[] {
                        75,
                        -81,
                        92,
                        82,
                        -112,
                        44,
                        -79,
                        111,
                        116,
                        29,
                        -85,
                        -38,
                      },
                      39),
                  StringDecryptor.decrypt2(new byte[] {}, 54));
              // Calling showFloat from inside the posted runnable only posts a new delayed check
              // and counts one more attempt, so the call stack does not grow across retries.
              showFloat();
            } else {
              // A matching activity: showFloatView does the one-time setup, guarded by the showed
              // flag.
              showFloatView(activity);
            }
          }
        },
        5000L);
  }

  /**
   * Builds the ball and menu on the given activity once; everything after the null check runs
   * later on the content view's message queue.
   */
  public static void showFloatView(final Activity activity) {
    if (showed) {
      return;
    }
    // android.R.id.content is the frame holding the activity's layout; when it is null the method
    // returns before setting showed, so a later call can still succeed.
    View view = activity.findViewById(android.R.id.content);
    mContentView = view;
    if (view == null) {
      return;
    }
    // Set before the work is posted, so further calls that arrive before the runnable runs return
    // early instead of building a second ball.
    showed = true;
    view.post(
        new Runnable() {
          public void run() {
            AppLogger.debugTrace(
                StringDecryptor.decrypt2(new byte[] {}, 105),
                StringDecoder.decode(new byte[] {}, 151) + activity.getClass().getName());
            // The ball needs its touch and click listeners before initPopWindow and
            // initShowForSize run, since those methods read the ball and the popup fields.
            mFloatView = new FloatBallView(activity);
            mFloatView.loadFloatInitPosition();
            mFloatView.setOnTouchListener(new FloatTouchListener());
            initFloatViewOnClick();
            // Must come before initShowForSize, which shows mUnionPopWindow and hides
            // mUnionDialogView, both created here.
            initPopWindow();
            initShowForSize();
            // Combined with the other delays this gives: invisible popup at 0 ms, popup dismissed
            // at 1500 ms, firstShowFloat at 3000 ms, first automatic menu at 4000 ms, and timer
            // dismissal 5000 ms after that.
            MainHandler.postDelayed3(
                new Runnable() {
                  public void run() {
                    mFloatView.firstShowFloat();
                  }
                },
                FIRST_SHOW_TIME);
          }
        });
  }

  /**
   * Reports whether a class can be loaded; Class.forName also initializes the class, so its static
   * initializers run during this probe.
   */
  private static boolean checkClass(String className) {
    try {
      Class.forName(className);
      return true;
    } catch (Throwable e) {
      // Catching Throwable turns ClassNotFoundException as well as linkage and initializer errors
      // into a plain false.
      return false;
    }
  }

  /**
   * Installs the ball's click handler, which either closes an open menu or opens it on the side
   * away from the screen edge and arms a fresh dismiss timer.
   */
  private static void initFloatViewOnClick() {
    mFloatView.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View view) {
            AppLogger.debugTrace(
                StringDecoder.decode(
                    new byte[] {
                      -97,
                      87,
                      -122,
                      -99,
                      -126,
                      -25,
                      -71,
                      104,
                      -46,
                      -120,
                      -67,
                      -77,
                    },
                    42),
                StringDecryptor.decrypt2(
                        new byte[] {
                          11,
                          -126,
                          -100,
                          113,
                          -104,
                          -120,
                          118,
                          -4,
                          76,
                          -5,
                          -92,
                          45,
                          -118,
                          -29,
                          112,
                          -13,
                          76,
                          -75,
                          106,
                          -122,
                          -64,
                          84,
                          -66,
                          -47,
                          71,
                          -75,
                          105,
                          92,
                          -103,
                        },
                        20)
                    + isShowingPopMenu);
            // Cancels any pending dismiss task first, so an old timer cannot close the menu this
            // click is about to open.
            clearPopWindowDismissQeque();
            // When the shared flag says the menu is open, the click closes it and hides the ball
            // after FLOAT_VIEW_HIDDEN_TIME, and returns without arming a new timer.
            if (isShowingPopMenu) {
              dismissPopWindow();
              mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
              return;
            }
            clearPopWindowDismissQeque();
            // A ball at the right edge gets the menu on its left, otherwise on its right, with
            // mFlotViewSpace pixels between them.
            if (mFloatView.isRightFloat()) {
              // Example: a 400 px wide menu gives -(400 + 10) = -410, placing the menu's left edge
              // 410 px left of the ball's left edge and leaving a 10 px gap.
              mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
              AppLogger.debugTrace(
                  StringDecoder.decode(
                      new byte[] {
                        124,
                        -38,
                        -65,
                        10,
                        -89,
                        -23,
                        -72,
                        73,
                        -42,
                        -19,
                        -117,
                        34,
                        8,
                        102,
                        -15,
                        -77,
                        -112,
                        -35,
                        -85,
                        -25,
                        -88,
                      },
                      44),
                  StringDecryptor.decrypt2(
                          new byte[] {
                            -14,
                            -120,
                            -31,
                            11,
                            126,
                            -93,
                            -60,
                            -18,
                            -14,
                            -66,
                            16,
                            -57,
                            109,
                            13,
                            -96,
                            -47,
                            -76,
                            -41,
                            -82,
                            -24,
                            119,
                            -13,
                          },
                          135)
                      + mFloatXOff
                      + StringDecryptor.decrypt2(new byte[] {}, 247)
                      + mFloatYOff);
              // A hidden ball gets no menu, but the timer below is still armed and will call
              // hiddenFloat2 again when it fires.
              if (!mFloatView.isHidden()) {
                popMenu(mFloatXOff, mFloatYOff);
              }
            } else {
              // Example: a 151 px wide ball gives 151 + 10 = 161, so the menu starts 10 px to the
              // right of the ball.
              mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
              AppLogger.debugTrace(
                  StringDecoder.decode(
                      new byte[] {
                        -105,
                        118,
                        48,
                        -125,
                        -61,
                        -37,
                        -73,
                        43,
                        64,
                        -74,
                        87,
                        -4,
                        42,
                        28,
                        -36,
                        -26,
                        -45,
                        59,
                        -92,
                        -65,
                        -93,
                      },
                      154),
                  StringDecryptor.decrypt2(
                          new byte[] {
                            -72,
                            -66,
                            93,
                            112,
                            -56,
                            -69,
                            -64,
                            -100,
                            -89,
                            -94,
                            58,
                            114,
                            105,
                            83,
                            20,
                            -35,
                            66,
                            -15,
                            93,
                            74,
                            114,
                            -78,
                          },
                          127)
                      + mFloatXOff
                      + StringDecryptor.decrypt2(new byte[] {}, 27)
                      + mFloatYOff);
              if (!mFloatView.isHidden()) {
                popMenu(mFloatXOff, mFloatYOff);
              }
            }
            // Armed on every open path; its task dismisses the menu and hides the ball after
            // POP_WINDOW_DISMISS_TIME.
            schedule();
          }
        });
  }

  /**
   * Cancels and forgets every queued dismiss task; cancel stops a task that has not run yet but
   * does not interrupt one that is already running on the Timer thread.
   */
  private static void clearPopWindowDismissQeque() {
    if (mPopWindowDismissQeque.isEmpty()) {
      return;
    }
    for (TimerTask next : mPopWindowDismissQeque) {
      if (next != null) {
        next.cancel();
      }
    }
    // Cleared after cancelling so cancelled tasks do not build up; the next schedule() starts a
    // new entry.
    mPopWindowDismissQeque.clear();
  }

  /**
   * Creates and queues a new dismiss task for each call, because Timer.schedule throws
   * IllegalStateException for a TimerTask that was already scheduled or cancelled.
   */
  private static void schedule() {
    TimerTask mDismissTask = genDismissTask();
    mPopWindowDismissQeque.add(mDismissTask);
    mTimer.schedule(mDismissTask, POP_WINDOW_DISMISS_TIME);
  }

  /**
   * Sizes the ball, then shows the popup once with its content invisible so the menu view gets
   * laid out and later getWidth()/getHeight() calls return its real size.
   */
  private static void initShowForSize() {
    // The dp size is converted with the SDK context's density, and the same pixel value is used
    // for width and height, making the ball square.
    int size = dip2px(SdkManager.getInstance().getContext(), (float) mFlotViewSize);
    mFloatView.initFloat(size, size);
    mFloatView.setClickable(false);
    // Shown half a screen height below the top of the content view; the content is hidden right
    // after, so this position is never seen.
    int yOff = mFloatView.mScreenHeight / 2;
    mUnionPopWindow.showAsDropDown(mContentView, 0, yOff);
    // popMenu sets the view back to VISIBLE each time the menu is really opened.
    mUnionDialogView.setVisibility(View.INVISIBLE);
    // Closes the invisible popup after 1500 ms, before firstShow's automatic opening at 4000 ms.
    MainHandler.postDelayed3(
        new Runnable() {
          public void run() {
            dismissPopWindow();
          }
        },
        1500L);
  }

  /**
   * Each task runs on the Timer thread; dismissPopWindow hands its work to MainHandler.post3,
   * while hiddenFloat2 is called directly from that thread.
   */
  private static TimerTask genDismissTask() {
    TimerTask task =
        new TimerTask() {
          public void run() {
            dismissPopWindow();
            mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
          }
        };
    return task;
  }

  /**
   * Opens the menu next to the ball with the given offsets, using the menu's measured size for the
   * final update.
   */
  private static void popMenu(int xOff, int yOff) {
    // Undoes the INVISIBLE set by initShowForSize's invisible first showing.
    mUnionDialogView.setVisibility(View.VISIBLE);
    int id =
        ResourceIds.getDrawableId(
            SdkManager.getInstance().getContext(),
            StringDecoder.decode(
                new byte[] {
                  -76,
                  -6,
                  -81,
                  54,
                  -68,
                  -88,
                  112,
                  -32,
                  104,
                  -104,
                  -123,
                  -93,
                },
                120));
    // The background drawable is looked up by name and applied on every opening.
    mUnionDialogView.setBackgroundResource(id);

    // The popup is shown only when DeviceUtils.isLowerThenAndroid7() is false; otherwise this
    // method only makes the view visible and sets its background.
    if (!DeviceUtils.isLowerThenAndroid7()) {
      mUnionPopWindow.showAsDropDown(mFloatView, xOff, yOff);
      // update passes the measured width and height, so the menu keeps the size found during the
      // invisible showing instead of the WRAP_CONTENT values given at construction.
      mUnionPopWindow.update(
          mFloatView, xOff, yOff, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());
      AppLogger.debugTrace(
          StringDecoder.decode(
              new byte[] {
                -83,
                42,
                -47,
                -4,
                -19,
                57,
                74,
                -11,
                -121,
                76,
                -104,
                -38,
                -77,
                -22,
                -120,
                126,
                -26,
                34,
                -80,
                -63,
                46,
                25,
              },
              140),
          StringDecoder.decode(new byte[] {}, 54)
              + xOff
              + StringDecoder.decode(
                  new byte[] {
                    -92,
                    27,
                    66,
                    96,
                  },
                  139)
              + yOff
              + StringDecryptor.decrypt2(
                  new byte[] {
                    86,
                    -81,
                    -82,
                    59,
                    -57,
                    -57,
                    45,
                    -81,
                    122,
                  },
                  244)
              + mUnionDialogView.getWidth()
              + StringDecryptor.decrypt2(
                  new byte[] {
                    -85,
                    -32,
                    -124,
                    -4,
                    -10,
                    110,
                    73,
                    -58,
                    -28,
                    44,
                    110,
                    -3,
                  },
                  44)
              + mUnionDialogView.getHeight());
    }
  }

  /**
   * Decides whether the running activity should host the ball by comparing its class name with two
   * config values: one keyed by PromoDialog's page title and one under a fixed key.
   */
  private static boolean checkGameActivity(Activity runningActivity) {
    String name = runningActivity.getClass().getName();
    String pageTitle = PromoDialog.getInstance().getPageTitle();
    // The page title is used as a config key; if the lookup yields null, the equals test below
    // simply fails for that value.
    String configuredName = ConfigBridge.shared().getString(pageTitle);
    String defaultName =
        ConfigBridge.shared()
            .getString(
                StringDecoder.decode(
                    new byte[] {
                      -22,
                      -104,
                      2,
                      -124,
                      -50,
                      91,
                      121,
                    },
                    18));
    String logMsg =
        StringDecoder.decode(new byte[] {}, 71)
            + name
            + StringDecryptor.decrypt2(
                new byte[] {
                  -79,
                  56,
                  -127,
                  -22,
                  18,
                  -72,
                  -29,
                  77,
                  -97,
                  109,
                  1,
                  -107,
                  38,
                },
                95)
            + pageTitle
            + StringDecryptor.decrypt2(
                new byte[] {
                  -53,
                  49,
                  -116,
                  104,
                  112,
                  -99,
                  33,
                  -19,
                  -14,
                  -31,
                  112,
                  -91,
                },
                111)
            + defaultName
            + StringDecoder.decode(
                new byte[] {
                  56,
                  -86,
                  -47,
                  101,
                  58,
                  10,
                  -93,
                  -108,
                },
                120)
            + configuredName;
    AppLogger.debugTrace(
        StringDecoder.decode(
            new byte[] {
              -59,
              19,
              98,
              -60,
            },
            94),
        logMsg);
    // A match with either value is enough; the comparison is exact and case-sensitive.
    return name.equals(configuredName) || name.equals(defaultName);
  }

  /**
   * Returns (true, activity) only for a live activity, preferring SdkManager's top activity and
   * falling back to its last activity; every failure returns (false, null).
   */
  private static Pair<Boolean, Activity> getRunningActivity() {
    Activity activity = SdkManager.getInstance().getTopActivity();

    if (activity == null) {
      AppLogger.debugTrace(
          StringDecryptor.decrypt2(
              new byte[] {
                -119,
                103,
                28,
                -62,
                79,
                -18,
                100,
                73,
                -8,
                115,
                72,
                -18,
                114,
                2,
                -47,
                -94,
                62,
                -56,
                -62,
                -75,
                -13,
                52,
              },
              237),
          StringDecryptor.decrypt2(new byte[] {}, 32));
      // Used only when no top activity is known.
      activity = SdkManager.getInstance().getLastActivity();
      if (activity == null) {
        AppLogger.debugTrace(
            StringDecoder.decode(
                new byte[] {
                  93,
                  31,
                  -16,
                  -84,
                  -84,
                  -44,
                  104,
                  65,
                  -15,
                  18,
                  -19,
                  -63,
                  -29,
                  -23,
                  -95,
                  99,
                  66,
                  8,
                },
                203),
            StringDecoder.decode(new byte[] {}, 166));
        return new Pair(false, null);
      }
    }

    // An activity that is finishing is rejected, since the ball would be attached to a window
    // about to close.
    if (activity.isFinishing()) {
      AppLogger.debugTrace(
          StringDecryptor.decrypt2(
              new byte[] {
                -83,
                11,
                -22,
                -117,
                -56,
                -44,
                89,
                -35,
                -128,
                92,
                -86,
              },
              115),
          StringDecoder.decode(new byte[] {}, 104));
      return new Pair(false, null);
    }
    // Activity.isDestroyed() exists from API 17 (JELLY_BEAN_MR1), so the version check must come
    // first to avoid calling it on older systems.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
      AppLogger.debugTrace(
          StringDecryptor.decrypt2(
              new byte[] {
                113,
                117,
                -88,
                82,
                -24,
                30,
                -108,
                123,
                -50,
                65,
                85,
                -84,
                87,
                -35,
                -4,
                65,
                59,
              },
              190),
          StringDecoder.decode(new byte[] {}, 182));
      return new Pair(false, null);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
      AppLogger.debugTrace(
          StringDecryptor.decrypt2(
              new byte[] {
                20,
                72,
                102,
                -19,
                -2,
                -24,
                110,
                107,
                -32,
                0,
                59,
                10,
                84,
                -118,
                11,
                61,
                -113,
              },
              146),
          StringDecryptor.decrypt2(new byte[] {}, 198));
      return new Pair(false, null);
    }
    // Reached only after the null, finishing and destroyed checks have all passed.
    return new Pair(true, activity);
  }

  /**
   * Computes the default menu offsets from the ball's side and the sizes of ball and menu; run
   * once through the menu view's post queue set up in initPopWindow.
   */
  private static void initDefaultXy() {
    // The X value uses the same formulas as the click handler, which recomputes it on each click
    // in case the ball has changed sides.
    if (mFloatView.isRightFloat()) {
      AppLogger.debugTrace(
          StringDecryptor.decrypt2(
              new byte[] {
                -72,
                -58,
                96,
                -24,
                -126,
                71,
                -83,
                -30,
                -50,
                102,
                7,
                -78,
                126,
                127,
                -67,
                66,
                63,
                -90,
                -76,
                -71,
                34,
                0,
              },
              227),
          StringDecoder.decode(new byte[] {}, 255));
      mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
    } else {
      AppLogger.debugTrace(
          StringDecoder.decode(
              new byte[] {
                -7,
                80,
                -54,
                20,
                97,
                84,
                -65,
                32,
                -104,
                -43,
                -81,
                -92,
              },
              102),
          StringDecoder.decode(new byte[] {-6, -6, -33, 118}, 41));
      mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
    }

    // showAsDropDown places the menu below the ball, so -mHeight lifts it to the ball's top and
    // half the height difference centres it; example: heights 151 and 201 give -151 + (-50 / 2) =
    // -176.
    mFloatYOff = -(mFloatView.mHeight) + -(mUnionDialogView.getHeight() - mFloatView.getHeight()) / 2;
    {
      String logMsg =
          StringDecryptor.decrypt2(new byte[] {}, 218)
              + mFloatXOff
              + StringDecryptor.decrypt2(
                  new byte[] {
                    -16,
                    76,
                    70,
                  },
                  218)
              + mFloatYOff
              + StringDecoder.decode(
                  new byte[] {
                    -17,
                    -46,
                    -115,
                    -57,
                    53,
                  },
                  153)
              + mFloatView.mWidth
              + StringDecoder.decode(
                  new byte[] {
                    -50,
                    -35,
                    29,
                    85,
                  },
                  47)
              + mFloatView.mHeight
              + StringDecryptor.decrypt2(
                  new byte[] {
                    38,
                    68,
                    -86,
                    -22,
                    -57,
                    48,
                  },
                  50)
              + mUnionDialogView.getWidth()
              + StringDecryptor.decrypt2(
                  new byte[] {
                    -85,
                    76,
                    -70,
                    85,
                    104,
                    -8,
                    -55,
                    66,
                    80,
                    101,
                  },
                  250)
              + mUnionDialogView.getHeight()
              + StringDecryptor.decrypt2(
                  new byte[] {
                    46,
                    -112,
                    73,
                    -80,
                    -29,
                    -106,
                  },
                  156)
              + mFloatView.isRightFloat();
      AppLogger.debugTrace(
          StringDecryptor.decrypt2(
              new byte[] {
                -101,
                39,
                -35,
                -2,
                120,
                -93,
                -90,
                117,
                20,
                -75,
                -83,
                -16,
                -86,
                -44,
                8,
                -10,
                109,
              },
              83),
          logMsg);
    }
  }

  /**
   * Opens the menu automatically 4000 ms after initPopWindow calls this, unless the ball is hidden
   * by then.
   */
  private static void firstShow() {
    MainHandler.postDelayed3(
        new Runnable() {
          public void run() {
            // Even when the ball is hidden and no menu opens, schedule() still arms a dismiss
            // task, which later calls hiddenFloat2 once more.
            if (!mFloatView.isHidden()) {
              AppLogger.debugTrace(
                  StringDecryptor.decrypt2(new byte[] {}, 127),
                  StringDecryptor.decrypt2(
                          new byte[] {
                            78,
                            -93,
                            40,
                            115,
                            -65,
                            -29,
                            -85,
                            -27,
                            3,
                            -87,
                            -110,
                            11,
                            -103,
                            37,
                            41,
                            -90,
                            116,
                          },
                          169)
                      + mFloatXOff
                      + StringDecryptor.decrypt2(
                          new byte[] {
                            -123,
                            -6,
                            48,
                            72,
                            -97,
                            -89,
                            18,
                            -28,
                            94,
                            9,
                            -36,
                            -43,
                            -21,
                          },
                          177)
                      + mFloatYOff);
              popMenu(mFloatXOff, mFloatYOff);
            }
            schedule();
          }
        },
        4000L);
  }

  /**
   * Closes the menu if it is showing and clears isShowingPopMenu; going through MainHandler.post3
   * lets the Timer thread and UI callbacks call it the same way.
   */
  public static void dismissPopWindow() {
    MainHandler.post3(
        new Runnable() {
          public void run() {
            // A call while the popup is closed does nothing, so repeated dismissals from timers
            // and buttons are harmless.
            if (mUnionPopWindow.isShowing()) {
              mUnionPopWindow.dismiss();
              isShowingPopMenu = false;
            }
          }
        });
  }

  /**
   * Returns 0 until the menu view has been laid out, which first happens during initShowForSize's
   * invisible showing.
   */
  public static int getPopMenuHeight() {
    return mUnionDialogView.getHeight();
  }

  public static int getPopMenuWidth() {
    return mUnionDialogView.getWidth();
  }

  /**
   * Inflates the menu, wires its buttons, builds the non-focusable popup with an outside-touch
   * handler, and queues the default offset and first automatic opening.
   */
  private static void initPopWindow() {
    SdkManager sdkManager = SdkManager.getInstance();
    Context context = sdkManager.getContext();
    int layoutId =
        ResourceIds.getLayoutId(
            context,
            StringDecoder.decode(
                new byte[] {
                  104,
                  18,
                  66,
                  -15,
                  -107,
                  -95,
                  -81,
                  90,
                  -124,
                  27,
                  -27,
                  -105,
                  -5,
                  -86,
                  -56,
                },
                91));
    // Inflating with a null root drops the layout's root LayoutParams; the popup's own
    // WRAP_CONTENT sizes apply instead.
    View dialogView = LayoutInflater.from(context).inflate(layoutId, null, false);
    mUnionDialogView = dialogView;
    // initView must run before the popup exists, since it also decides which buttons are visible
    // and sizes them, which affects the menu's measured size.
    initView(dialogView);
    // -2 is LayoutParams.WRAP_CONTENT for width and height; focusable false keeps key and input
    // focus with the game window.
    PopupWindow popupWindow = new PopupWindow(dialogView, -2, -2, false);
    mUnionPopWindow = popupWindow;
    // Outside-touchable with a non-focusable window lets touches outside the menu reach the
    // interceptor as ACTION_OUTSIDE, and ColorDrawable(0) gives a fully transparent background.
    popupWindow.setOutsideTouchable(true);
    PopupWindow window = mUnionPopWindow;
    ColorDrawable background = new ColorDrawable(0);
    window.setBackgroundDrawable(background);
    // 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the soft
    // keyboard hidden while the popup shows.
    mUnionPopWindow.setSoftInputMode(3);
    mUnionDialogView.post(
        new Runnable() {
          public void run() {
            // Queued on the menu view, so the offsets are computed later than the current setup
            // code, after initShowForSize has had a chance to show and lay out the menu.
            initDefaultXy();
          }
        });
    mUnionPopWindow.setTouchInterceptor(
        new View.OnTouchListener() {
          public boolean onTouch(View view, MotionEvent event) {
            // only react to touches outside the popup
            if (event.getAction() != 4) {
              return false;
            } else {
              AppLogger.debugTrace(
                  StringDecoder.decode(
                      new byte[] {
                        72,
                        65,
                        -17,
                        -43,
                        13,
                        -14,
                        -54,
                        20,
                        61,
                        -26,
                        117,
                        15,
                      },
                      123),
                  StringDecoder.decode(new byte[] {}, 76));
              // Waits 200 ms and checks again that the ball is visible and the menu still open, so
              // a touch outside that is followed by another close does not hide the ball twice.
              MainHandler.postDelayed3(
                  new Runnable() {
                    public void run() {
                      AppLogger.debugTrace(
                          StringDecoder.decode(
                              new byte[] {
                                -106,
                                -33,
                                -42,
                                -4,
                                44,
                                -17,
                              },
                              207),
                          StringDecryptor.decrypt2(new byte[] {}, 201));
                      if (!mFloatView.isHidden() && mUnionPopWindow.isShowing()) {
                        dismissPopWindow();
                        // Hides the ball after 50 ms rather than FLOAT_VIEW_HIDDEN_TIME, so an
                        // outside touch clears the screen faster than a timeout.
                        mFloatView.hiddenFloat2(50);
                      }
                    }
                  },
                  200L);
              // Returning true consumes the outside event; every other action returns false so the
              // popup handles it as usual.
              return true;
            }
          }
        });
    // Queued last, once the popup and its touch handling exist.
    firstShow();
  }

  /**
   * Decides whether a touch sequence on the ball counts as a drag, by counting ACTION_MOVE events
   * rather than measuring distance, and mirrors the popup state into isShowingPopMenu.
   */
  public static class FloatTouchListener implements View.OnTouchListener {
    /**
     * Number of ACTION_MOVE events seen in the current gesture; reset on each ACTION_DOWN.
     */
    public int touchSlop = 0;
    /**
     * A count of move events, not pixels: the tenth ACTION_MOVE in a gesture marks it as moved.
     */
    public final int MIN_TOUCH_SLOP = 10;
    public boolean isMoved = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Reset at the start of each gesture, so a drag does not carry over into the next tap.
          isMoved = false;
          touchSlop = 0;
          AppLogger.debugTrace(
              StringDecryptor.decrypt2(
                  new byte[] {
                    -56,
                    -106,
                    -47,
                    -91,
                    41,
                    126,
                    -121,
                    30,
                    -28,
                    87,
                    -47,
                    -55,
                    -43,
                    108,
                    -2,
                  },
                  66),
              StringDecryptor.decrypt2(new byte[] {}, 1) + isShowingPopMenu);
          break;
        case MotionEvent.ACTION_MOVE:
          // Example: after nine moves touchSlop is 9 and the gesture still counts as a tap; the
          // tenth move makes it 10 and sets isMoved.
          touchSlop++;
          if (touchSlop >= MIN_TOUCH_SLOP) {
            isMoved = true;
          }
          // Copies the popup's real state into the shared flag, so a click after a drag sees
          // whether the menu is open.
          isShowingPopMenu = mUnionPopWindow.isShowing();
          AppLogger.debugTrace(
              StringDecryptor.decrypt2(
                  new byte[] {
                    -40,
                    67,
                    -122,
                    42,
                    92,
                    59,
                    0,
                  },
                  42),
              StringDecryptor.decrypt2(new byte[] {}, 66) + isShowingPopMenu);
          break;
        case MotionEvent.ACTION_UP:
          AppLogger.debugTrace(
              StringDecoder.decode(
                  new byte[] {
                    -8,
                    -1,
                    -40,
                    27,
                    -41,
                    82,
                    -123,
                    -7,
                    -1,
                    103,
                    76,
                    107,
                  },
                  72),
              StringDecryptor.decrypt2(new byte[] {}, 15) + isShowingPopMenu);
          break;
      }
      // Returning true makes the view skip its own touch handling, so a gesture with ten or more
      // moves does not also fire the click listener; a short tap returns false and clicks
      // normally.
      return isMoved;
    }
  }

  /**
   * Chooses icon and text sizes from mVisibleCnt so more visible buttons fit: 25 dp icons and size
   * 12 text by default, 22 and 10 at four buttons, 18 and 7 at five or more.
   */
  private static void adjustMenuViewSize() {
    int iconSize = 25;
    int textSize = 12;
    // Example: starting at 2, with email, more-games and music shown the count is 5, so the
    // smallest sizes apply.
    if (mVisibleCnt >= 5) {
      textSize = 7;
      iconSize = 18;
    } else if (mVisibleCnt >= 4) {
      iconSize = 22;
      textSize = 10;
    }

    // Only the icon size is converted from dp to pixels; the text sizes are passed as plain
    // numbers below.
    int pix = dip2px(SdkManager.getInstance().getContext(), iconSize);
    ViewGroup.LayoutParams vlp = mMusicImg.getLayoutParams();
    vlp.height = pix;
    vlp.width = pix;
    mMusicImg.setLayoutParams(vlp);

    vlp = mAgreeImg.getLayoutParams();
    vlp.height = pix;
    vlp.width = pix;
    mAgreeImg.setLayoutParams(vlp);

    vlp = mPrivacyImg.getLayoutParams();
    vlp.height = pix;
    vlp.width = pix;
    mPrivacyImg.setLayoutParams(vlp);

    vlp = mEmailImg.getLayoutParams();
    vlp.height = pix;
    vlp.width = pix;
    mEmailImg.setLayoutParams(vlp);

    vlp = mMoreGameImg.getLayoutParams();
    vlp.height = pix;
    vlp.width = pix;
    mMoreGameImg.setLayoutParams(vlp);

    vlp = mNotiveImg.getLayoutParams();
    vlp.height = pix;
    vlp.width = pix;
    mNotiveImg.setLayoutParams(vlp);

    // TextView.setTextSize(float) reads the value in scaled pixels (sp), so labels also follow the
    // user's font-scale setting.
    mAgreeTxt.setTextSize(textSize);
    mPrivacyTxt.setTextSize(textSize);
    mEmailTxt.setTextSize(textSize);
    mMoreGameTxt.setTextSize(textSize);
    mNotiveTxt.setTextSize(textSize);
    mMusicTxt.setTextSize(textSize);
  }

  /**
   * Shows the notice layout in a Dialog over the given activity, which must be non-null since it
   * builds the Dialog and inflates the layout; only the layout's button closes it.
   */
  private static void showNoticeDialog(Activity topActivity) {
    int dlgStyle =
        ResourceIds.getStyleId(
            SdkManager.getInstance().getContext(),
            StringDecoder.decode(
                new byte[] {
                  -104,
                  111,
                  -34,
                  59,
                  66,
                  -98,
                  -18,
                  70,
                  -53,
                  -95,
                  2,
                  -1,
                  5,
                  33,
                  54,
                  -23,
                },
                49));
    // The button id is resolved with the SDK context while the layout is resolved with
    // topActivity; both must find the same package resources for findViewById to match.
    int dialog_btn =
        ResourceIds.getId(
            SdkManager.getInstance().getContext(),
            StringDecoder.decode(
                new byte[] {
                  -98,
                  -15,
                  58,
                  79,
                  52,
                  -39,
                  120,
                },
                242));
    int layId =
        ResourceIds.getLayoutId(
            topActivity,
            StringDecryptor.decrypt2(
                new byte[] {
                  -119,
                  42,
                  -48,
                  -102,
                  39,
                  -116,
                  51,
                  -69,
                  26,
                },
                184));
    {
      AppLogger.debugTrace(
          StringDecoder.decode(
              new byte[] {
                60,
                75,
                -39,
                42,
                53,
                -118,
                -95,
                -87,
                -31,
              },
              226),
          StringDecryptor.decrypt2(
                  new byte[] {
                    -90,
                    -92,
                    -120,
                    -66,
                    -13,
                    73,
                    116,
                  },
                  131)
              + dlgStyle
              + StringDecryptor.decrypt2(new byte[] {}, 69)
              + layId
              + StringDecoder.decode(
                  new byte[] {
                    -121,
                    120,
                    91,
                    -115,
                    81,
                    -10,
                    -75,
                    104,
                    -109,
                    -83,
                  },
                  186)
              + dialog_btn);
      final Dialog noticeDialog = new Dialog(topActivity, dlgStyle);

      View contentView = LayoutInflater.from(topActivity).inflate(layId, null);
      // The view found under this id must be a TextView, or the cast throws ClassCastException.
      TextView btn = (TextView) contentView.findViewById(dialog_btn);
      btn.setOnClickListener(
          new View.OnClickListener() { // 弹窗中的按钮，收起弹窗
            @Override
            public void onClick(View v) {
              if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
              }
            }
          });
      noticeDialog.setContentView(contentView);
      // Not cancelable and not closed by touches outside, so Back and outside taps leave it open
      // and the button's handler is the only way to close it.
      noticeDialog.setCancelable(false);
      noticeDialog.setCanceledOnTouchOutside(false);

      noticeDialog.show();
      // The window attributes are changed after show(); example: a 1080 px wide screen gives a 972
      // px wide dialog with its height wrapping the content.
      Window dialogWindow = noticeDialog.getWindow();
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      // 设置显示屏幕的百分比
      lp.width = (int) (topActivity.getResources().getDisplayMetrics().widthPixels * 0.9);
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialogWindow.setAttributes(lp);
    }
  }

  /**
   * Resolves every menu view by resource name, sets which optional buttons are visible, sizes
   * icons and labels, and installs each button's click handler.
   */
  private static void initView(View view) {
    SdkManager sdkManager = SdkManager.getInstance();
    Context context = sdkManager.getContext();

    // Ids are found at runtime through ResourceIds from resource names, so renaming a view in the
    // layout requires changing the name here as well.
    int mIdBtnAgreement = ResourceIds.getId(context, StringDecoder.decode(new byte[]{-59, 9, -20, -101, -119, 79}, 199));
    int mIdBtnEmail = ResourceIds.getId(context, StringDecoder.decode(new byte[]{67, -62, 30, -108, -99, -3, 35, -9}, 139));
    int mIdBtnMoreGame = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{42, -60, -49, 110, -63, 27, -102, -112, -67, -12, 10, -2, 5}, 213));
    int mIdBtnPrivacy = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-84, -40, -11, 27, -94, 101, -62, -13, -113, 78, -47, 7}, 93));
    int mIdBtnMusic = ResourceIds.getId(context, StringDecoder.decode(new byte[]{113, 14, -82, -53, -94}, 34));

    int mIdMusicImg = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-14, -38, -96, 89, -91, 45, 106, 103, -65, -18, 84, -40}, 84));
    int mIdBtnNotice = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{57, -94, -92, -21, 66, 15, -33, 118, 5, 119, -103, 124}, 87));
    int mIdAgreeImg = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-15, -44, -88, 93, -77, 84, 82, 80, -76, 90, 64, -11}, 117));
    int mIdPrivacyImg = ResourceIds.getId(context, StringDecoder.decode(new byte[]{-27, -89, -66, -77, -5, 59, -120, 32, -123, 48, -45, 64}, 87));
    int mIdEmailImg = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{38, -28, -51, -111, -61, -109, -7, -10, 43, 88, 18, -75}, 31));
    int mIdMoreGameImg = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{13, -97, -22, 65, 74, 13, -97, -10, -62, 85, -99, 75, -12}, 218));
    int mIdNoticeImg = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{98, -63, -19, -68, -76, -59, -64, -80, 40, 77, -79, 36, -2}, 189));
    int mIdAgreeTxt = ResourceIds.getId(context, StringDecoder.decode(new byte[]{95, -11, 105, -39, -63, -95}, 248));
    int mIdPrivacyTxt = ResourceIds.getId(context, StringDecoder.decode(new byte[]{56, -21, 62, 4, -53, 14, -111, -62, -44}, 195));
    int mIdEmailTxt = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-119, -79, -116, -120, -117, -17, -5}, 8));
    int mIdMoreGameTxt = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-33, -61, -105, -62, -63, 26, 121, -29, 51, 104, -42, -57}, 223));
    int mIdNoticeTxt = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-113, -41, -105, -65, 11, -73, 32, -42, -56, 121, -82, 64}, 233));
    int mIdMusicTxt = ResourceIds.getId(context, StringDecryptor.decrypt2(new byte[]{-35, 63, -67, -99, -74, 5, -12, -109, 49, -37}, 27));

    mBtnAgreement = view.findViewById(mIdBtnAgreement);
    mBtnEmail = view.findViewById(mIdBtnEmail);
    mBtnMoreGame = view.findViewById(mIdBtnMoreGame);
    mBtnPrivacy = view.findViewById(mIdBtnPrivacy);

    mBtnMusic = view.findViewById(mIdBtnMusic);
    mBtnNotice = view.findViewById(mIdBtnNotice);

    mMusicImg = view.findViewById(mIdMusicImg);
    mAgreeImg = view.findViewById(mIdAgreeImg);
    mPrivacyImg = view.findViewById(mIdPrivacyImg);
    mEmailImg = view.findViewById(mIdEmailImg);
    mMoreGameImg = view.findViewById(mIdMoreGameImg);
    mNotiveImg = view.findViewById(mIdNoticeImg);
    mAgreeTxt = (TextView) view.findViewById(mIdAgreeTxt);
    mPrivacyTxt = (TextView) view.findViewById(mIdPrivacyTxt);
    mEmailTxt = (TextView) view.findViewById(mIdEmailTxt);
    mMoreGameTxt = view.findViewById(mIdMoreGameTxt);
    mNotiveTxt = view.findViewById(mIdNoticeTxt);
    mMusicTxt = view.findViewById(mIdMusicTxt);

    // Must run before adjustMenuViewSize, because it raises mVisibleCnt, which decides the sizes.
    initPopMenuVisible();

    adjustMenuViewSize();

    // Closes the menu first, then opens the user agreement through AdManager.
    mBtnAgreement.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            dismissPopWindow();
            AdManager.getInstance().openUserAgreement();
          }
        });

    // Unlike the other buttons, music keeps the menu open and re-arms the dismiss timer, giving a
    // fresh POP_WINDOW_DISMISS_TIME after each press.
    mBtnMusic.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        clearPopWindowDismissQeque();
        schedule();
        BackgroundMusic.openMusicSw(new BackgroundMusic.MusicCallback() {
          // The callback's flag picks one of two label texts and icon drawables, so the entry
          // shows the music state reported by BackgroundMusic.
          public void onMusic(boolean flag) {
            if (flag) {
              mMusicTxt.setText(StringDecryptor.decrypt2(new byte[] {
                        -86, 103, -75, 73, -44, 7, 116, 23
                      }, 197));
              mMusicImg.setImageResource(ResourceIds.getDrawableId(SdkManager.getInstance().getContext(),
                      StringDecoder.decode(new byte[] {
                                -13, 123, -122, -70, 28, -62, -9, 24, 57, 105, 75, 67, 66, -63, -37, 13, 14, -128
                              }, 104)));
            } else {
              mMusicTxt.setText(StringDecoder.decode(new byte[] {
                        30, 120, -2, 83, 7, 53, 33, -50, 13
                      }, 25));
              mMusicImg.setImageResource(ResourceIds.getDrawableId(SdkManager.getInstance().getContext(),
                      StringDecryptor.decrypt2(new byte[] {
                                -92, 25, -10, -128, -35, 67, -64, -73, -45, -19, 123, -48, -15, 30, -102
                              }, 174)));
            }
          }
        });
      }
    });

    // Closes the menu and shows a contact address in a tip; a non-empty value under the second
    // config key replaces the first.
    mBtnEmail.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        dismissPopWindow();
        String email = AdManager.getInstance().getConfigVigameValue(StringDecoder.decode(new byte[] {
                  1, -12, -27, -75, 49
                }, 38));
        String overrideEmail = AdManager.getInstance().getConfigVigameValue(StringDecryptor.decrypt2(new byte[] {
                  -54, -47, -41, -124, 12
                }, 215));
        if (!TextUtils.isEmpty(overrideEmail)) {
          email = overrideEmail;
        }
        String shownEmail = email;
        // When both config values are empty, a built-in text is shown instead, so the tip always
        // has content.
        if (TextUtils.isEmpty(email)) {
          shownEmail = StringDecryptor.decrypt2(new byte[] {
                    -32, 81, 20, 46, -5, 49, -96, -1, 78, 18, -25, 109
                  }, 15);
        }
        // The tip is attached to SdkManager's current top activity, not to the activity that hosts
        // the ball.
        new TipHelper(SdkManager.getInstance().getTopActivity()).showTip2(StringDecoder.decode(new byte[] {
                  28, 11, 110, 68, 0, 60, 123, -18, -98, -18, -87, 65
                }, 204), shownEmail);
      }
    });

    // Closes the menu, then lets AdManager open the more-games page.
    mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        dismissPopWindow();
        AdManager.getInstance().openMoreGame();
      }
    });

    // Closes the menu, then opens the privacy policy through AdManager.
    mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
          public void onClick(View clicked) {
            dismissPopWindow();
            AdManager.getInstance().openPrivacyPolicy();
          }
        });
    mBtnNotice.setOnClickListener(new View.OnClickListener() { // 显示公告弹窗
      public void onClick(View clicked) {
        // The menu is closed before the dialog is built on the current top activity.
        dismissPopWindow();
        showNoticeDialog(SdkManager.getInstance().getTopActivity());
        return;
      }
    });
  }

  /**
   * Returns true only when a PromoDialog config value equals a fixed string, compared
   * case-insensitively; a missing or empty value, checked with TextUtils.isEmpty, gives false.
   */
  public static boolean isShowNotice() {
    PromoDialog promoDialog = PromoDialog.getInstance();
    String notice = StringDecryptor.decrypt2(
            new byte[] {
                    44, -79, -116, 60, -59, -114, 63, -71, -112, -4, -87, 15, -109, -27, -41, 50, -115, -110, 19, -8, -36, 5, -18, 66, 101, -93, 20, 28, -29, -11, -85, 36, -17, -85
            },
            162);
    String noticeMsg = promoDialog.getConfigString(notice);
    if (TextUtils.isEmpty(noticeMsg)) {
      return false;
    } else {
      String show = StringDecryptor.decrypt2(new byte[] {
                -122, 104, 71, 41
              }, 62);
      return noticeMsg.equalsIgnoreCase(show);
    }
  }

  /**
   * Shows each optional menu button whose condition holds and counts it in mVisibleCnt; buttons
   * not made visible here keep whatever visibility the inflated layout gives them.
   */
  private static void initPopMenuVisible() {
    int channel = checkChannel();
    String emailConfig = AdManager.getInstance().getConfigVigameValue(StringDecoder.decode(new byte[] {
              -90, 111, 63, -73, -6
            }, 165));
    // Email appears for channels 1001 and 1002 regardless of config, and for any other channel,
    // including -1, only when the config value is non-empty.
    if (channel == 1001 || channel == 1002 || !TextUtils.isEmpty(emailConfig)) {
      mBtnEmail.setVisibility(View.VISIBLE);
      mVisibleCnt++;
    }

    // More-games appears only for channel 1001; example: channel 1001 also shows email, bringing
    // the count from 2 to 4 before music and notice are checked.
    if (channel == 1001) {
      mBtnMoreGame.setVisibility(View.VISIBLE);
      mVisibleCnt++;
    }
    // BackgroundMusic.openBgMusic() decides whether the music button is shown.
    if (BackgroundMusic.openBgMusic()) {
      mVisibleCnt++;
      mBtnMusic.setVisibility(View.VISIBLE);
    }

    // Uses the same config check as isShowNotice, so the notice button appears only when that
    // value matches.
    if (isShowNotice()) { // 显示公告
      mVisibleCnt++;
      mBtnNotice.setVisibility(View.VISIBLE);
    }
  }
}
