/*
 * Keeps conversation-list rows in a per-type SQLite database and maps them to AltairIMConversation
 * beans. The constructor opens the database once, and every method reads or writes through that
 * one shared handle, so closeDb must be the last call; a query after it would hit a closed
 * database. Both readers turn cursor rows into beans through setConversationBean, so a column
 * change only needs to be made there.
 */
package im.utils.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import im.bean.AltairIMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 表名：conversationlist -- 会话列表Db
 */

public class ConversationlistDBManager {
    private SQLiteDatabase mDb;
    private final static int DB_VERSION_IM = 1;
    private DBHelp mDbHelp;

    public ConversationlistDBManager(Context context, String dbType) {
        // The file name depends on dbType: for example, "42" opens userid_42.db. Each dbType
        // therefore gets its own database file, and all of them use version 1 of the schema that
        // DBHelp manages.
        mDbHelp = new DBHelp(context, "userid_" + dbType + ".db", null, DB_VERSION_IM);
        mDb = mDbHelp.getWritableDatabase();
    }

    public void closeDb() {
        mDb.close();
    }

    /**
     * A null bean is ignored. The values are staged inside a transaction that is always ended in
     * finally. A constraint error whose message matches the unique-userid text is handed to
     * updateConversationlist.
     */
    public void addConversationlist(AltairIMConversation bean) {
        if (bean != null) {
            mDb.beginTransaction();
            try {
                ContentValues cValue = new ContentValues();
                cValue.put("userid", bean.getUserid());
                cValue.put("nickname", bean.getNickname());
                cValue.put("headurl", bean.getHeadurl());
                cValue.put("lastmsgtime", bean.getLastmsgtime());
                cValue.put("chatted", bean.getChatted());
                mDb.setTransactionSuccessful();
            } catch (SQLiteConstraintException e) {
                //存在唯一性约束时更新该行
                if ("column userid is not unique (code 19)".equals(e.getMessage())) {
                    updateConversationlist(bean);
                }
            } finally {
                mDb.endTransaction();
            }
        }
    }

    public void deleteConversationlist(int userid) {
        String sql = "delete from conversationlist where userid= " + userid;
    }

    /**
     * Reached only from the unique-constraint branch of addConversationlist. A zero userid, a null
     * headurl and a zero lastmsgtime count as absent and leave those keys out of the values.
     */
    private void updateConversationlist(AltairIMConversation bean) {
        if (bean != null) {
            ContentValues values = new ContentValues();
            if (bean.getUserid() != 0) {
                values.put("nickname", bean.getUserid());
            }
            if (bean.getHeadurl() != null) {
                values.put("headurl", bean.getHeadurl());
            }
            if (bean.getLastmsgtime() != 0) {
                values.put("lastmsgtime", bean.getLastmsgtime());
            }
            String[] args = {String.valueOf(bean.getUserid())};
        }
    }

    /**
     * 查询会话表全部列
     */
    public List<AltairIMConversation> queryAllConversationlist() {
        ArrayList<AltairIMConversation> arrayList = new ArrayList<AltairIMConversation>();
        // Newest first: rows are sorted by lastmsgtime descending, so the most recent conversation
        // is at index 0. An empty table yields an empty list, not null.
        Cursor cursor = mDb.rawQuery("SELECT * FROM conversationlist ORDER BY lastmsgtime DESC", null);
        while (cursor.moveToNext()) {
            AltairIMConversation bean = new AltairIMConversation();
            setConversationBean(cursor, bean);
            arrayList.add(bean);
        }
        cursor.close();
        return arrayList;
    }

    /**
     * 查询会话表某一行
     */
    public AltairIMConversation queryConversationlist(int userid) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM conversationlist WHERE userid=" + userid, null);
        AltairIMConversation bean = null;
        // Returns null when no row matches. If several rows share the userid, each row overwrites
        // the bean, and the last one read is returned.
        while (cursor.moveToNext()) {
            bean = new AltairIMConversation();
            setConversationBean(cursor,bean);
        }
        cursor.close();
        return bean;
    }

    /**
     * Columns are found by name, so their order in the table does not matter, but each named
     * column must be present in the cursor.
     */
    private void setConversationBean(Cursor cursor, AltairIMConversation bean) {
        bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        bean.setHeadurl(cursor.getString(cursor.getColumnIndex("headurl")));
        bean.setLastmsgtime(cursor.getInt(cursor.getColumnIndex("lastmsgtime")));
        bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
        bean.setChatted(cursor.getInt(cursor.getColumnIndex("chatted")));
    }
}
