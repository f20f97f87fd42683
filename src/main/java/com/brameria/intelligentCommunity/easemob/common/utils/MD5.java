/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex, 32 characters for the
 * 16-byte digest. MD5 passes every failure to the caller, while encrypt2MD5 returns an empty
 * string for null or empty input, and also returns an empty string if the algorithm or encoding is
 * unavailable.
 */
package com.brameria.intelligentCommunity.easemob.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String MD5(String Clear) throws Exception
    {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes = new byte[md.getDigestLength()];
        md.reset();
        md.update(Clear.getBytes("UTF-8"));

        bytes = md.digest();
        StringBuffer sb = new StringBuffer(bytes.length*2);
        for (int i=0;i<bytes.length;i++)
        {
            // Masking turns the signed byte into 0 to 255, so for example -1 becomes 255 and
            // prints as ff.
            int v = bytes[i]&0xFF;
            // Values below 16 would print one hex digit, so a zero is added in front: 10 becomes
            // 0a and every byte takes exactly two characters.
            if (v < 16) sb.append("0");
            sb.append(Integer.toHexString(v));
        }

        return sb.toString().toString();
    }

    public static String encrypt2MD5(String str) {
        if (TextUtils.isEmpty(str)){
            return "";
        }
        String des = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(str.getBytes("utf-8"));
            StringBuilder stringBuilder = new StringBuilder(bs.length * 2);
            for (byte b :bs) {
                int temp = b & 0xff;
                if (temp < 16){
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(temp));
            }
            des = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return des;
    }




}
