/*
 * Keeps the most recently watched channel in one SQLite table with a primary key, a channel name
 * and a stream id, created on first open. openDatabase opens the file for writing and keeps the
 * handle that getDatabase returns.
 */
package x7;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recently watched channel, kept in table recentChannel.
 */
public class RecentChannelDb extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public RecentChannelDb(Context context) {
        super(context, "RecentChannelDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recentChannel (pk_id INTEGER PRIMARY KEY, channel_name TEXT, stream_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean openDatabase() {
        database = getWritableDatabase();
        return database.isOpen();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
