/*
 * Keeps live categories in SQLite, one table per portal, which createTable makes before every read
 * or insert. CacheDatabaseHelper also uses tableName for its channel tables. getCategories returns
 * the rows sorted by each category's saved index, and deleteAll drops every table of this database
 * except the bookkeeping ones.
 */
package x7;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import d8.LiveCategory;

/**
 * Saved live categories, one table per portal. Table names are the portal id without the
 * characters [-,.:/+_].
 */
public class CacheManager extends SQLiteOpenHelper {
    public Context context;

    public CacheManager(Context context) {
        super(context, "LiveTvCategoriesDB", null, 1);
        this.context = context;
    }

    /**
     * No schema is set up here; createTable makes each portal's table when it is first used.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String tableName(String name) {
        // For example, "my.portal:8080" becomes "myportal8080".
        return name.replaceAll("[-,.:/+_]", "");
    }

    public void createTable(String table) {
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName(table)
                + "\" (catid TEXT, catname TEXT, parentid TEXT, idx INTEGER)");
    }

    public void addCategory(LiveCategory category, String portalId) {
        createTable(portalId);
        ContentValues values = new ContentValues();
        values.put("catid", category.id);
        values.put("catname", category.name);
        values.put("parentid", category.parentId);
        // idx stores category.index so getCategories can restore the saved order.
        values.put("idx", category.index);
        getWritableDatabase().insert("\"" + tableName(portalId) + "\"", null, values);
    }

    public void addCategories(Vector<LiveCategory> categories, String portalId) {
        for (LiveCategory category : categories) {
            addCategory(category, portalId);
        }
    }

    public Vector<LiveCategory> getCategories(String portalId) {
        createTable(portalId);
        Vector<LiveCategory> categories = new Vector<>();
        Cursor cursor = getReadableDatabase().query("\"" + tableName(portalId) + "\"", null, null, null, null, null, "idx");
        while (cursor.moveToNext()) {
            // These are built with the constructor rather than fromJson, so they are not added to
            // LiveCategory.cached and carry no channels.
            categories.add(new LiveCategory(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return categories;
    }

    public Vector<String> getCategoryNames(String portalId) {
        Vector<String> names = new Vector<>();
        for (LiveCategory category : getCategories(portalId)) {
            names.add(category.name);
        }
        return names;
    }

    /** Drops every saved category table. */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        // android_metadata and sqlite_sequence are bookkeeping tables and are kept.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        Vector<String> tables = new Vector<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // The names are collected and the cursor closed first, so no table is dropped while the
        // listing is still being read.
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
    }
}
