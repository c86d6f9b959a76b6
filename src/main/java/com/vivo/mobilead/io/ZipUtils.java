/*
 * Unpacks a zip stream into a target directory, creating missing parent directories as it goes. It
 * also deletes files or directory trees, either right away or as a task on the thread pool.
 * Extraction reports false instead of throwing, both when an entry name is rejected and when any
 * exception occurs. Asynchronous deletions are serialised on the class lock.
 */
package com.vivo.mobilead.io;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadPool;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ZipUtils {
    /**
     * Creates any missing parent directories first, then returns the result of createNewFile,
     * which is false if the file already exists.
     */
    private static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            mkdirs(parentFile);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Walks up from the file and collects each missing directory, then pops them so the outermost
     * is created first; if /a exists and /a/b/c is requested, b is created before c.
     */
    private static boolean mkdirs(File file) {
        try {
            Stack<File> needCreate = new Stack();
            File child = file;
            boolean isSuccess = true;

            for (; child != null && !child.exists(); child = child.getParentFile()) {
                needCreate.push(child);
            }

            while (needCreate.size() > 0) {
                File dir = (File) needCreate.pop();
                // After the first failed mkdir, the remaining directories are skipped and the
                // method returns false.
                if (!isSuccess || !dir.mkdir()) {
                    isSuccess = false;
                }
            }

            return isSuccess;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when every entry has been written; closing the zip stream in finally also
     * closes the input stream passed in.
     */
    public static boolean extractZip(String destDir, InputStream input) {
        ZipInputStream zipInputStream = null;
        OutputStream outputStream = null;

        File destDirFile = new File(destDir);
        try {
            if (!destDirFile.exists()) {
                mkdirs(destDirFile);
            }

            // Output paths are built by joining this prefix and the entry name as plain strings.
            String destDirPath = destDirFile.getAbsolutePath() + StringDecryptor.decrypt(new byte[]{}, 72);
            // The ZipInputStream constructor that takes a charset exists only from API level 24,
            // so older devices use the default decoding of entry names.
            if (Build.VERSION.SDK_INT >= 24) {
                Charset charset = Charset.forName(StringDecryptor.decrypt(new byte[]{}, 49));
                zipInputStream = new ZipInputStream(input, charset);
            } else {
                zipInputStream = new ZipInputStream(input);
            }

            ZipEntry ze = null;
            byte[] bufs = new byte[20480];
            int readLen = 0;

            while ((ze = zipInputStream.getNextEntry()) != null) {
                File destFile = new File(destDirPath + ze.getName());
                // An entry name containing this marker stops the whole extraction with false, and
                // files written before it stay on disk.
                if (ze.getName().contains(StringDecryptor.decrypt(new byte[]{}, 233))) {
                    return false;
                } else if (ze.isDirectory()) {
                    mkdirs(destFile);
                } else {
                    try {
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                    } catch (Exception e) {
                        //ignore - a failed delete does not stop the extraction
                    }
                    createFile(destFile);
                    outputStream = new FileOutputStream(destFile);
                    while (true) {
                        // Each read asks for at most 4096 bytes, even though the buffer has room
                        // for more.
                        readLen = zipInputStream.read(bufs, 0, 4096);
                        // a zero-length read is retried once; a second one aborts the extraction
                        if (readLen == 0) {
                            readLen = zipInputStream.read(bufs, 0, 4096);
                        }
                        // A negative result marks the end of the current entry, not of the
                        // archive.
                        if (readLen < 0) {
                            break;
                        }
                        // A second read of zero bytes becomes an IOException, which the outer
                        // catch turns into a false result.
                        if ((long) readLen == 0L) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecoder.decode(new byte[]{}, 83));
                        }
                        outputStream.write(bufs, 0, readLen);
                    }
                    // The stream is closed after each entry but the variable still refers to it,
                    // so the finally block flushes and closes it again with any errors ignored.
                    closeQuietly(outputStream);
                }
            }
            return true;
        } catch (Exception ex) {
            String tag = StringDecoder.decode(new byte[]{}, 20);
            LogUtil.error(tag, ex.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                closeQuietly(outputStream);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
    }

    /**
     * Unlike IoUtils.closeQuietly, this one swallows every Throwable, unchecked exceptions
     * included.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * recursively delete files and directory.
     *
     * @param fileOrDirectory file or directory to delete.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // A null or missing path does nothing, and each delete result is ignored, so a partial
        // deletion goes unreported.
        if (fileOrDirectory == null || !fileOrDirectory.exists())
            return;

        // Children are removed first because a directory can only be deleted once it is empty.
        if (fileOrDirectory.isDirectory()) {
            File[] childFiles = fileOrDirectory.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File child : childFiles) {
                    deleteRecursively(child);
                }
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * delete file or directory asynchronously.
     *
     * @param filePath file or directory to delete.
     */
    public static void deleteAsync(final String filePath) {
        // Returns at once, and any error from the deletion is logged rather than passed to the
        // caller.
        ThreadPool.execute(new SafeRunnable() {

            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        // The class lock serialises asynchronous deletions with one another,
                        // though direct calls to deleteRecursively and extractZip do not take it.
                        synchronized (ZipUtils.class) {
                            deleteRecursively(new File(filePath));
                        }
                    }
                } catch (Throwable err) {
                    String errMsg = err.getMessage();
                    final String tag = StringDecoder.decode(new byte[]{}, 253);
                    LogUtil.error(tag, errMsg);
                }
            }
        });
    }
}
