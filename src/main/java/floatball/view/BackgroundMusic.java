/*
 * Drives a background music track: initMusic starts it after a 2500 ms delay only when a config
 * switch matches and the asset is bundled, onPause and onResume follow a persisted on/off flag,
 * and openMusicSw flips the player and stores the new flag. A static first-resume marker makes
 * only the first resume wait 10000 ms.
 */
package floatball.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

import app.asset.crypto.MainHandler;
import app.asset.crypto.SecureStore;
import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class BackgroundMusic {

    private static final String KEY_PLAY_MUSIC = StringDecryptor.decrypt(new byte[]{}, 30);
    private static final String KEY_OPEN_MUSIC = StringDecoder.decode(new byte[]{}, 1);
    private static final String MUSIC_FILE_NAME = StringDecoder.decode(new byte[]{}, 5);
    private static boolean isfirst = true;
    /**
     * Lists only the top level of the assets folder and needs an exact, case-sensitive name match,
     * so files in subfolders are not found. A listing failure is logged and treated as absent.
     */
    private static boolean checkIfBgmExists(Context context) {
        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            files = assetManager.list("");
            for (String file : files) {
                if (file.equals(StringDecoder.decode(new byte[]{}, 223))) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * The context is fetched inside the task, 2500 ms after scheduling, so SdkManager must hold
     * one by then. The stored flag is set only if the asset check passes.
     */
    public static void initMusic() {
        if (!openBgMusic()) {
            return;
        }
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = SdkManager.getInstance().getContext();
                if (checkIfBgmExists(context)) {
                    MusicPlayer.getInstance(context).playBackgroundMusic(StringDecryptor.decrypt(new byte[]{}, 1), true);
                    SecureStore.putBoolean(StringDecoder.decode(new byte[]{}, 120), true);
                }

            }
        }, 2500);
    }

    /**
     * With nothing stored the default is false, so the music is left alone.
     */
    public static void onPause() {
        boolean isOpenMusic = SecureStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, 137), false);
        if (isOpenMusic) MusicPlayer.getInstance(SdkManager.getInstance().getActivity()).pauseBackgroundMusic();
    }

    public static void onResume() {
        // On the first resume the music is restored only after a delay
        if (isfirst) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the task runs, so turning it off during the wait
                    // prevents the resume.
                    boolean isOpenMusic = SecureStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, 50), false);
                    if (!isOpenMusic) {
                        return;
                    }
                    MusicPlayer.getInstance(SdkManager.getInstance().getActivity()).resumeBackgroundMusic();
                }
            }, 10000);
            // The marker is cleared when the task is scheduled, not when it runs. A second resume
            // within the 10000 ms therefore takes the else branch and resumes at once, and the
            // delayed task still fires later.
            isfirst = false;
        } else {
            boolean isOpenMusic = SecureStore.getBoolean(StringDecoder.decode(new byte[]{}, 214), false);
            if (isOpenMusic) MusicPlayer.getInstance(SdkManager.getInstance().getActivity()).resumeBackgroundMusic();
        }
    }

    public static boolean openBgMusic() {
        String bgMusic = PromoDialog.getInstance().getConfigString(StringDecryptor.decrypt(new byte[]{}, 81));
        // A missing or empty config value disables music; otherwise the match ignores case.
        if (TextUtils.isEmpty(bgMusic)) {
            return false;
        }
        return bgMusic.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 33));
    }

    public interface MusicCallback {
        void onMusic(boolean isOpen);
    }

    public static void openMusicSw(MusicCallback callback) {
        Activity activity = SdkManager.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. A paused player is resumed and a playing one is paused,
                // and the callback gets the new state before the player changes.
                if (MusicPlayer.getInstance(activity).ismIsPaused()) {
                    callback.onMusic(true);
                    MusicPlayer.getInstance(activity).resumeBackgroundMusic();
                    SecureStore.putBoolean(StringDecoder.decode(new byte[]{}, 195), true);
                } else {
                    callback.onMusic(false);
                    MusicPlayer.getInstance(activity).pauseBackgroundMusic();
                    SecureStore.putBoolean(StringDecoder.decode(new byte[]{}, 186), false);
                }
            }
        });
    }
}
