/*
 * Produces the lowercase hexadecimal MD5 digest of a string's bytes in the platform default
 * charset; md5 hashes the bytes and toHex formats the result.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {
    public static String md5(String source){
        // Returned as is, a single space, when MD5 is unavailable.
        String s=" ";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            //重置摘要; 此方法将摘要重置为其初始值
            //重置后，可以如同刚刚调用 MessageDigest 的 getInstance 方法来创建实例一样使用
            md.reset();
            //此方法将byte类型的数组更新到摘要
            md.update(source.getBytes());
            //通过执行诸如填充之类的最终操作完成哈希计算，结果是一个长度为哈希值字节数的字节数组
            byte[] messagerBytes = md.digest();
            s = toHex(messagerBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    private static String toHex(byte[] buffer) {
        //new StringBuilder，可以相当于一个字符串变量。
        //原因是字符串一经定义就无法改变其内容。
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (byte b : buffer) {
            // Each byte becomes two hex digits, high nibble first. Masking before the unsigned
            // shift removes sign extension, so byte 0xF3 gives "f" then "3" and 0x0A gives "0a". A
            // 16-byte digest gives 32 characters.
            sb.append(Integer.toHexString((b & 0xf0) >>> 4));
            sb.append(Integer.toHexString(b & 0x0f));
        }
        return sb.toString().toLowerCase(Locale.US);
    }

}
