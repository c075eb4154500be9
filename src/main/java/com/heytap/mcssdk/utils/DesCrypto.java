/*
 * Decrypts Base64-encoded DES ciphertext with a key derived from a fixed seed string by swapping
 * neighbouring bytes. The swapped string is Base64-decoded to form the DES key material. decrypt
 * returns the trimmed plaintext, or an empty string for empty input or any failure.
 */
package com.heytap.mcssdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCrypto
{
  public static String getDesKey()
  {
    byte[] keyBytes;
    try
    {
      keyBytes = "YOUR_DES_KEY_SEED".getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      keyBytes = new byte[0];
    }
    int length;
    // An odd-length seed leaves its last byte in place. For example, bytes a b c d e become b a d
    // c e.
    if (keyBytes.length % 2 == 0) {
      length = keyBytes.length;
    } else {
      length = keyBytes.length - 1;
    }
    // swap each pair of neighbouring bytes
    for (int k = 0; k < length; k += 2)
    {
      byte swapped = keyBytes[k];
      keyBytes[k] = keyBytes[k + 1];
      keyBytes[k + 1] = swapped;
    }
    return new String(keyBytes, Charset.forName("UTF-8"));
  }
  
  public static String decrypt(String data)
  {
    if (!TextUtils.isEmpty(data)) {
      try
      {
        String key = getDesKey();
        Cipher cipher = Cipher.getInstance("DES");
        DESKeySpec keySpec = new DESKeySpec(Base64.decode(key, 0));
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        byte[] decrypted = cipher.doFinal(Base64.decode(data, 0));
        // The plaintext is decoded with the platform default charset, and trim removes leading and
        // trailing whitespace and control characters.
        return new String(decrypted, Charset.defaultCharset()).trim();
      }
      catch (Exception e)
      {
        e.getMessage();
      }
    }
    return "";
  }
}
