package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite file with the three tables DatabaseProvider serves: the language strings,
 * the lookups and the document types, each with an "_id" key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "bectalk.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + LanguageContract.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LanguageContract.KEY + " TEXT UNIQUE, " + LanguageContract.VALUE + " TEXT)");
        db.execSQL("CREATE TABLE " + LookupContract.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LookupContract.KEY + " TEXT, " + LookupContract.ID + " TEXT, " + LookupContract.NAME + " TEXT, "
                + "UNIQUE (" + LookupContract.KEY + ", " + LookupContract.ID + "))");
        db.execSQL("CREATE TABLE " + DocTypeContract.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DocTypeContract.NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables only cache server data, so they are rebuilt and refilled by the next config reply.
        db.execSQL("DROP TABLE IF EXISTS " + LanguageContract.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LookupContract.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DocTypeContract.TABLE);
        onCreate(db);
    }
}
