package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.deviceid.FingerprintCollector;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;
import com.vivo.mobilead.antifraud.zip.eocd.ApkSignatureParser;
import com.vivo.mobilead.manager.SdkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Anti-fraud (job 8). Its hidden strings are "" at run time: the request's charset among them, so the id request
 * that startAuth's polling builds fails inside its own catch before anything is sent, and the JSON keys the code
 * writes and reads are all "".
 */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {
    private final List<String> calls = new ArrayList<>();
    private final VivoAntiFraud.IDeviceIdCallback callback = new VivoAntiFraud.IDeviceIdCallback() {
        @Override
        public void onSuccess(String id) {
            calls.add("id " + id);
        }

        @Override
        public void onError(int code) {
            calls.add("error " + code);
        }
    };

    @Before
    public void setUp() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption.Builder().setAppkey("key-1").build();
        VivoAntiFraud.setOption(option);
        option.startAuth();
    }

    @After
    public void tearDown() {
        AppContextHolder.iid = null;
        ThreadDispatcher.quitAll();
    }

    private static void idleDispatcher() {
        // the poll task runs on the dispatcher's thread 1 and posts the request task there
        shadowOf(ThreadDispatcher.getInstance().getHandler(1).getLooper()).idle();
        shadowOf(ThreadDispatcher.getInstance().getHandler(1).getLooper()).idle();
    }

    @Test
    public void requestDeviceIdPollsButItsRequestIsNotSentSoTheIdIsThePackedFingerprint() throws Exception {
        VivoAntiFraud.VivoOption first = VivoAntiFraud.option;
        DeviceIdManager.getInstance().requestDeviceId(callback, true);
        // on a thread of its own: a new option with the same key and this callback, whose startAuth polls
        for (int i = 0; i < 300 && VivoAntiFraud.option == first; i++) {
            Thread.sleep(10);
        }
        assertEquals("key-1", VivoAntiFraud.option.getAppKey());
        assertTrue(VivoAntiFraud.getServerIdCallback() == callback);
        Thread.sleep(100);
        idleDispatcher();
        assertTrue(calls.isEmpty());
        String id = DeviceIdManager.getInstance().getDeviceId();
        JSONArray fingerprint = new JSONArray(new String(
                new GZIPInputStream(new ByteArrayInputStream(Base64.decode(id, Base64.NO_WRAP))).readAllBytes()));
        // the ids come first: the store that startAuth set up answers its hashed id (none yet)
        assertEquals("", fingerprint.getJSONArray(0).getString(0));
    }

    @Test
    public void requestDeviceIdBeforeAnyOptionStartsAuthWithNoKey() throws Exception {
        VivoAntiFraud.setOption(null);
        DeviceIdManager.getInstance().requestDeviceId(callback, false);
        for (int i = 0; i < 300 && VivoAntiFraud.option == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(VivoAntiFraud.getServerIdCallback() == callback);
        assertNull(VivoAntiFraud.option.getAppKey());
        Thread.sleep(100);
        idleDispatcher();
    }

    @Test
    public void aThreadTheDispatcherDoesNotRunHasNoType() {
        ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
        // the test runs on the main looper's thread, type 3
        assertEquals(3, dispatcher.getCurrentType());
        ThreadDispatcher.quitAll();
        assertEquals(-1, dispatcher.getCurrentType());
    }

    @Test
    public void aServerAnswerKeepsItsIdInTheStoreAndCallsBack() throws Exception {
        VivoAntiFraud.option.callback = callback;
        assertFalse(DeviceIdManager.getInstance().handleResponse(new JSONObject("{\"\":{\"\":\"\"}}")));
        assertTrue(calls.isEmpty());

        assertTrue(DeviceIdManager.getInstance().handleResponse(new JSONObject("{\"\":{\"\":\"id-7\"}}")));
        assertEquals("[id id-7]", calls.toString());
        assertEquals("id-7", DeviceIdStore.getInstance().getHashedId());
        // the store's init stops at its backup source, yet the fingerprint still ends with the id it holds
        assertEquals("id-7", new JSONArray(FingerprintCollector.getInstance().collect(1)).getJSONArray(0).getString(6));
        AppContextHolder.iid = null;
        assertEquals("id-7", DeviceIdManager.getInstance().getDeviceId());
    }

    @Test
    public void theFingerprintRunsTheCollectorsAndTheApkSignatureParse() throws Exception {
        byte[] cert = Base64.decode(CERT, Base64.DEFAULT);
        File apk = File.createTempFile("signed", ".apk");
        Files.write(apk.toPath(), signedZip(cert));
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk.getPath();
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{new Signature(cert)});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;

        JSONArray fingerprint = new JSONArray(FingerprintCollector.getInstance().collect(2));
        // the app info's keys are hidden (""): its last entry, the installed signers' hashes, is what stays
        assertEquals(new Signature(cert).hashCode(), fingerprint.getJSONObject(1).getJSONArray("").getInt(0));
        assertEquals(13, fingerprint.length());
        assertEquals(8, new JSONArray(FingerprintCollector.getInstance().collect(1)).length());
        // the signer's certificate of the file the app runs from, as AppSignatureUtils reads it
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            assertArrayEquals(cert, ApkSignatureParser.verify(raf, ApkSignatureParser.findSignatureBlock(raf))
                    .certificates[0][0].getEncoded());
        }
    }

    @Test
    public void anErrorReportIsBuiltAsJson() throws Exception {
        String report = AntiFraudReporter.getInstance().toReportJson(new IllegalStateException("boom"));
        // each of its hidden keys is "", so each entry replaces the one before: the last is ""
        assertEquals("", new JSONObject(report).getString(""));
    }

    private static final String CERT = "MIIBLzCB16ADAgECAggc7S26I3NYWTAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNjA4"
            + "MDYwNloYDzIxMjYxMTIyMDgwNjA2WjAMMQowCAYDVQQDEwF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEliB1GSx0lroZZAIY2RUD"
            + "uOhP3nx6zaxQ8f+TrughGetRkfOnXS4VGUitHzRSo8e9jWi//mt9eed+IsItd6UNGKMhMB8wHQYDVR0OBBYEFLQEwexBioOPuvXScwSQ"
            + "WKY50dncMAoGCCqGSM49BAMCA0cAMEQCICxTupHm5S++ltHP1y+OJA0xZ+IQONuZmffpoQCG8lgbAiAicAsahRLgLd1T85GIat9i2jVq"
            + "ituZ0hvH4HEWjMRjlQ==";

    /** A one-entry zip with an APK signing block (one v2 signer holding cert) before its central directory. */
    private static byte[] signedZip(byte[] cert) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
        }
        byte[] zip = zipped.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(zip, zip.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int cdOffset = eocd.getInt(16);
        // signer = signed data (digests, certificates, attributes), signatures, public key
        byte[] signedData = prefixed(prefixed(new byte[0]), prefixed(prefixed(cert)), prefixed(new byte[0]));
        byte[] v2 = prefixed(prefixed(signedData, prefixed(new byte[0]), prefixed(new byte[0])));
        int pairLength = 4 + v2.length;
        ByteBuffer block = ByteBuffer.allocate(8 + 8 + pairLength + 24).order(ByteOrder.LITTLE_ENDIAN);
        long blockSize = block.capacity() - 8;
        block.putLong(blockSize).putLong(pairLength).putInt(0x7109871a).put(v2).putLong(blockSize)
                .put("APK Sig Block 42".getBytes());
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        out.putInt(out.capacity() - 22 + 16, cdOffset + block.capacity());
        return out.array();
    }

    private static byte[] prefixed(byte[]... parts) {
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4 + size).order(ByteOrder.LITTLE_ENDIAN).putInt(size);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }
}
