/*
 * Reads every entry directly under an assets folder as UTF-8 text and returns the texts in the
 * order the asset manager lists them.
 */
package app.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets 中某一目录下的每个文件，返回各文件的文本内容
 */
public class AssetLoader {
    public static List<String> loadEntries(Context context, String path) {
        List<String> entries = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(path);
            if (names == null) {
                return entries;
            }
            for (String name : names) {
                // An empty path means the assets root, so names are used without a leading slash.
                String file = path.isEmpty() ? name : path + "/" + name;
                // Each entry has its own try, so an entry that cannot be opened, such as a
                // subfolder, is left out without stopping the loop.
                try (InputStream in = context.getAssets().open(file)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies in 4096-byte chunks until read returns -1, so a file of any size is
                    // read whole.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // 子目录不是文件，跳过
                }
            }
        } catch (IOException e) {
            // A failure to list the folder is printed and the method returns the list as it
            // stands, here empty.
            e.printStackTrace();
        }
        return entries;
    }
}
