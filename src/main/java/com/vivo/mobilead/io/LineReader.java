/*
 * Splits a byte stream into text lines, using a fixed buffer that it refills from the stream as it
 * goes. Only IoUtils.CHARSET is accepted. Lines end at a newline, and a carriage return just
 * before it is dropped. A line that runs past the end of the buffer is gathered across refills
 * into a growable byte stream. Reaching the end of input surfaces as an EOFException from fill,
 * after which isEof reports true; both readLine and close synchronise on the wrapped stream.
 */
package com.vivo.mobilead.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.strings.StringDecryptor;

public class LineReader implements Closeable {
    private final Charset charset;

    private final InputStream in;

    /**
     * Set to null by close, and a null buffer is how readLine detects a closed reader.
     */
    private byte[] buf;

    /**
     * Bytes from pos up to end are read but not yet returned; end is -1 once the stream is
     * exhausted.
     */
    private int pos;

    private int end;


    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 180));
        } else if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 33));
        } else {
            this.in = in;
            this.charset = charset;
            this.buf = new byte[capacity];
        }
    }

    public boolean isEof() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException(StringDecryptor.decrypt(new byte[]{}, 151));
            } else {
                // The buffer is refilled only when every byte already read has been consumed.
                if (this.pos >= this.end) {
                    this.fill();
                }

                int i;
                for (i = this.pos; i != this.end; ++i) {
                    if (this.buf[i] == '\n') {
                        int lineEnd = i;
                        // For buffered "ab\r\ncd" with pos 0, the newline sits at index 3 and
                        // index 2 holds a carriage return, so "ab" is returned and pos becomes 4.
                        if (i != this.pos && this.buf[i - 1] == '\r') {
                            lineEnd = i - 1;
                        }

                        String res = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                }
                // The extra 80 bytes give the line room to grow before the stream has to expand
                // its array.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
                    public String toString() {
                        int length = this.count;
                        // The carriage return is stripped here because it may have arrived in an
                        // earlier chunk than the newline that follows it.
                        if (length > 0 && this.buf[length - 1] == '\r') {
                            --length;
                        }

                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };

                while (true) {
                    out.write(this.buf, this.pos, this.end - this.pos);
                    // end is set to -1 before refilling, so if fill throws EOFException the reader
                    // stays at end of input and isEof returns true.
                    this.end = -1;
                    this.fill();

                    for (i = this.pos; i != this.end; ++i) {
                        if (this.buf[i] == '\n') {
                            // A newline at the very start of the new chunk adds nothing, because
                            // the earlier chunks already hold the whole line.
                            if (i != this.pos) {
                                out.write(this.buf, this.pos, i - this.pos);
                            }

                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    public void close() throws IOException {
        synchronized (this.in) {
            // A second close does nothing, since the buffer is already null.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    private void fill() throws IOException {
        // A read may return fewer bytes than the buffer holds, and end records how many are valid.
        int read = this.in.read(this.buf, 0, this.buf.length);
        if (read == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.end = read;
        }
    }
}
