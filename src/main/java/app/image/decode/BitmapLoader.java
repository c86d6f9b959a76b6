/*
 * Decodes image files into Bitmaps sized for a target ImageView, and GIF files into Movies.
 * loadBitmap sends AVIF or protected files to decodeAvif and other files to decodeSampledFile.
 * Both decoders get a TargetSize from computeTargetSize, divide the source by an integer factor
 * from computeSampleSize, and rescale with scaleBitmap when the target is marked exact. decodeGif
 * first checks the signature with isGif and then reads the whole file into memory. The AVIF path
 * reads and updates the shared SecurityGuard singleton, and screen-size fallbacks take their
 * Context from the Analytics singleton.
 */
package app.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.image.core.Analytics;
import app.image.core.typed.format.loader.validation.FileValidator;
import app.image.core.typed.format.loader.TypedImageDecoder;

/**
 * Every member is static and there is no instance state, so calls from any thread share only the
 * singletons they touch.
 */
public class BitmapLoader {

     // ═══════════════════════════════════════════════════════════════
     // TYPED IMAGES
     // ═══════════════════════════════════════════════════════════════

     public static TypedImageDecoder openTypedImage(File file, String type) {
          // Short-circuit order means FileValidator is only asked about a file that is non-null
          // and exists; otherwise null is returned.
          return file != null && file.exists() && FileValidator.isValid(file)
                  ? TypedImageDecoder.fromFile(file, type) : null;
     }

     // ═══════════════════════════════════════════════════════════════
     // AVIF DECODER
     // ═══════════════════════════════════════════════════════════════

     public static Bitmap decodeAvif(File file,
                                     android.widget.ImageView targetView) {

          // Decoding goes ahead only while the guard reports tripped and its limit is not reached;
          // otherwise null is returned before the file is opened.
          if (!SecurityGuard.getInstance().isTripped() || SecurityGuard.getInstance().isLimitReached()) {
               return null;
          }

          Logger.logInfo(StringDecryptor.decrypt2(new byte[]{}, 210), StringDecryptor.decrypt2(new byte[]{}, 202));

          System.currentTimeMillis();

          // Declared outside the try so the finally block can release whatever was created, even
          // when a later step throws.
          AvifDecoder decoder = null;
          AvifImage avifImage = null;

          try {
               // The whole file is held in memory before decoding; an IOException here is handled
               // by the catch below.
               byte[] avifData = readFileBytes(file);
               decoder = AvifDecoder.fromByteArray(avifData);

               // A nonzero result from nextImage is treated as failure: the decoder's diagnostic
               // text is logged and the guard counter is incremented.
               if (decoder.nextImage() != 0) {
                    String diag = decoder.getDiag();
                    Logger.logInfo(StringDecryptor.decrypt2(new byte[]{}, 48),
                            StringDecryptor.decrypt2(new byte[]{}, 250) + diag);

                    SecurityGuard.getInstance().increment();
                    return null;
               }

               int origW = decoder.getWidth();
               int origH = decoder.getHeight();

               TargetSize target = computeTargetSize(
                       targetView,
                       origW,
                       origH
               );

               int reqW = TargetSize.getWidth(target);
               int reqH = TargetSize.getHeight(target);

               // Example: a 4000x3000 source with a 1080x810 target gives ratios 3.70 and 3.70,
               // both rounded to 4, so the decoder is asked for 1000x750.
               int sampleSize = computeSampleSize(origW, origH, reqW, reqH);
               // Keeps the divisor at least 1, so the divisions below cannot divide by zero.
               if (sampleSize < 1) sampleSize = 1;

               // Let the decoder downscale by the integer sample factor
               int targetW = origW / sampleSize;
               int targetH = origH / sampleSize;

               avifImage = decoder.getScaledImage(targetW, targetH);

               Bitmap bitmap = avifImage.getBitmap(true);

               // Continuing the example, a view 1080 wide with wrapping height is marked exact, so
               // the 1000x750 result is stretched to 1080x810.
               if (TargetSize.isExact(target)) {
                    bitmap = scaleBitmap(		bitmap,
                            TargetSize.getWidth(target),
                            TargetSize.getHeight(target)
                    );
               }

               // A null bitmap resets the guard rather than incrementing it, unlike the decode
               // failure and exception paths.
               if (bitmap == null) {
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 129),
                            StringDecryptor.decrypt2(new byte[]{}, 15));
                    SecurityGuard.getInstance().reset();
                    return null;
               }

