/*
 * Helpers for files on the device: opening a file in another app by its guessed MIME type, telling
 * whether a file is an image, and building a scaled video thumbnail. The first two rely on
 * guessMimeType. The thumbnail code asks the MediaStore for a stored thumbnail first, extracts a
 * frame itself only if that fails, and passes the result through BitmapUtils.scaleBitmap.
 */
package eu.brisario.android.commons.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import eu.brisario.android.commons.decoding.BitmapUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URLConnection;

public class FileUtils {

    public static void openFile(Context context, File file) {
        String mimeType = guessMimeType(file);
        // With no guessed type, the wildcard lets any viewer offer itself.
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        // When no app can handle the intent, a long toast informs the user and the exception does
        // not propagate.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No activity found to display the file.", Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isImage(File file) {
        String mimeType = guessMimeType(file);
        // Matches any type containing image, such as image/png.
        return mimeType != null && mimeType.contains("image");
    }

    public static Bitmap createVideoThumbnail(Context context, File file, int maxWidth, int maxHeight) {

        String filePath = file.getAbsolutePath();
        Bitmap bitmap = null;

        // Looks up the video's MediaStore row by its absolute path in the DATA column; only the
        // first matching row is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{
                        filePath
                },
                null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {

                int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                        videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        null);
            }
            cursor.close();
        }

        // If the file is not indexed or has no stored thumbnail, a thumbnail is extracted from the
        // file itself.
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        }

        // scaleBitmap keeps the aspect ratio and may itself return null when a side would round to
        // zero.
        return bitmap != null ? BitmapUtils.scaleBitmap(bitmap, maxWidth, maxHeight) : null;

    }

    private static String guessMimeType(File file) {
        String mimeType = null;
        try {
            // The type is guessed from the extension of the file's URL form; a malformed URL
            // leaves it null.
            mimeType = URLConnection.guessContentTypeFromName(file.toURI().toURL().toExternalForm());
        } catch (MalformedURLException e) {
        }
        return mimeType;
    }
}
