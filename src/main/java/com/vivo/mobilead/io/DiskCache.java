package com.vivo.mobilead.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory: value i of key k is the file "k.i"; an edit writes
 * "k.i.tmp" and commit renames it. The least recently used entries are deleted past maxSize bytes.
 */
public final class DiskCache implements Closeable {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private long size;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        DiskCache cache = new DiskCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".tmp")) {
                    file.delete();
                } else if (name.endsWith(".0")) {
                    String key = name.substring(0, name.length() - 2);
                    cache.entries.put(key, cache.lengthOf(key));
                    cache.size += cache.entries.get(key);
                }
            }
        }
        return cache;
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private long lengthOf(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            length += file(key, i).length();
        }
        return length;
    }

    public synchronized Snapshot get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = file(key, i);
                ins[i] = new FileInputStream(file);
                lengths[i] = file.length();
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            remove(key);
            return null;
        }
        return new Snapshot(ins, lengths);
    }

    public synchronized File getFile(String key, int index) {
        return entries.get(key) != null ? file(key, index) : null;
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            file(key, i).delete();
        }
        size -= length;
        return true;
    }

    private synchronized void completeEdit(String key, boolean success) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            File tmp = file(key, i);
            File dirty = new File(tmp.getPath() + ".tmp");
            if (!success) {
                dirty.delete();
            } else if (dirty.exists() && !dirty.renameTo(tmp)) {
                throw new IOException("can't commit " + tmp);
            }
        }
        if (!success) {
            return;
        }
        Long old = entries.get(key);
        long length = lengthOf(key);
        entries.put(key, length);
        size += length - (old == null ? 0 : old);
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            it.remove();
            for (int i = 0; i < valueCount; i++) {
                file(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
        }
    }

    public synchronized void flush() {
        trimToSize();
    }

    public synchronized long size() {
        return size;
    }

    @Override
    public void close() {
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(file(key, index).getPath() + ".tmp");
        }

        public void commit() throws IOException {
            completeEdit(key, true);
        }

        public void abort() throws IOException {
            completeEdit(key, false);
        }
    }

    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }
}
