package floatball.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;

/**
 * Plays one background music file from the assets, looped or once, and pauses and resumes it.
 */
public class MusicPlayer {

    public static MusicPlayer instance;

    public Context context;
    public MediaPlayer mediaPlayer;
    public boolean mIsPaused = true;

    public static MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void playBackgroundMusic(String assetName, boolean loop) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            AssetFileDescriptor fd = context.getAssets().openFd(assetName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mIsPaused = false;
        } catch (Exception e) {
            AppLogger.error(StringDecoder.decode(new byte[]{}, 22), "can't play " + assetName + ": " + e);
            mediaPlayer = null;
            mIsPaused = true;
        }
    }

    public void pauseBackgroundMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mIsPaused = true;
    }

    public void resumeBackgroundMusic() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        mIsPaused = false;
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }
}
