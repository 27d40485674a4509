/*
 * Reads a whole text file from the app's assets after checking that it appears in its directory
 * listing, returning its contents, or an empty string when it is missing or unreadable.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AssetReader extends SingletonBase {
    /**
     * Decodes as UTF-8 on API 19 and above and with a charset named by a decoded string below
     * that.
     */
    public static String readAsset(String assetPath, Context context) {
        if (AssetReader.assetExists(assetPath, context)) {
            try {
                InputStream inputStream = context.getAssets().open(assetPath);
                // The buffer is sized from available() and filled by a single read(), so this
                // relies on the asset stream reporting and delivering its full length at once.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                // Convert bytes to string based on Android version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // For KitKat+ use StandardCharsets (available since API 19)
                    return new String(buffer, StandardCharsets.UTF_8);
                } else {
                    // For older versions use Charset.forName
                    return new String(buffer, Charset.forName(StringDecoder2.decode(new byte[]{}, 147)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // 判断assets中是否存在指定路径的文件
    public static boolean assetExists(String path, Context context) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        boolean exists = false;
        AssetManager assetManager = context.getAssets();
        String parent = "";
        String file = path;

        try {
            // Only a separator found after index 0 splits the path: parent is everything before it
            // and file starts one character after it. With no separator, or one at index 0, the
            // whole path is matched against the root listing.
            if(path.lastIndexOf(StringDecoder2.decode(new byte[]{}, 21)) > 0) {
                parent = path.substring(0, path.lastIndexOf(StringDecoder2.decode(new byte[]{}, 194)));
                file = path.substring(path.lastIndexOf(StringDecoder.decode(new byte[]{}, 105)) + 1, path.length());
            }

            String[] assets = assetManager.list(parent);
            if (assets != null) {
                for (String asset : assets) {
                    // An exact, case-sensitive name match is required.
                    if (asset.equals(file)) {
                        exists = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }
}
