/*
 * Finds the ZIP end-of-central-directory record at the tail of a file and reads the central
 * directory size and offset from it. findEocd first tries a record with no comment, reading only
 * the last 22 bytes, and then reads up to 65535 + 22 trailing bytes and scans them backwards. The
 * result is a little-endian slice that starts at the record, paired with the record's absolute
 * file offset, which is the form the two getters expect. hasTrailerSignature checks for a fixed
 * 4-byte value 20 bytes before the record.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class ZipEocdParser {
    /**
     * This is the fixed part of the record in bytes, and a comment of up to 65535 bytes may follow
     * it.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int CD_SIZE_FIELD_OFFSET = 12;
    private static final int CD_OFFSET_FIELD_OFFSET = 16;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int TRAILER_SIGNATURE = 1347094023;
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int LOCATOR_SIZE = 20;

    /**
     * ZIP fields are little-endian, so reading them in any other order would give wrong values,
     * and this throws instead.
     */
    private static void checkLittleEndian(ByteBuffer eocd) {
        if (eocd.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 6));
        }
    }

    private static int readUnsignedShort(ByteBuffer eocd, int offset) {
        // The mask makes the value unsigned, so a stored 0xFFFF that getShort returns as -1
        // becomes 65535.
        return eocd.getShort(offset) & 65535;
    }

    private static long readUnsignedInt(ByteBuffer eocd, int offset) {
        return eocd.getInt(offset) & 4294967295L;
    }

    public static long getCentralDirectorySize(ByteBuffer zipEndOfCentralDirectory) {
        checkLittleEndian(zipEndOfCentralDirectory);
        // Reads relative to the buffer's position, so the buffer must sit at the record's start,
        // as the slice from findEocdWithin does at position 0.
        return readUnsignedInt(zipEndOfCentralDirectory, zipEndOfCentralDirectory.position() + 12);
    }

    public static long getCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectory) {
        checkLittleEndian(zipEndOfCentralDirectory);
        return readUnsignedInt(zipEndOfCentralDirectory, zipEndOfCentralDirectory.position() + 16);
    }

    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile apkFile) throws IOException {
        // Returns null for files shorter than one record, or when neither pass finds a record.
        if (apkFile.length() < 22) {
            return null;
        }
        Pair<ByteBuffer, Long> eocdAndOffsetInFile = findEocdWithin(apkFile, 0);
        if (eocdAndOffsetInFile != null) {
            return eocdAndOffsetInFile;
        }
        return findEocdWithin(apkFile, 65535);
    }

    private static Pair<ByteBuffer, Long> findEocdWithin(RandomAccessFile apkFile, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException(new StringBuilder(StringDecryptor.decrypt(new byte[]{}, 112)).append(maxCommentSize).toString());
        }
        long fileSize = apkFile.length();
        if (fileSize < 22) {
            return null;
        }
        // For a 100-byte file and a limit of 65535, min gives 100, so the whole file is read and
        // the window always ends at the file's end.
        int maxEocdSize = (int) Math.min(maxCommentSize + 22, fileSize);
        ByteBuffer eocdBuf = ByteBuffer.allocate(maxEocdSize);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        long eocdOffset = fileSize - eocdBuf.capacity();
        apkFile.seek(eocdOffset);
        apkFile.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());
        int eocdInBufOffset = findEocdOffset(eocdBuf);
        if (eocdInBufOffset == -1) {
            return null;
        }
        // The absolute offset is the window's start in the file plus the record's index in the
        // window.
        long eocdOffset2 = eocdOffset + eocdInBufOffset;
        ((Buffer) eocdBuf).position(eocdInBufOffset);
        ByteBuffer eocd = eocdBuf.slice();
        // A slice starts with big-endian order, so little-endian is set again for the getters.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, Long.valueOf(eocdOffset2));
    }

    public static final boolean hasTrailerSignature(RandomAccessFile apkFile, long eocdOffset) throws IOException {
        long trailerSignatureOffset = eocdOffset - 20;
        if (trailerSignatureOffset < 0) {
            return false;
        }
        apkFile.seek(trailerSignatureOffset);
        // RandomAccessFile.readInt reads big-endian, so the constant is compared in that byte
        // order, and a record starting less than 20 bytes into the file gives false before any
        // read.
        return apkFile.readInt() == 1347094023;
    }

    private static int findEocdOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        int archiveSize = eocdBuf.capacity();
        if (archiveSize < 22) {
            return -1;
        }
        // The comment can be no longer than the bytes that follow the earliest possible record
        // start, and no longer than 65535.
        int maxCommentSize = Math.min(archiveSize - 22, 65535);
        int eocdStart = archiveSize - 22;
        // Walk backwards: a record matches when its comment length equals its distance from the minimal EOCD position.
        for (int expectedCommentLength = 0; expectedCommentLength <= maxCommentSize; expectedCommentLength++) {
            int eocdStart2 = eocdStart - expectedCommentLength;
            // For example, a 30-byte buffer starts at index 8 expecting a comment of 0, then index
            // 7 expecting 1, down to index 0 expecting 8, so a signature at index 5 matches only
            // if its length field reads 3.
            if (eocdBuf.getInt(eocdStart2) == 101010256) {
                int actualCommentLength = readUnsignedShort(eocdBuf, eocdStart2 + 20);
                if (actualCommentLength == expectedCommentLength) {
                    return eocdStart2;
                }
            }
        }
        // This is reached when no candidate has both the signature and a matching comment length.
        return -1;
    }
}
