/*
 * Opens a writable SQLite database file named altairim.db through DBHelp at schema version 1 and
 * keeps the handle for later use.
 */
package im.utils.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AltairIMConversationlistDBManager {
    private SQLiteDatabase mDb;
    private final static int DB_VER = 1;

    public AltairIMConversationlistDBManager(Context context) {
        DBHelp mDbHelp = new DBHelp( context, "altairim.db", null, DB_VER );
        mDb = mDbHelp.getWritableDatabase();
    }

}
