/*
 * Shows a draggable floating ball in its own window through WindowManager. initFloat adds the view
 * at the spot chosen by getFloatPosition and leaves it invisible until firstShowFloat shows it.
 * dispatchTouchEvent moves the window while dragging, snaps it to the nearer side with a 200 ms
 * animation on release, and schedules a timer task that tucks it half off the edge 5 seconds
 * later. Every window change goes through updateViewLayout, which posts the update through
 * MainHandler.post3. Pending hide tasks sit in a static queue shared by all instances, and each
 * touch down cancels them.
 */
package floatball.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class FloatBallView extends RelativeLayout {
    private static final String TAG = StringDecoder.decode(
      new byte[]{},
      6);
    private static final String KEY_FLOAT_DIRECTION = StringDecryptor.decrypt2(new byte[]{}, 193);
    private static final int DEFAULT_FLOAT_SIZE = 150;
    private static final int FLOAT_ICON_MARGIN = 15;
    /**
     * Holds hide tasks that have been scheduled but may not have run yet. Because the field is
     * static, a touch down on any instance cancels the pending tasks of every instance.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue();
    /**
     * Created in initFloat. Every method that reads or writes x and y needs initFloat to have run
     * first.
     */
    public WindowManager.LayoutParams mFloatLayoutParams;
    public WindowManager mWindowManager;
    /**
     * mWidth and mHeight are copied from the view in onLayout, so they stay 0 until the first
     * layout pass; position math done before then treats the ball as zero-sized.
     */
    public int mWidth;
    public int mHeight;
    private ImageView mFloatIcon;
    private int mStatusBarHeight;
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Direction codes read by getFloatPosition: X is -1 for left and 1 for right, Y is 1 for top,
     * 0 for center and -1 for bottom, and other positive values are absolute pixels. The defaults
     * place the ball at the top left.
     */
    private int mFloatDirectionX = -1;
    private int mFloatDirectionY = 1;
    private boolean isDrag = false;
    private int mTouchSlop = 5;
    private int mStartX;
    private int mStartY;
    /**
     * -1 means no touch has been seen yet, which makes isRightFloat fall back to the window x.
     */
    private float xInScreen = -1.0F;
    /**
     * Set to true by every frame of the snap animation and cleared on touch down and on move, so
     * genHiddenTask1 only tucks a ball that has settled against an edge.
     */
    private boolean isWelt = true;
    private int mWeltMoveDistance = 0;
    /**
     * True while the ball is tucked half off screen; popFloat and restFloatStatus bring it back.
     */
    private boolean mHidden = false;
    /**
     * Set once a drag passes the touch slop and cleared on down and up; hiddenFloat does nothing
     * while it is true.
     */
    private boolean isMove = false;
    /**
     * Timer tasks run on this timer's background thread, which is why they post their UI work
     * instead of doing it directly.
     */
    private Timer mTimer = new Timer();
    public float yInView;
    private float xInView;

    public FloatBallView(Context context) {
        this(context, null);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Falls back to 100 px when no status bar height resource is found. In landscape with a
     * fullscreen activity, the status bar height is added to the screen width: a reported width of
     * 2200 with an 80 px bar gives 2280.
     */
    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mStatusBarHeight = this.getStatusBarHeight();
        if (this.mStatusBarHeight <= 0) {
            this.mStatusBarHeight = 100;
        }

        Pair<Integer, Integer> wh = DeviceUtils.getPhysicalScreenSize(context);
        this.mScreenWidth = wh.first;
        this.mScreenHeight = wh.second;
        if (this.isHiddenStatusBar(SdkManager.getInstance().getCurrentActivity()) && this.isLandscape()) {
            this.mScreenWidth += this.mStatusBarHeight;
        }

        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 49), StringDecryptor.decrypt2(new byte[]{}, 174) + this.mScreenWidth + StringDecryptor.decrypt2(new byte[]{}, 128) + this.mScreenHeight + StringDecryptor.decrypt2(new byte[]{}, 202) + this.mStatusBarHeight);
        this.mWindowManager = (WindowManager)this.getContext().getSystemService(StringDecryptor.decrypt2(new byte[]{}, 97));
        this.setClickable(true);
        this.mFloatIcon = new ImageView(context);
        this.mFloatIcon.setImageResource(ResourceIds.getDrawableId(SdkManager.getInstance().getAppContext(), StringDecryptor.decrypt2(new byte[]{}, 113)));
        // -2 is WRAP_CONTENT, so the icon keeps its own size plus a 15 px margin on each side, and
        // that margin counts toward mWidth.
        LayoutParams ll = new LayoutParams(-2, -2);
        ll.setMargins(15, 15, 15, 15);
        this.addView(this.mFloatIcon, ll);
    }

    /**
     * Cancels every queued task, skipping nulls, and then empties the queue, so no earlier tuck
     * can fire after a new touch starts.
     */
    private static void clearHiddenQeque() {
        if (!mHiddenTaskQeque.isEmpty()) {
            Iterator<TimerTask> iterator = mHiddenTaskQeque.iterator();

            while(iterator.hasNext()) {
                TimerTask task = iterator.next();
                if (task != null) {
                    task.cancel();
                }
            }

            mHiddenTaskQeque.clear();
        }
    }

    /**
     * Builds the delayed hide used after a touch ends. It checks isWelt and mHidden on the timer
     * thread, then posts hiddenFloat, which checks isMove and mHidden again when it runs.
     */
    private TimerTask genHiddenTask1() {
        return new TimerTask() {
            public void run() {
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 118), StringDecryptor.decrypt2(new byte[]{}, 122));
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 197) + FloatBallView.this.isWelt + StringDecoder.decode(new byte[]{}, 91) + FloatBallView.this.isRightFloat() + StringDecoder.decode(new byte[]{}, 128) + FloatBallView.this.mHidden);
                if (FloatBallView.this.isWelt && !FloatBallView.this.mHidden) {
                    MainHandler.post3(new Runnable() {
                        public void run() {
                            FloatBallView.this.hiddenFloat();
                        }
                    });
                }

            }
        };
    }

    /**
     * Builds the hide used by hiddenFloat2. It posts hiddenFloat without checking isWelt, so only
     * hiddenFloat's own checks apply.
     */
    private TimerTask genHiddenTask2() {
        return new TimerTask() {
            public void run() {
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 78));
                MainHandler.post3(new Runnable() {
                    public void run() {
                        FloatBallView.this.hiddenFloat();
                    }
                });
            }
        };
    }

    /**
     * Returns 0 when the identifier lookup fails; the constructor turns that into its 100 px
     * fallback.
     */
    private int getStatusBarHeight() {
        int height = 0;
        int resourceId = this.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 75));
        if (resourceId > 0) {
            height = this.getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }

    /**
     * Tucks the ball half off its current side. It dismisses the popup menu, dims the icon to 0.8
     * alpha and tilts it 45 degrees about its centre, tilting toward the screen edge.
     */
    private void hiddenFloat() {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 118) + this.isMove + StringDecryptor.decrypt2(new byte[]{}, 210) + this.mHidden);
        if (!this.isMove && !this.mHidden) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 72) + this.mWidth + StringDecryptor.decrypt2(new byte[]{}, 95) + this.mWidth / 2);
            FloatMenuManager.dismissPopWindow();
            this.mFloatIcon.setAlpha(0.8F);
            this.mHidden = true;
            if (this.isRightFloat()) {
                this.mFloatIcon.setPivotX((float)this.mFloatIcon.getWidth() / 2.0F);
                this.mFloatIcon.setPivotY((float)this.mFloatIcon.getHeight() / 2.0F);
                this.mFloatIcon.setRotation(-45.0F);
                if (this.isLandscape()) {
                    // With a 1080 px screen and a 150 px ball, x becomes 1005, leaving 75 px
                    // visible. In landscape the status bar height is also subtracted.
                    this.mFloatLayoutParams.x = this.mScreenWidth - this.mWidth / 2 - this.mStatusBarHeight;
                } else {
                    this.mFloatLayoutParams.x = this.mScreenWidth - this.mWidth / 2;
                }

                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 249) + this.mFloatLayoutParams.x + StringDecoder.decode(new byte[]{}, 81) + this.mFloatLayoutParams.y);
                this.updateViewLayout(this.mFloatLayoutParams);
            } else {
                this.mFloatIcon.setPivotX((float)this.mFloatIcon.getWidth() / 2.0F);
                this.mFloatIcon.setPivotY((float)this.mFloatIcon.getHeight() / 2.0F);
                this.mFloatIcon.setRotation(45.0F);
                // Negative x needs FLAG_LAYOUT_NO_LIMITS from initFloat: with a 150 px ball, x =
                // -75 hides the left half.
                this.mFloatLayoutParams.x = -(this.mWidth / 2);
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 34), StringDecryptor.decrypt2(new byte[]{}, 10) + this.mFloatLayoutParams.x + StringDecoder.decode(new byte[]{}, 191) + this.mFloatLayoutParams.y);
                this.updateViewLayout(this.mFloatLayoutParams);
            }

        }
    }

    private boolean isHiddenStatusBar(Activity activity) {
        // Bit 4 is View.SYSTEM_UI_FLAG_FULLSCREEN. A null activity counts as a visible status bar.
        return activity == null ? false : (activity.getWindow().getDecorView().getSystemUiVisibility() & 4) == 4;
    }

    private boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Only computes the new position during a drag; dispatchTouchEvent posts the update afterward.
     * Subtracting the grab offset keeps the same point of the ball under the finger: rawX 500 with
     * xInView 40 gives x 460.
     */
    private void layoutUpDate(MotionEvent event) {
        if (this.isDrag) {
            int x = (int)(event.getRawX() - this.xInView);
            int y = (int)(event.getRawY() - this.yInView);
            int maxY;
            int minY;
            int maxX = this.mScreenWidth - this.mWidth;
            // The bottom limit keeps a third of the popup menu height free below the ball. In
            // portrait the top limit also adds a quarter of that height below the status bar.
            maxY = this.mScreenHeight - this.mHeight - FloatMenuManager.getPopMenuHeight() / 3;
            if (this.isLandscape()) {
                minY = this.mStatusBarHeight;
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 13), StringDecryptor.decrypt2(new byte[]{}, 89) + y + StringDecryptor.decrypt2(new byte[]{}, 199) + x + StringDecoder.decode(new byte[]{}, 37) + minY + StringDecoder.decode(new byte[]{}, 212) + maxY);
            } else {
                minY = this.mStatusBarHeight + FloatMenuManager.getPopMenuHeight() / 4;
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 49) + y + StringDecryptor.decrypt2(new byte[]{}, 92) + x + StringDecryptor.decrypt2(new byte[]{}, 173) + minY + StringDecoder.decode(new byte[]{}, 204) + maxY);
            }

            if (y <= minY) {
                y = minY;
            } else if (y >= maxY) {
                y = maxY;
            }

            // x is clamped to 0 through mScreenWidth - mWidth, so a drag never tucks the ball;
            // only hiddenFloat does.
            if (x < 0) {
                x = 0;
            } else if (x > maxX) {
                x = maxX;
            }

            this.mFloatLayoutParams.x = x;
            this.mFloatLayoutParams.y = y;
        }
    }

    /**
     * Brings the ball fully on screen on the side isRightFloat picks. A hidden ball is always
     * reset to the edge and marked visible. A visible ball is only moved if part of it lies past
     * that edge.
     */
    private void popFloat() {
        if (this.isRightFloat()) {
            if (this.mHidden) {
                this.mHidden = false;
                this.mFloatLayoutParams.x = this.mScreenWidth - this.mWidth;
            } else if (this.mFloatLayoutParams.x < this.mScreenWidth - this.mWidth) {
                this.mFloatLayoutParams.x = this.mScreenWidth - this.mWidth;
            }

            // In landscape the status bar height is subtracted after the right edge is chosen,
            // matching the right-edge x used by hiddenFloat and startAnim.
            if (this.isLandscape()) {
                WindowManager.LayoutParams layoutParams = this.mFloatLayoutParams;
                layoutParams.x -= this.mStatusBarHeight;
            }
        } else if (this.mHidden) {
            this.mHidden = false;
            this.mFloatLayoutParams.x = 0;
        } else if (this.mFloatLayoutParams.x > 0) {
            this.mFloatLayoutParams.x = 0;
        }

        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 195) + this.mFloatLayoutParams.x);
        this.updateViewLayout(this.mFloatLayoutParams);
    }

    /**
     * Shows the window left invisible by initFloat, swaps the icon image, and recomputes the start
     * position, which can now use the real mWidth from layout.
     */
    public void firstShowFloat() {
        this.setVisibility(VISIBLE);
        this.setClickable(true);
        this.mFloatIcon.setImageResource(ResourceIds.getDrawableId(SdkManager.getInstance().getAppContext(), StringDecryptor.decrypt2(new byte[]{}, 0)));
        Pair<Integer, Integer> pos = this.getFloatPosition();
        this.mFloatLayoutParams.x = pos.first;
        this.mFloatLayoutParams.y = pos.second;
        this.updateViewLayout(this.mFloatLayoutParams);
    }

    /**
     * Undoes the alpha and rotation applied by hiddenFloat and then moves the ball back into full
     * view through popFloat.
     */
    private void restFloatStatus() {
        this.mFloatIcon.setAlpha(1.0F);
        this.mFloatIcon.setPivotX((float)this.mFloatIcon.getWidth() / 2.0F);
        this.mFloatIcon.setPivotY((float)this.mFloatIcon.getHeight() / 2.0F);
        this.mFloatIcon.setRotation(0.0F);
        AppLogger.debugTrace(StringDecoder.decode(
          new byte[]{}, 151),
          StringDecryptor.decrypt2(new byte[]{}, 129)
            + this.mHidden
            + StringDecryptor.decrypt2(new byte[]{}, 193)
            + this.isRightFloat());
        this.popFloat();
    }

    /**
     * Snaps to the side holding the window's left x, split at half the screen width. For a 1080 px
     * screen and a 150 px ball, x 700 animates to 930 and x 400 animates to 0.
     */
    private void startAnim() {
        ValueAnimator anim;
        if (this.mFloatLayoutParams.x < this.mScreenWidth / 2) {
            this.mWeltMoveDistance = 0;
            AppLogger.debugTrace(StringDecoder.decode(
              new byte[]{},
              10), StringDecoder.decode(
              new byte[]{}, 132)
                + this.mWeltMoveDistance);
            anim = ValueAnimator.ofInt(new int[]{this.mFloatLayoutParams.x, this.mWeltMoveDistance});
        } else {
            if (this.isLandscape()) {
                this.mWeltMoveDistance = this.mScreenWidth - this.mWidth - this.mStatusBarHeight;
            } else {
                this.mWeltMoveDistance = this.mScreenWidth - this.mWidth;
            }

            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 44), StringDecryptor.decrypt2(new byte[]{}, 200) + this.mWeltMoveDistance);
            anim = ValueAnimator.ofInt(new int[]{this.mFloatLayoutParams.x, this.mWeltMoveDistance});
        }

        anim.setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                FloatBallView.this.isWelt = true;
                // Each frame writes the animated x into the shared params and posts a window
                // update.
                FloatBallView.this.mFloatLayoutParams.x = (Integer)animation.getAnimatedValue();
                FloatBallView.this.updateViewLayout(FloatBallView.this.mFloatLayoutParams);
            }
        });
        anim.start();
    }

    /**
     * Posting lets timer threads and the animator call this alike. The runnable holds the shared
     * params object, so it applies whatever values are current when it runs, not when it was
     * posted.
     */
    private void updateViewLayout(final WindowManager.LayoutParams layoutParams){
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                mWindowManager.updateViewLayout(FloatBallView.this, layoutParams);
            }
        });
    }

    public boolean isRightFloat() {
        // the last touch position wins; before any touch the window position decides
        return this.xInScreen != -1.0F ? this.xInScreen > (float)(this.mScreenWidth / 2) : this.mFloatLayoutParams.x > this.mScreenWidth / 2;
    }

    public int getFloatDirectionX() {
        return this.mFloatDirectionX;
    }

    public int getFloatDirectionY() {
        return this.mFloatDirectionY;
    }

    public boolean isHidden() {
        return this.mHidden;
    }

    /**
     * Action codes 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. Each of
     * these cases still passes the event to super afterward, so the view's normal click handling
     * runs.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                this.isMove = false;
                this.isWelt = false;
                this.mStartX = (int)event.getRawX();
                this.mStartY = (int)event.getRawY();
                this.yInView = event.getY();
                this.xInView = event.getX();
                this.xInScreen = event.getRawX();
                AppLogger.debugTrace(StringDecoder.decode(
                  new byte[]{}, 197),
                  StringDecryptor.decrypt2(new byte[]{}, 127)
                    + event.getRawX()
                    + StringDecryptor.decrypt2(new byte[]{}, 115)
                    + event.getRawY()
                    + StringDecoder.decode(new byte[]{}, 191)
                    + event.getX()
                    + StringDecoder.decode(new byte[]{}, 116)
                    + event.getY());
                // Pending hides are cancelled before restoring the ball, so a tuck scheduled
                // earlier cannot undo the restore.
                clearHiddenQeque();
                this.restFloatStatus();
                break;
            case 1:
                this.isMove = false;
                this.xInScreen = event.getRawX();
                if (this.isDrag) {
                    this.startAnim();
                    this.isDrag = false;
                }

                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 128), StringDecryptor.decrypt2(new byte[]{}, 73) + event.getRawX() + StringDecryptor.decrypt2(new byte[]{}, 176) + event.getRawY() + StringDecoder.decode(new byte[]{}, 15) + event.getX() + StringDecryptor.decrypt2(new byte[]{}, 78) + event.getY());
                // A new hide is scheduled 5 s after every release, including plain taps. It only
                // tucks if the ball has snapped by then.
                TimerTask task = this.genHiddenTask1();
                mHiddenTaskQeque.add(task);
                this.mTimer.schedule(task, 5000L);
                break;
            case 2:
                this.isWelt = false;
                // Distances are taken from the down position, not the previous move, so slow drags
                // still pass the 5 px slop.
                int dx = (int)event.getRawX() - this.mStartX;
                int dy = (int)event.getRawY() - this.mStartY;
                // once the finger leaves the touch slop the gesture stays a drag until it ends
                if (Math.abs(dx) > this.mTouchSlop || Math.abs(dy) > this.mTouchSlop) {
                    this.isDrag = true;
                    this.isMove = true;
                    FloatMenuManager.dismissPopWindow();
                }

                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 252) + this.isDrag + StringDecoder.decode(
                    new byte[]{},
                    200) + event.getRawX() + StringDecryptor.decrypt2(new byte[]{}, 86) + event.getRawY() + StringDecoder.decode(
                    new byte[]{}, 120) + event.getX() + StringDecryptor.decrypt2(new byte[]{}, 50) + event.getY());
                this.layoutUpDate(event);
                this.updateViewLayout(this.mFloatLayoutParams);
                this.xInScreen = event.getRawX();
                // A drag always leaves the ball un-tucked, because layoutUpDate has already
                // clamped it fully on screen.
                this.mHidden = false;
                break;
            default:
                return super.dispatchTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * The delay is in milliseconds. The task joins the shared queue, so the next touch down on any
     * instance cancels it.
     */
    public void hiddenFloat2(long delay) {
        TimerTask task = this.genHiddenTask2();
        mHiddenTaskQeque.add(task);
        this.mTimer.schedule(task, delay);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Caches the laid-out size that the edge and tuck offsets depend on.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.mWidth = this.getWidth();
        this.mHeight = this.getHeight();
    }

    /**
     * The panel window type attaches the window to the app's own window. NOT_FOCUSABLE with
     * NOT_TOUCH_MODAL sends touches outside the ball to the windows below, and NO_LIMITS allows
     * the negative x used for tucking.
     */
    public void initFloat(int fWidth, int fHeight) {
        this.mFloatLayoutParams = new WindowManager.LayoutParams(fWidth, fHeight, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        // START with TOP makes x and y offsets from the top-left corner, which all the edge math
        // assumes.
        this.mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;
        Pair<Integer, Integer> pos = this.getFloatPosition();
        this.mFloatLayoutParams.x = pos.first;
        this.mFloatLayoutParams.y = pos.second;
        this.mWindowManager.addView(this, this.mFloatLayoutParams);
        // Hiding after the add still gives the window a layout pass, so mWidth and mHeight are
        // known before firstShowFloat places the ball.
        super.post(new Runnable() {
            public void run() {
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 3), StringDecryptor.decrypt2(new byte[]{}, 117));
                FloatBallView.this.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Turns the direction fields into pixels. With a 2000 px tall portrait screen, top gives y
     * 200, center 1000 and bottom 1800. Landscape bottom uses 80 percent, and landscape top adds
     * the status bar height.
     */
    public Pair<Integer, Integer> getFloatPosition() {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 56) + this.mFloatDirectionX + StringDecryptor.decrypt2(new byte[]{}, 181) + this.mFloatDirectionY);
        int x = 0;
        int y = 0;

        double wAudit;
        double hAudit;
        /**
         * 1) x direction is left or right
         * 2) y direction is top, center and bottom
         * any other positive value is taken as an absolute coordinate
         */
        if (mFloatDirectionX == -1) {  // -1: left
            x = 0;
        } else if (mFloatDirectionX == 1) { // 1: right
            x = mScreenWidth - mWidth;
        } else if (mFloatDirectionX <= 0) { // 0: left
            x = 0;
        } else {
            x = mFloatDirectionX;
        }

        if (mFloatDirectionY == 1) {
            wAudit = mScreenHeight * 0.10;
            y = (int) wAudit;
            if (isLandscape()) {
                // roll horizontal
                y += mStatusBarHeight;
            }
        } else if (mFloatDirectionY == 0) { // center
            wAudit = mScreenHeight * 0.5;
            y = (int) wAudit;
        } else if (mFloatDirectionY == -1) { // bottom
            if (isLandscape()) {
                hAudit = mScreenHeight * 0.8;
                y = (int)hAudit;
            } else {
                wAudit = mScreenHeight * 0.9;
                y = (int)wAudit;
            }
        } else if (mFloatDirectionY <= 0) {
            wAudit = mScreenHeight * 0.10;
            y = (int)wAudit;
        } else {
            y = mFloatDirectionY;
        }

        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 230) + x + StringDecryptor.decrypt2(new byte[]{}, 55) + y);
        return new Pair(x, y);
    }

    /**
     * Reads a configured position of two integers joined by a separator and stores them as
     * direction codes. It must run before initFloat or firstShowFloat to take effect.
     */
    public void loadFloatInitPosition() {
        String position = PromoDialog.getInstance().getConfigString(StringDecryptor.decrypt2(new byte[]{}, 220));
        if (!TextUtils.isEmpty(position)) {
            if (position.contains(StringDecoder.decode(new byte[]{}, 140))) {
                String[] directions = position.split(StringDecoder.decode(new byte[]{}, 222));
                // A string with one part passes this check, and reading directions[1] then throws.
                // Bad numbers throw too, and the catch leaves the previous directions unchanged.
                if (directions != null && directions.length <= 2) {
                    try {
                        Integer x = Integer.valueOf(directions[0]);
                        Integer y = Integer.valueOf(directions[1]);
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 193) + x + StringDecryptor.decrypt2(new byte[]{}, 128) + y);
                        this.mFloatDirectionX = x;
                        this.mFloatDirectionY = y;
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }
}
