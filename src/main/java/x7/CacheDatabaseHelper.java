/*
 * Stores live channels in SQLite, one table per category, made on demand. Reads and inserts run
 * createTable first, so an unknown category reads as an empty list. addChannels wraps the inserts
 * of addChannel in one transaction. getChannels rebuilds LiveChannel objects from the rows in
 * channel-number order.
 */
package x7;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import d8.LiveChannel;

/**
 * Saved live channels, one table per category (named portal id + "_" + category id, without the
 * characters [-,.:/+_]).
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    public Context context;

    public CacheDatabaseHelper(Context context) {
        super(context, "LiveTvChannelsDB11", null, 1);
        this.context = context;
    }

    /**
     * No schema is set up here; createTable makes each table when it is first used.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createTable(String table) {
        // CacheManager.tableName strips [-,.:/+_], so portal "p-1" and category "12", joined as
        // "p-1_12", give table "p112". The quotes let a name start with a digit.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS \"" + CacheManager.tableName(table)
                + "\" (channel_num INTEGER, channel_name TEXT, stream_id TEXT, category_id TEXT, stream_icon TEXT, stream_url TEXT, epg_id TEXT)");
    }

    public void resetTable(String table) {
        // Drops and recreates the table, leaving that category's table empty.
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS \"" + CacheManager.tableName(table) + "\"");
        createTable(table);
    }

    public void addChannel(LiveChannel channel, String table) {
        createTable(table);
        ContentValues values = new ContentValues();
        values.put("channel_num", channel.num);
        values.put("channel_name", channel.name);
        values.put("stream_id", channel.streamId);
        values.put("category_id", channel.categoryId);
        values.put("stream_icon", channel.icon);
        values.put("stream_url", channel.streamUrl);
        values.put("epg_id", channel.epgChannelId);
        getWritableDatabase().insert("\"" + CacheManager.tableName(table) + "\"", null, values);
    }

    /** Adds the channels in one transaction: a category may hold thousands. */
    public void addChannels(Vector<LiveChannel> channels, String table) {
        SQLiteDatabase db = getWritableDatabase();
        // The helper hands the same open database to addChannel, so its inserts join this
        // transaction. If an exception skips setTransactionSuccessful, endTransaction in the
        // finally rolls them all back.
        db.beginTransaction();
        try {
            for (LiveChannel channel : channels) {
                addChannel(channel, table);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Vector<LiveChannel> getChannels(String table) {
        createTable(table);
        Vector<LiveChannel> channels = new Vector<>();
        // A null column list returns the columns in creation order, which the index reads below
        // rely on; "channel_num" sorts the rows by number.
        Cursor cursor = getReadableDatabase().query("\"" + CacheManager.tableName(table) + "\"", null, null, null, null, null, "channel_num");
        while (cursor.moveToNext()) {
            LiveChannel channel = new LiveChannel();
            channel.num = cursor.getInt(0);
            channel.name = cursor.getString(1);
            channel.title = channel.name;
            channel.streamId = cursor.getString(2);
            channel.categoryId = cursor.getString(3);
            channel.icon = cursor.getString(4);
            channel.streamUrl = cursor.getString(5);
            channel.epgChannelId = cursor.getString(6);
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    public Vector<String> getChannelNames(String table) {
        Vector<String> names = new Vector<>();
        for (LiveChannel channel : getChannels(table)) {
            names.add(channel.name);
        }
        return names;
    }
}
