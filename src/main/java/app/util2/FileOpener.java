/*
 * Opens a finished download in another app. The MIME type comes from the file's extension and the
 * content URI from AppFileProvider, with the app's package name as authority. When no app can
 * handle the file, the ActivityNotFoundException is passed to Logger.w instead of propagating.
 */
package app.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.evsarix.AppFileProvider;

import java.io.File;

/**
 * 用系统中能处理该类型的应用打开下载完成的文件
 */
public class FileOpener {
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(AppFileProvider.getUriForFile(context, context.getPackageName(), file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets that app
        // read the provider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w("FileOpener", "no app opens " + file.getPath());
        }
    }
}
