package app.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.asset.crypto.SecureStore;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /** A 4 x 3 PNG in the cache folder. */
    private static File writePng(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static ImageView viewOf(Context context) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(8, 6));
        return view;
    }

    @Test
    public void anImageIsDecodedForItsViewAndAProtectedOneByThePlatformWhenTheAvifDecoderCant() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecureStore.init(context);
        File file = writePng(context, "a.png");
        ImageView view = viewOf(context);

        assertEquals(4, BitmapLoader.loadBitmap(file, view, false).getWidth());
        // there is no AVIF codec here, so a protected file falls to the platform's decoder (API 31 and up)
        assertEquals(3, BitmapLoader.loadBitmap(file, view, true).getHeight());
    }

    private static int openDescriptors(File file) throws Exception {
        int count = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(file.getCanonicalPath())) {
                    count++;
                }
            } catch (Exception ignored) {
            }
        }
        return count;
    }

    @Test
    public void aProtectedImageTriedAsAvifLeavesNoFileOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecureStore.init(context);
        SecurityGuard.instance = null;
        File file = writePng(context, "b.png");

        BitmapLoader.loadBitmap(file, viewOf(context), true);
        assertEquals(0, openDescriptors(file));
    }

    @Test
    public void aFileMovedToAFolderNotYetMadeIsCopiedAndTheOriginalRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "move.txt");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[]{1, 2, 3});
        out.close();
        File target = new File(context.getCacheDir(), "new/move.txt");

        assertTrue(FileUtils2.moveFile(source, target));
        assertEquals(3, target.length());
        assertFalse(source.exists());
    }
}
