/*
 * Stream helpers. readAllBytes drains an input stream in 8 KB chunks and closes it. toHexString
 * renders bytes as lowercase hex, two digits per byte. closeQuietly closes any Closeable and
 * swallows errors.
 */
package com.xiaomi.ad.common.io;

import app.strings.TextDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int count = 8 * 1024;
        byte[] temp = new byte[count];
        int readCount;
        try {
            // The loop stops at the first read that returns 0 or -1. Both streams are closed in
            // finally whether reading succeeds or fails, and null is returned after an exception.
            while ((readCount = inputStream.read(temp, 0, count)) > 0) {
                output.write(temp, 0, readCount);
            }
            return output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(output);
        }
        return null;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into its unsigned value: -1 becomes 255 and
            // renders as "ff" rather than a sign-extended "ffffffff".
            String ret = Integer.toHexString(b & 0xFF);
            // left-pad each byte to two hex digits
            while (ret.length() < 2) {
                ret = TextDecoder.decode(new byte[]{-113}, 191) + ret;
            }

            builder.append(ret);
        }
        return builder.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
