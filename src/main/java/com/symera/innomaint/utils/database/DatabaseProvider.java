/*
 * Serves the language, lookup and doc-type tables through a content provider. One lazily built
 * UriMatcher maps both the table URI and the table/# row URI to codes 5, 6 and 7, and getTableName
 * turns those codes into table names. A path with two segments restricts query, update and delete
 * to the row whose _id is the last segment. Writes that change rows notify observers of the URI,
 * and query sets the same URI on its cursor so those observers are told when the data changes.
 */
package com.symera.innomaint.utils.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import database.DatabaseHelper;
import database.DocTypeContract;
import database.LanguageContract;
import database.LookupContract;

import app.helpers.AppHelper;

public class DatabaseProvider extends ContentProvider {
    private DatabaseHelper databaseHelper;
    private UriMatcher uriMatcher;

    /**
     * Code 5 maps to language_tbl, 6 to lookup_tbl and 7 to doc_type_tbl; any other URI throws
     * UnsupportedOperationException before the database is touched.
     */
    private String getTableName(Uri uri) {
        int matcherResult = getUriMatcher().match(uri);
        if (matcherResult != 5) {
            if (matcherResult != 6) {
                if (matcherResult == 7) {
                    return "doc_type_tbl";
                }
                throw new UnsupportedOperationException("The URI " + uri.toString() + " is not supported.");
            }
            return "lookup_tbl";
        }
        return "language_tbl";
    }

    /**
     * Created on first use and then reused; onCreate builds it early. Both the plain and the /#
     * path map to one code, so callers tell a row URI apart by its segment count.
     */
    private UriMatcher getUriMatcher() {
        if (this.uriMatcher != null) {
            return this.uriMatcher;
        }
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.symera.bectalk.database.databaseprovider", "lookup_tbl", 6);
        matcher.addURI("com.symera.bectalk.database.databaseprovider", "lookup_tbl/#", 6);
        matcher.addURI("com.symera.bectalk.database.databaseprovider", "language_tbl", 5);
        matcher.addURI("com.symera.bectalk.database.databaseprovider", "language_tbl/#", 5);
        matcher.addURI("com.symera.bectalk.database.databaseprovider", "doc_type_tbl", 7);
        matcher.addURI("com.symera.bectalk.database.databaseprovider", "doc_type_tbl/#", 7);
        this.uriMatcher = matcher;
        return matcher;
    }

    /**
     * Null entries and failed inserts are skipped and not counted. CONFLICT_REPLACE overwrites a
     * row that has the same unique key. The transaction is marked successful only if at least one
     * row went in, so a batch with no successful insert commits nothing.
     */
    private int insertRows(SQLiteDatabase ddb, ContentValues[] values, String tableName) {
        int rowCount = 0;
        for (ContentValues value : values) {
            if (value != null && ddb.insertWithOnConflict(tableName, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                rowCount++;
            }
        }
        if (rowCount > 0) {
            ddb.setTransactionSuccessful();
        }
        return rowCount;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase ddb = this.databaseHelper.getWritableDatabase();
        // All rows commit together at endTransaction, which also runs when the URI is unsupported or
        // an insert throws. An empty array returns 0 and sends no change notification.
        ddb.beginTransaction();
        int rowCount;
        try {
            rowCount = insertRows(ddb, values, getTableName(uri));
        } finally {
            ddb.endTransaction();
        }
        if (rowCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase ddb = this.databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        int count = 0;
        // A row URI such as lookup_tbl/42 deletes only that row; on the table URI a null selection
        // deletes every row.
        if (uri.getPathSegments().size() == 2) {
            // For example, lookup_tbl/42 with selection "code = ?" becomes "(code = ?) AND (_id =
            // ?)", with "42" appended to the selection arguments.
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        int deleted = ddb.delete(tableName, selection, selectionArgs);
        if (deleted > 0) {
            count = deleted;
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int matchResult = getUriMatcher().match(uri);
        if (matchResult != 5) {
            if (matchResult != 6) {
                if (matchResult == 7) {
                    return DocTypeContract.CONTENT_TYPE;
                }
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return LookupContract.CONTENT_TYPE;
        }
        return LanguageContract.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase ddb = this.databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        Uri retUri = null;
        // CONFLICT_NONE makes a constraint violation fail this insert; then rowId is -1, null is
        // returned and no change is notified.
        long rowId = ddb.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_NONE);
        if (rowId >= 0 && uri != null) {
            retUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return retUri;
    }

    @Override
    public boolean onCreate() {
        this.databaseHelper = new DatabaseHelper(getContext(), null);
        getUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> uriPathSegments = uri.getPathSegments();
        // Every failure, including an unsupported URI, is logged and gives null instead of an
        // exception.
        try {
            SQLiteDatabase ddb = this.databaseHelper.getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            applyQueryFilters(queryBuilder, uriPathSegments, getTableName(uri));
            Cursor cursor = queryBuilder.query(ddb, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } catch (Exception ex) {
            AppHelper.Companion.logException(ex);
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase ddb = this.databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        // Uses CONFLICT_IGNORE (4): rows that would violate a constraint are left unchanged and
        // are not counted. A row URI updates only that row.
        if (uri.getPathSegments().size() == 2) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        int count = ddb.updateWithOnConflict(tableName, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        } else {
            Log.i("Error", "Update " + tableName + " is not updated");
        }
        return count;
    }

    private static void applyQueryFilters(SQLiteQueryBuilder queryBuilder, List<String> uriPathSegments, String tableName) {
        if (uriPathSegments.size() == 2) {
            // For a row URI the segment is appended to the WHERE clause as it stands, for example
            // "_id=42".
            queryBuilder.appendWhere("_id" + '=' + uriPathSegments.get(1));
        }
        queryBuilder.setTables(tableName);
        queryBuilder.setProjectionMap(null);
    }

    /**
     * This authority must stay the same as the one registered in getUriMatcher.
     */
    public static String getBaseContentUri() {
        return "content://com.symera.bectalk.database.databaseprovider";
    }

    public static String getVndTypePrefix() {
        return "vnd.com.symera.bectalk.database.databaseprovider";
    }
}
