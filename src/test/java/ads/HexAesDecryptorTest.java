/*
 * Checks lanvavio9.decrypt by encrypting a known address with the Cipher default AES
 * transformation and handing over the result as lowercase hex. It then checks that a different
 * key, an odd-length string and non-hex text all give empty text. It also checks that
 * HexAesDecryptor.hexToBytes reads digit pairs in either case.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvavio.beamng_ios.lanvavio9;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** lanvavio9.decrypt turns AES-encrypted hex into the text, and a wrong key or bad input into "". */
public class HexAesDecryptorTest {

    static String encrypt(String text, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x gives two lowercase digits per byte, and a negative byte such as -1 becomes ff,
            // not ffffffff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void decryptsWithTheConfiguredKey() throws Exception {
        assertEquals("http://localhost/links.json", lanvavio9.decrypt(encrypt("http://localhost/links.json", AdConfig.aesKeyBytes)));
    }

    @Test
    public void wrongKeyOrBadInputGivesEmptyText() throws Exception {
        byte[] otherKey = new byte[16];
        // Setting one byte makes a valid 16-byte AES-128 key whose output the configured key
        // cannot decrypt.
        otherKey[0] = 1;
        assertEquals("", lanvavio9.decrypt(encrypt("http://localhost/links.json", otherKey)));
        // 3E7 yields the single byte 0x3E, since the odd digit is dropped, which is not a whole
        // cipher block, so decryption fails and the result is empty text.
        assertEquals("", lanvavio9.decrypt("3E7"));
        assertEquals("", lanvavio9.decrypt("zz"));
    }

    @Test
    public void hexPairsBecomeBytesAndAnOddLastCharacterIsIgnored() {
        assertArrayEquals(new byte[]{0x3E, 0x7D}, HexAesDecryptor.hexToBytes("3E7D"));
        // ff becomes 0xFF and the unpaired A is dropped, giving one byte.
        assertArrayEquals(new byte[]{(byte) 0xFF}, HexAesDecryptor.hexToBytes("ffA"));
    }
}
