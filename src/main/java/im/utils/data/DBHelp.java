/*
 * SQLite helper that creates a conversationlist table with one row per chat partner. Rows are
 * keyed by an autoincrement _id, and userid is unique; each row stores a name, an avatar, the last
 * message time and a chatted flag.
 */
package im.utils.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 会话列表数据库：表conversationlist
 */
public class DBHelp extends SQLiteOpenHelper {

    public DBHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a database that already has the table. The UNIQUE
        // constraint on userid rejects a plain second insert for the same user instead of adding a
        // duplicate row.
        db.execSQL("CREATE TABLE IF NOT EXISTS conversationlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER UNIQUE, nickname TEXT, headurl TEXT, lastmsgtime INTEGER, chatted INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
