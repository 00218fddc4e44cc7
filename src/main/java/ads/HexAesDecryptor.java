/*
 * Decodes hex text to bytes and AES-decrypts them with the key in AdConfig.aesKeyBytes, returning
 * the result as a String. decryptHex runs hexToBytes then aesDecrypt, and every crypto exception
 * is passed to the caller.
 */
package ads;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class HexAesDecryptor {

    public static String decryptHex(String hex) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // new String uses the platform default charset.
        return new String(aesDecrypt(hexToBytes(hex)));
    }

    private static byte[] aesDecrypt(byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(AdConfig.aesKeyBytes, "AES");
        // Plain AES takes the provider's default mode and padding, ECB with PKCS5 padding on
        // common providers, so no IV is needed and the input must be whole 16-byte blocks.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(encrypted);
    }


    /**
     * Parses each pair of characters in base 16; byteValue wraps values above 7F, so 7F gives 127
     * and FF gives -1. An odd length drops the last character, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String encryptedData) {
        byte[] encryptedBytes = new byte[encryptedData.length() / 2];
        for (int i = 0; i < encryptedBytes.length; i++) {
            encryptedBytes[i] = Integer.valueOf(encryptedData.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return encryptedBytes;

    }

}
