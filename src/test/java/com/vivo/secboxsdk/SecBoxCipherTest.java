package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {

    @Test
    public void encryptedPacketDecryptsOnceItCarriesAKeyToken() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateAdvRandomKey();
        byte[] data = "cookie=1".getBytes(StandardCharsets.UTF_8);

        Packet sent = new Packet(cipher.aesEncrypt(data, key));
        // the SDK's own key token is a hidden string, "" here: the packet it writes is refused on the way back
        try {
            cipher.aesDecrypt(cipher.aesEncrypt(data, key), key);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(-20, e.getErrorCode());
        }

        CryptoPacket withToken = new CryptoPacket("token", 1, 19, sent.getBody(), sent.getIv(), sent.getEncryptedKey());
        assertArrayEquals(data, cipher.aesDecrypt(withToken.toBytes(), key));
    }

    @Test
    public void packetsOfAnotherFormatOrTooShortAreRefused() {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] wrongFormat = new byte[16];
        wrongFormat[11] = 1;
        assertRefused(cipher, wrongFormat, -21);
        assertRefused(cipher, new byte[4], -20);
    }

    private static void assertRefused(SecBoxCipher cipher, byte[] packet, int code) {
        try {
            cipher.aesDecrypt(packet, new byte[16]);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
