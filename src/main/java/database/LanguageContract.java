/*
 * Holds the language table's names and content URI, and counts or empties its rows through the
 * content resolver rather than the database directly. LookupContract reuses the row counter.
 */
package database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.symera.innomaint.utils.database.DatabaseProvider;

/** language_tbl: one row per ASSIST_ key of the config's multi_language object. */
public final class LanguageContract {
    public static final String TABLE = "language_tbl";
    public static final String KEY = "string_key";
    public static final String VALUE = "string_value";
    public static final Uri CONTENT_URI = Uri.parse(DatabaseProvider.getBaseContentUri() + "/" + TABLE);
    public static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + DatabaseProvider.getVndTypePrefix() + "." + TABLE;

    private LanguageContract() {
    }

    public static int count(Context context) {
        return countRows(context, CONTENT_URI);
    }

    public static void clear(Context context) {
        context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Package-private so that LookupContract can share it. Only the _id column is asked for, since
     * just the row count matters; a null cursor counts as 0 rows.
     */
    static int countRows(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
