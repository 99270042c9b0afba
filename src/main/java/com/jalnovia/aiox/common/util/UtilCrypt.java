package com.jalnovia.aiox.common.util;

import java.security.NoSuchAlgorithmException;

import org.ofbiz.base.crypto.AESCrypt;
import org.ofbiz.base.util.StringUtil;

public class UtilCrypt
{
    private static AESCrypt instance;
    
    /**
     * Encrypts the input string with the key. This is not quite the same as the
     * Class AESCrypt since this returns a hex encoded string
     * @param plainText the string to be encrypted       
     */
    public static String encrypt(String plainText)
    {
        byte[] encryptedBytes = getInstance().encrypt(plainText);
        // Each encrypted byte becomes two hex characters.
        String encryptedMessage = StringUtil.toHexString(encryptedBytes);
        return encryptedMessage;
    }
    /**
     * Decrypts the input string with the key. This is not quite the same as the
     * Class AESCrypt since this expects a hex encoded string
     */
    public static String decrypt(String hexText)
    {
        // hexText must come from encrypt using the same key.
        byte[] decryptedBytes = getInstance().decrypt(StringUtil
                .fromHexString(hexText));
        String decryptedMessage = new String(decryptedBytes);
        return decryptedMessage;
    }
    
    private static AESCrypt getInstance()
    {
        if (instance == null)
        {
            try
            {
                // the hex key crypt.key in sysconf.properties keeps encrypted text readable after a restart
                String key = UtilProperties.getProperty("sysconf.properties", "crypt.key", null);
                // Without crypt.key a random key is generated, so ciphertext stays decryptable
                // only while this JVM runs.
                instance = new AESCrypt(key == null ? AESCrypt.generateKey() : StringUtil.fromHexString(key));
            }
            catch (NoSuchAlgorithmException e)
            {
                // instance stays null here, so the next call tries to create it again.
                e.printStackTrace();
            }
        }
        return instance;
    }
}
