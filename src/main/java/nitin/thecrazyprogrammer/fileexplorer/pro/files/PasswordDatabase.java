/*
 * SQLite store for PasswordEntry rows in a passwords table, keyed by path, with text columns for
 * type and password. Each method opens the database, runs one statement and closes it again.
 * findByPath never returns null: when no row matches, it returns an entry whose fields are all
 * null.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nitin.thecrazyprogrammer.fileexplorer.pro.model.PasswordEntry;

public class PasswordDatabase extends SQLiteOpenHelper{
    private static final String TABLE_NAME = "passwords";
    private static final String KEY_FIELD_PASSWORD = "password";
    private static final String KEY_FIELD_PATH = "path";
    private static final String KEY_FIELD_TYPE = "type";

    public PasswordDatabase(Context context) {
        // The database file is file_explorer_db at schema version 1; raising the version runs
        // onUpgrade.
        super(context, "file_explorer_db",null, 1);
    }


    public PasswordEntry findByPath(String path){
        SQLiteDatabase db = getReadableDatabase();
        PasswordEntry  f = new PasswordEntry();
        // path is bound as an argument, so quotes in a path need no escaping; only the first row
        // is read, and the primary key allows at most one.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_FIELD_PATH + "=?",new String[]{ path } );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            f.setPath(cursor.getString(cursor.getColumnIndex(KEY_FIELD_PATH)));
            f.setType(cursor.getString(cursor.getColumnIndex(KEY_FIELD_TYPE)));
            f.setPassword(cursor.getString(cursor.getColumnIndex(KEY_FIELD_PASSWORD)));

        }
        cursor.close();
        db.close();
        return f;

    }

    public void save(PasswordEntry p){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FIELD_TYPE, p.getType());
        values.put(KEY_FIELD_PATH, p.getPath());
        values.put(KEY_FIELD_PASSWORD, p.getPassword());
        // Because path is the primary key, inserting a path that is already stored fails inside
        // insert, which returns -1 instead of throwing, and the old row stays unchanged.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void deleteByPath(String  path){
        SQLiteDatabase db = getReadableDatabase();
        db.delete(TABLE_NAME, KEY_FIELD_PATH + "=?", new String[]{ path });
        db.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + KEY_FIELD_PATH + " TEXT PRIMARY KEY," + KEY_FIELD_TYPE + " TEXT," + KEY_FIELD_PASSWORD + " TEXT)";
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored entry and then recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }
}
