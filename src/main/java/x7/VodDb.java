/*
 * Stores category ids in three one-column tables of one SQLite file, one table per content kind.
 * Callers pass the table name on each call. getIds reads every id of a table, addId inserts one
 * and removeId deletes one by exact match.
 */
package x7;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * Ids of the hidden categories: live ones in catptable, movie ones in movieptable and series ones
 * in seriesptable, each id being AppConfig.portalId followed by the category id.
 */
public class VodDb extends SQLiteOpenHelper {
    public VodDb(Context context) {
        super(context, "HiddenCategoriesDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"catptable", "movieptable", "seriesptable"}) {
            db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Vector<String> getIds(String table) {
        Vector<String> ids = new Vector<>();
        // With no selection, order or limit, every row comes back, in whatever order SQLite
        // returns them.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    public void addId(String table, String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // id is the primary key, so CONFLICT_IGNORE turns adding an id that is already present
        // into a no-op.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeId(String table, String id) {
        getWritableDatabase().delete(table, "id = ?", new String[]{id});
    }
}