               // The guard is updated only once a non-null bitmap is in hand.
               SecurityGuard.getInstance().denyAccess();
               return bitmap;

          } catch (Exception e) {
               // Any exception from reading, decoding or scaling is logged and counted, and null
               // is returned; the finally block still runs.
               Logger.logInfo(StringDecryptor.decrypt2(new byte[]{}, 108),
                      StringDecoder.decode(new byte[]{}, 141) + e);
               SecurityGuard.getInstance().increment();
               return null;

          } finally {
               // The decoder is reset before being destroyed, and both native objects are released
               // on every path out of the try.
               if (decoder != null) {
                    decoder.reset();
                    decoder.destroy();
               }
               if (avifImage != null) {
                    avifImage.destroy();
               }
          }
     }

     // ═══════════════════════════════════════════════════════════════
     // GIF DECODER
     // ═══════════════════════════════════════════════════════════════

     public static Movie decodeGif(File file) {

          // Taken before the signature check and the read, so the logged elapsed time covers the
          // whole load.
          long start = System.currentTimeMillis();

          // isGif already rejects null, missing, too-short and non-GIF files, so the file is
          // non-null from here on.
          if (!isGif(file)) return null;

          Movie movie = null;
          FileInputStream is = null;
          ByteArrayOutputStream bytes = null;

          try {
               is = new FileInputStream(file);
               bytes = new ByteArrayOutputStream(1024);

               byte[] buffer = new byte[1024];
               int len;

               // read returns -1 at end of stream; it cannot return 0 here because the buffer is
               // never empty.
               while ((len = is.read(buffer)) > 0) {
                    bytes.write(buffer, 0, len);
               }

               bytes.flush();
               byte[] array = bytes.toByteArray();

               // decodeByteArray can return null for data it cannot parse, which leaves movie
               // null.
               movie = Movie.decodeByteArray(array, 0, array.length);

          } catch (Throwable e) {
               // Catching Throwable also covers errors such as running out of memory on a large
               // file; the method then returns null.
               Logger.logThrowable(StringDecoder.decode(new byte[]{}, 135) + e.getMessage(), e);

          } finally {
               // Each stream is closed in its own try, so a failure closing one does not skip the
               // other.
               if (is != null) {
                    try { is.close(); }
                    catch (Exception e) {
                         Logger.logThrowable(e.getMessage(), e);
                    }
               }
               if (bytes != null) {
                    try { bytes.close(); }
                    catch (Exception e) {
                         Logger.logThrowable(e.getMessage(), e);
                    }
               }
          }

          if (movie != null) {

               long end = System.currentTimeMillis();
               // File size in kilobytes as a float, for example 2560 bytes logs as 2.5.
               float kb = file.length() / 1024f;

               int width = movie.width();
               int height = movie.height();

               Logger.logArgs(String.format(
                       StringDecryptor.decrypt2(new byte[]{}, 90),
                       kb, width, height,
                       movie.duration(),
                       end - start,
                       file.getAbsoluteFile()
               ));

               // A movie with a zero dimension is logged and dropped, so callers see the same null
               // as a decode failure.
               if (width == 0 || height == 0) {
                    Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 158)
                            + width
                            + StringDecoder.decode(new byte[]{}, 30)
                            + height);
                    return null;
               }
          }

          return movie;
     }

     // ═══════════════════════════════════════════════════════════════
     // IMAGE LOADERS
     // ═══════════════════════════════════════════════════════════════

     public static Bitmap loadBitmap(File file,
                                     ImageView targetView,
                                     boolean isProtected) {

          // isProtected forces the AVIF path whatever the file's header says.
          if (isProtected || isAvif(file)) {

               Logger.logInfo(StringDecoder.decode(new byte[]{}, 110),
                       StringDecryptor.decrypt2(new byte[]{}, 13));

               Bitmap avifBitmap = decodeAvif(file, targetView);

               if (avifBitmap != null) {
                    return avifBitmap;
               }

               // When AVIF decoding returns null, the BitmapFactory fallback is tried only on API
               // level 31 or higher, after writing 0 to a settings key.
               if (Build.VERSION.SDK_INT >= 31) {

                    Analytics.getInstance().getSettings()
                            .putInt(StringDecoder.decode(new byte[]{}, 15), 0);

                    return decodeSampledFile(file.getAbsolutePath(), targetView);
               }

          } else {

               // The file must not be null on this path, because getAbsolutePath is called on it
               // directly.
               return decodeSampledFile(file.getAbsolutePath(), targetView);
          }

          // Reached only when the AVIF path returned null on an API level below 31.
          return null;
     }

     // ═══════════════════════════════════════════════════════════════
     // GIF CHECKS
     // ═══════════════════════════════════════════════════════════════

     public static boolean isGif(File file) {

          if (file == null) {
               Logger.logDebug(StringDecoder.decode(new byte[]{}, 77));
               return false;
          }

          if (!file.exists()) {
               Logger.logDebug(file.getAbsolutePath()
                       + StringDecoder.decode(new byte[]{}, 132));
               return false;
          }

          // Six bytes is the length of the signature checked below.
          if (file.length() < 6) {
               Logger.logDebug(file.getAbsolutePath()
                       + StringDecryptor.decrypt2(new byte[]{}, 222)
                       + file.length());
               return false;
          }

          FileInputStream is = null;

          try {

               is = new FileInputStream(file);

               byte[] header = new byte[6];
               // A single read may return fewer bytes than asked for; a short read is treated as
               // not a GIF rather than retried.
               int bytesRead = is.read(header);
               if (bytesRead < 6) {
                    Logger.logDebug(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 242) + bytesRead
                            + StringDecryptor.decrypt2(new byte[]{}, 228));
                    return false;
               }

               // "GIF87a" or "GIF89a" signature
               if (header[0] == 'G'
                       && header[1] == 'I'
                       && header[2] == 'F'
                       && header[3] == '8'
                       && (header[4] == '7' || header[4] == '9')
                       && header[5] == 'a') {
                    return true;
               }

          } catch (Exception e) {
               // I/O errors while reading the header count as not a GIF.
               Logger.logThrowable(e.getMessage(), e);

          } finally {
               if (is != null) {
                    try {
                         is.close();
                    } catch (Exception e) {
                         Logger.logThrowable(e.getMessage(), e);
                    }
               }
          }

          return false;
     }

     // ═══════════════════════════════════════════════════════════════
     // BASIC IMAGE DECODERS
     // ═══════════════════════════════════════════════════════════════

     public static Bitmap decodeSampledFile(String path,
                                            ImageView targetView) {
          System.currentTimeMillis();

          BitmapFactory.Options options = new BitmapFactory.Options();
          // The first pass fills only outWidth and outHeight without allocating pixels; for an
          // unreadable file they come back as -1.
          options.inJustDecodeBounds = true;
          // Set on the shared options object, so the real decode below uses 2 bytes per pixel with
          // no alpha channel.
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          BitmapFactory.decodeFile(path, options);

          TargetSize target = computeTargetSize(targetView,
                  options.outWidth,
                  options.outHeight);

          // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 decodes like
          // 2. With -1 bounds, computeSampleSize returns 1.
          options.inSampleSize = calculateInSampleSize(options,
                  TargetSize.getWidth(target),
                  TargetSize.getHeight(target));
          // Must be cleared, or the second decodeFile would again return only bounds and no
          // bitmap.
          options.inJustDecodeBounds = false;

          // May return null for an unreadable file; scaleBitmap passes null through unchanged.
          Bitmap bitmap = BitmapFactory.decodeFile(path, options);

          if (TargetSize.isExact(target)) {
               bitmap = scaleBitmap(bitmap,
                       TargetSize.getWidth(target),
                       TargetSize.getHeight(target));
          }

          if (bitmap != null) {

               // The guard is notified only when a bitmap was actually produced.
               SecurityGuard.getInstance().denyRequest();
          }

          return bitmap;
     }

     // ═══════════════════════════════════════════════════════════════
     // TARGETSIZE MANAGEMENT
     // ═══════════════════════════════════════════════════════════════

     public static TargetSize computeTargetSize(ImageView targetView,
                                                int srcW,
                                                int srcH) {
          // exact starts false and is set only in the two proportional branches below.
          TargetSize target = new TargetSize();
          int reqW = 0;
          int reqH = 0;

          if (targetView != null) {

               // Both are 0 before the view has been laid out, which is why the layout params are
               // checked next.
               int vw = targetView.getWidth();
               int vh = targetView.getHeight();

               ViewGroup.LayoutParams lp = targetView.getLayoutParams();

               if (lp != null) {

                    // Only positive fixed sizes are taken from the layout params; MATCH_PARENT and
                    // WRAP_CONTENT are negative constants and are ignored.
                    if (vw <= 0 && lp.width > 0) vw = lp.width;
                    if (vh <= 0 && lp.height > 0) vh = lp.height;

                    if (srcW > 0 && srcH > 0) {

                         // Fixed width with wrapping height: the height follows the source aspect
                         // ratio, for example 4000x3000 in a 1080-wide view gives 810.
                         if (vw > 0
                                 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
                                 && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {

                              reqW = vw;
                              reqH = Math.round((float) (srcH * reqW) / srcW);
                              // Exact only when the source is wider than the view, so smaller
                              // images are not enlarged.
                              TargetSize.setExact(target, srcW > reqW);

                         } else if (vh > 0
                                 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT
                                 && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {

                              reqH = vh;
                              reqW = Math.round((float) (srcW * reqH) / srcH);
                              TargetSize.setExact(target, srcH > reqH);

                         } else {
                              // Both axes fixed, both wrapping, or one unknown: the view size is
                              // used as is, and zeros fall back to the screen below.
                              reqW = vw;
                              reqH = vh;
                         }

                    } else {
                         reqW = vw;
                         reqH = vh;
                    }

               } else {
                    reqW = vw;
                    reqH = vh;
               }
          }

          // The Context from the Analytics singleton is used only for the screen-size fallback.
          Context context =
                  Analytics.getInstance()
                          .getContext();

          // Fall back to the screen size for unknown dimensions
          if (reqW <= 0) reqW = ScreenUtils.getScreenWidth(context);
          if (reqH <= 0) reqH = ScreenUtils.getScreenHeight(context);

          TargetSize.setWidth(target, reqW);
          TargetSize.setHeight(target, reqH);

          return target;
     }

     /**
      * Mutable result holder; the static accessors and the instance getters read the same public
      * fields, and each setter returns the value it stored.
      */
     public static class TargetSize {

          public int width;
          public int height;
          /**
           * When true, callers rescale the sampled bitmap to exactly width by height.
           */
          public boolean exact;

          public static int getWidth(TargetSize instance) {
               return instance.width;
          }

          public static boolean isExact(TargetSize instance) {
               return instance.exact;
          }

          public static int getHeight(TargetSize instance) {
               return instance.height;
          }

          public static int setHeight(TargetSize instance, int h) {
               instance.height = h;
               return h;
          }

          public static int setWidth(TargetSize instance, int w) {
               instance.width = w;
               return w;
          }

          public static boolean setExact(TargetSize instance, boolean exact) {
               instance.exact = exact;
               return exact;
          }

          public final int getTargetWidth() {
               return width;
          }

          public final int getTargetHeight() {
               return height;
          }
     }

     // ═══════════════════════════════════════════════════════════════
     // SAMPLING HELPERS
     // ═══════════════════════════════════════════════════════════════

     public static int computeSampleSize(int srcW, int srcH,
                                         int reqW, int reqH) {

          // Returns 1 when the source already fits on both axes. The request sizes must be
          // positive, or the float division yields infinity or NaN.
          if (srcW <= reqW && srcH <= reqH) return 1;

          // Rounding rather than flooring means 1500/1000 gives 2, which decodes smaller than
          // requested, while 1400/1000 gives 1.
          int wRatio = Math.round((float) srcW / reqW);
          int hRatio = Math.round((float) srcH / reqH);

          return Math.max(wRatio, hRatio);
     }

     public static int calculateInSampleSize(BitmapFactory.Options opts,
                                             int reqWidth,
                                             int reqHeight) {
          // Valid only after a bounds pass has filled outWidth and outHeight.
          int width = opts.outWidth;
          int height = opts.outHeight;
          return computeSampleSize(width, height, reqWidth, reqHeight);
     }

     public static Bitmap scaleBitmap(Bitmap src, int reqW, int reqH) {
          // A null source or a zero request size returns the input unchanged.
          if (src == null || reqW == 0 || reqH == 0) return src;

          int srcW = src.getWidth();
          int srcH = src.getHeight();

          // A matching size returns the same instance, so callers cannot assume a new bitmap.
          if (srcW == reqW && srcH == reqH) return src;

          Matrix matrix = new Matrix();
          float scaleX = (float) reqW / srcW;
          float scaleY = (float) reqH / srcH;

          matrix.postScale(scaleX, scaleY);

          // Filtering is on for smoother scaling; the source bitmap is not recycled here.
          return Bitmap.createBitmap(src, 0, 0, srcW, srcH, matrix, true);
     }

     // ═══════════════════════════════════════════════════════════════
     // FILE HELPERS
     // ═══════════════════════════════════════════════════════════════

     public static byte[] readFileBytes(File file) throws IOException {
          BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
          try {
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               // Reads 16 KB at a time until end of stream; memory use grows with the file size,
               // with no upper limit.
               byte[] buffer = new byte[16384];
               int len;
               while ((len = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
               }
               baos.close();
               return baos.toByteArray();
          } finally {
               // Runs even when a read throws, so the file handle is always closed.
               bis.close();
          }
     }

     public static boolean isAvif(File file) {

          if (file == null) {
               Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 13));
               return false;
          }

          if (!file.exists()) {
               Logger.logDebug(file.getAbsolutePath()
                       + StringDecryptor.decrypt2(new byte[]{}, 139)
               );
               return false;
          }

          // Twelve bytes covers the box size field, the box type and the four-byte brand checked
          // below.
          if (file.length() < 12) {
               Logger.logDebug(file.getAbsolutePath()
                       + StringDecryptor.decrypt2(new byte[]{}, 116)
                       + file.length());
               return false;
          }

          FileInputStream is = null;

          try {
               is = new FileInputStream(file);

               // The ftyp box and brand occupy the first 12 bytes
               byte[] header = new byte[12];
               // As in isGif, a short single read is not retried.
               int bytesRead = is.read(header);

               if (bytesRead < 12) {
                    Logger.logDebug(file.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{}, 202) + bytesRead
                            + StringDecoder.decode(new byte[]{}, 28));
                    return false;
               }

               // "ftyp" box type at offset 4, followed by the brand
               if (header[4] == 'f'
                       && header[5] == 't'
                       && header[6] == 'y'
                       && header[7] == 'p'
                       && (header[8] == 'a' || header[9] == 'v')
                       && header[10] == 'i'
                       && header[11] == 'f') {
                    return true;
               }

          } catch (Exception e) {
               // Read errors count as not AVIF, so loadBitmap decodes the file with BitmapFactory
               // unless isProtected is set.
               Logger.logThrowable(e.getMessage(), e);

          } finally {
               if (is != null) {
                    try {
                         is.close();
                    } catch (Exception e) {
                         Logger.logThrowable(e.getMessage(), e);
                    }
               }
          }

          return false;
     }
}
