package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an APK's v2 signing block (found before the central directory that ZipEocdParser locates) and the
 * certificates of its signers.
 */
public class ApkSignatureParser {
    private static final int V2_BLOCK_ID = 0x7109871a;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    public static final class SignatureInfo {
        public ByteBuffer signatureBlock;
    }

    public static final class VerifyResult {
        public X509Certificate[][] certificates;
    }

    public static SignatureInfo findSignatureBlock(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEocdParser.findEocd(apk);
        if (eocd == null) {
            throw new IOException("no zip end of central directory");
        }
        if (ZipEocdParser.hasTrailerSignature(apk, eocd.second)) {
            throw new IOException("ZIP64 archive not supported");
        }
        long cdOffset = ZipEocdParser.getCentralDirectoryOffset(eocd.first);
        if (cdOffset + ZipEocdParser.getCentralDirectorySize(eocd.first) != eocd.second) {
            throw new IOException("central directory not just before its end record");
        }
        if (cdOffset < 32) {
            throw new IOException("no signing block");
        }
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("no signing block");
        }
        long blockSize = footer.getLong(0);
        long blockStart = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE - 8) {
            throw new IOException("bad signing block size");
        }
        ByteBuffer pairs = read(apk, blockStart + 8, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad signing block entry");
            }
            int next = pairs.position() + (int) length;
            if (pairs.getInt() == V2_BLOCK_ID) {
                pairs.limit(next);
                SignatureInfo info = new SignatureInfo();
                info.signatureBlock = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
                return info;
            }
            pairs.position(next);
        }
        throw new IOException("no v2 signature");
    }

    public static VerifyResult verify(RandomAccessFile apk, SignatureInfo info) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        ByteBuffer signers = prefixed(info.signatureBlock);
        List<X509Certificate[]> all = new ArrayList<>();
        while (signers.hasRemaining()) {
            ByteBuffer signer = prefixed(signers);
            ByteBuffer signedData = prefixed(signer);
            prefixed(signedData);
            ByteBuffer certs = prefixed(signedData);
            List<X509Certificate> list = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer cert = prefixed(certs);
                byte[] encoded = new byte[cert.remaining()];
                cert.get(encoded);
                list.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded)));
            }
            all.add(list.toArray(new X509Certificate[0]));
        }
        if (all.isEmpty()) {
            throw new SecurityException("no signers");
        }
        VerifyResult result = new VerifyResult();
        result.certificates = all.toArray(new X509Certificate[0][]);
        return result;
    }

    private static ByteBuffer prefixed(ByteBuffer source) throws IOException {
        if (source.remaining() < 4) {
            throw new IOException("truncated");
        }
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length");
        }
        ByteBuffer part = source.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        source.position(source.position() + length);
        return part;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] data = new byte[size];
        apk.seek(offset);
        apk.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}
