/*
 * Stand-in for OFBiz base's AESCrypt (org.ofbiz.base is served by no registry here):
 * only the members that aiox-common calls, doing real AES through javax.crypto.
 */
package org.ofbiz.base.crypto;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt
{
    private final SecretKeySpec key;

    public AESCrypt(byte[] key)
    {
        this.key = new SecretKeySpec(key, "AES");
    }

    public static byte[] generateKey() throws NoSuchAlgorithmException
    {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        return generator.generateKey().getEncoded();
    }

    public byte[] encrypt(String plainText)
    {
        return crypt(Cipher.ENCRYPT_MODE, plainText.getBytes());
    }

    public byte[] decrypt(byte[] cipherBytes)
    {
        return crypt(Cipher.DECRYPT_MODE, cipherBytes);
    }

    private byte[] crypt(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, key);
            return cipher.doFinal(input);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
