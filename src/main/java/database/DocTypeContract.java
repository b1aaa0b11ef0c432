/*
 * Names the document-type table and its name column, and builds the directory MIME type under
 * which the provider reports that table.
 */
package database;

import android.content.ContentResolver;

import com.symera.innomaint.utils.database.DatabaseProvider;

/** doc_type_tbl: document types. */
public final class DocTypeContract {
    public static final String TABLE = "doc_type_tbl";
    public static final String NAME = "doc_type_name";
    public static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + DatabaseProvider.getVndTypePrefix() + "." + TABLE;

    private DocTypeContract() {
    }
}
