/*
 * Builds RSA keys from hexadecimal strings and runs them through a JCE Cipher in
 * RSA/ECB/OAEPPadding mode. encrypt1 encrypts one block with a public key, encryptEx splits the
 * input and encrypts each piece separately, and decrypt reverses a single block with a private
 * key. All three parse their key numbers through hex2decimal, while toHex and toByte convert
 * between byte arrays and hex text. Each call creates its own Cipher, so calls share no state.
 */
package com.nhncorp.hangame.android.util.security;

import com.ixrorio.nomad.util.ByteUtil;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSACrypto {
    /**
     * Plaintext bytes per encrypted block in encryptEx; each piece must fit within what OAEP
     * allows for the key size, or doFinal throws.
     */
    private static final int CHUNK_SIZE = 80;
    private static final String HEX = "0123456789ABCDEF";

    public static byte[] encrypt1(String rsaExponent, String rsaModulus, byte[] clear)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

        BigInteger e = hex2decimal(rsaExponent);
        BigInteger n = hex2decimal(rsaModulus);

        RSAPublicKeySpec publicKey = new RSAPublicKeySpec(n, e);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        PublicKey rsaPublicKey = kf.generatePublic(publicKey);

        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

        byte[] encrypted = cipher.doFinal(clear);

        return encrypted;
    }

    /**
     * Output is one ciphertext block per piece, concatenated, so its length is a multiple of the
     * modulus length in bytes. decrypt handles only one block, so reversing this needs the blocks
     * taken apart first.
     */
    public static byte[] encryptEx(String rsaExponent, String rsaModulus, byte[] clear)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

        BigInteger e = hex2decimal(rsaExponent);
        BigInteger n = hex2decimal(rsaModulus);

        RSAPublicKeySpec publicKey = new RSAPublicKeySpec(n, e);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        PublicKey rsaPublicKey = kf.generatePublic(publicKey);

        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

        byte[][] bs = ByteUtil.split(clear, CHUNK_SIZE);

        byte[] encTemp;
        byte[][] encChunks = new byte[bs.length][];
        int i = 0;
        for (byte[] chunk : bs) {
            // doFinal returns the cipher to its initialized state, so the same instance encrypts
            // every piece without calling init again.
            encTemp = cipher.doFinal(chunk);
            encChunks[i] = new byte[encTemp.length];
            System.arraycopy(encTemp, 0, encChunks[i], 0, encTemp.length);
            i++;
        }

        return ByteUtil.join(encChunks);
    }

    /**
     * Takes the modulus first and the exponent second, the reverse of the encrypt methods'
     * argument order; the exponent here is the private one.
     */
    public static byte[] decrypt(String rsaModulus, String rsaPrivatExponent, byte[] encrypted)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

        BigInteger e = hex2decimal(rsaPrivatExponent);
        BigInteger n = hex2decimal(rsaModulus);

        RSAPrivateKeySpec privateKey = new RSAPrivateKeySpec(n, e);

        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey rsaPrivateKey = kf.generatePrivate(privateKey);

        cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    /**
     * Reads two hex characters per byte, so an odd trailing character is ignored; e.g. "7FF" gives
     * the single byte 0x7F. byteValue wraps values above 7F to negative bytes, so "FF" becomes -1.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();

        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";

        StringBuffer result = new StringBuffer(2 * buf.length);

        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }

        return result.toString();
    }

    /**
     * Upper-cases first so case doesn't matter, then accumulates val = val*16 + digit from left to
     * right; e.g. "1f" gives 1*16 + 15 = 31, and an empty string gives 0.
     */
    public static BigInteger hex2decimal(String s) {
        String digits = HEX;
        String s1 = s.toUpperCase();
        BigInteger val = BigInteger.valueOf(0);

        for (int i = 0; i < s1.length(); i++) {
            char c = s1.charAt(i);
            int d = digits.indexOf(c);
            val = val.multiply(BigInteger.valueOf(16)).add(BigInteger.valueOf(d));
        }

        return val;
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The 0x0f mask drops the sign bits that >> copies in; for b = -1, b >> 4 is -1, and
        // masking yields 15, printed as F.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static void main(String[] argv) {
        String publicKey = "F57BCEB1055ED898773C91C61B6E68CBA45DFAB9482EE6F37F50AB40000886DACCC62F633C3B467B7B9B412163E4311750210F01CD09EA02CD384662EB523D9BBDD32812E94BC62330CCD50334F9685B54D997E96B8C93711D3F9BB3B577EDE76F25F71FDFD41290A3D23DC2496B497A398606681F62C03C8A5374B5EED15531";
        String privateKey = "YOUR_RSA_PRIVATE_EXPONENT";
        String org = "hi";

        try {
            // Encrypts with the exponent "11" read as hex, then decrypts with the same modulus and
            // privateKey, printing the hex of both results.
            byte[] enc = encrypt1("11", publicKey, org.getBytes());
            System.out.println(toHex(enc));

            byte[] dec = decrypt(publicKey, privateKey, enc);
            System.out.println(toHex(dec));
            System.out.println(new String(dec));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
