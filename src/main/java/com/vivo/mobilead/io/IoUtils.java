/*
 * Holds a shared charset constant and helpers that empty a directory tree or close streams without
 * checked exceptions.
 */
package com.vivo.mobilead.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class IoUtils {

    public static final Charset CHARSET = Charset.forName(StringDecoder.decode(new byte[]{}, 6));

    static {
        Charset.forName(StringDecoder.decode(new byte[]{}, 56));
    }

    /**
     * Deletes everything inside dir, depth first, but leaves dir itself in place.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, and that case is
        // raised as an IOException.
        if (files == null) {
            throw new IOException(StringDecryptor.decrypt(new byte[]{}, 255) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // The first file that cannot be deleted stops the walk with an IOException, and files
            // already removed stay removed.
            if (!file.delete()) {
                throw new IOException(StringDecryptor.decrypt(new byte[]{}, 215) + file);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (RuntimeException rethrown) {
            throw rethrown;
        }
        catch (Exception e) {
            // ignore
        }
    }

    public static void closeQuietly(Closeable first, Closeable second) {
        closeQuietly(first);
        closeQuietly(second);
    }
}
