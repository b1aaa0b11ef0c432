package fileutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Gives the file path behind a picked URI: the path of a file: URI, the media store's path of a
 * content: URI where it has one, else the document's display name (callers copy the content into
 * a file of that name).
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = column(context, uri, MediaStore.MediaColumns.DATA);
        if (path == null) {
            path = column(context, uri, OpenableColumns.DISPLAY_NAME);
        }
        return path != null ? path : String.valueOf(uri.getLastPathSegment());
    }

    private static String column(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // The provider has no such column.
        }
        return null;
    }
}
