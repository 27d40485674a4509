/*
 * Small file helpers that report failure through return values (false or null) rather than
 * exceptions. writeText appends a fixed suffix to the text and hands its bytes to writeBytes.
 * writeBytes replaces the file's contents and deletes the file if writing fails. readText reads a
 * whole file back into a string.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static boolean writeText(String text, File outputFile) {
        if (text == null) {
            return false;
        }
        String contentText = text + StringDecoder.decode(new byte[]{}, 117);
        // getBytes uses the platform default charset, which is also what readText uses to decode.
        return writeBytes(contentText.getBytes(), outputFile);
    }

    public static String readText(File file) {
        if (file == null) {
            return null;
        }
        String result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer size comes from available() and is filled by a single read; the string is
            // built from the whole buffer.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return result;
    }

    public static boolean writeBytes(byte[] byteText, File outputFile) {
        boolean succ = false;
        if (byteText == null) {
            return succ;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);
            outputStream.write(byteText);
            outputStream.flush();
            succ = true;
        } catch (Exception e) {
            MLog.e(TextDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 201), e);
            // Deleting on failure leaves no partially written file behind for readText to return
            // as content.
            if (outputFile.exists()) {
                outputFile.delete();
            }
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        return succ;
    }
}
