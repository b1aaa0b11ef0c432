/*
 * Names the lookup table and its key, id and name columns, and reaches the table through the
 * content resolver to count its rows, empty it, or resolve one item's name.
 */
package database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.symera.innomaint.utils.database.DatabaseProvider;

/** lookup_tbl: one row per {id, name} item of each list in the config's look_up object. */
public final class LookupContract {
    public static final String TABLE = "lookup_tbl";
    public static final String KEY = "lookup_key";
    public static final String ID = "lookup_id";
    public static final String NAME = "lookup_name";
    public static final Uri CONTENT_URI = Uri.parse(DatabaseProvider.getBaseContentUri() + "/" + TABLE);
    public static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + DatabaseProvider.getVndTypePrefix() + "." + TABLE;

    private LookupContract() {
    }

    public static int count(Context context) {
        // Shares LanguageContract's row counter, run against this table's URI.
        return LanguageContract.countRows(context, CONTENT_URI);
    }

    public static void clear(Context context) {
        context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    /** The name of item id in the list key, or "--" when there is none. */
    public static String lookup(Context context, String key, String id) {
        // Matches on both the list key and the item id, the pair the table keeps unique, so at
        // most one row should match; only the first is read anyway.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{NAME},
                KEY + " = ? AND " + ID + " = ?", new String[]{key, id}, null);
        String name = "--";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return name;
    }
}
