/*
 * Shares one static SQLite connection to the contents database and exposes static reads and writes
 * over its contents, category, read, rating, favorite and comment_omit tables. open() must run
 * before any other method, since each one uses the database field, which stays null until then.
 * Methods returning a Cursor leave closing it to the caller; the others close their own cursors.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import app.core.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentsDao {

    private static SQLiteDatabase database;

    public static void open() {
        ContentsDatabaseHelper contentsDatabase = new ContentsDatabaseHelper();
        // Building the helper may first copy the bundled database into place, before this opens
        // it.
        database = contentsDatabase.getReadableDatabase();
    }

    public static void markRead(String number) {
        // REPLACE drops any row clashing on a unique key before inserting, so with such a key a
        // reread refreshes the time; datetime('now') is UTC.
        database.execSQL("REPLACE INTO read VALUES(?, datetime('now'))", new String[] {number});
    }

    public static void saveRating(String number, String rating) {
        database.execSQL("REPLACE INTO rating VALUES(?, ?)", new String[] {number, rating});
    }

    public static void addFavorite(String number) {
        // Plain INSERT, unlike markRead: if number is unique in this table, a second add throws
        // SQLException.
        database.execSQL("INSERT INTO favorite VALUES(?, datetime('now'))", new String[] {number});
    }
    public static void addCommentOmit(String uuid) {
        database.execSQL("INSERT INTO comment_omit VALUES(?)", new String[] {uuid});
    }

    public static void removeFavorite(String number) {
        database.execSQL("DELETE FROM favorite WHERE number = ?", new String[] {number});
    }
    public static void removeCommentOmit(String uuid) {
        database.execSQL("DELETE FROM comment_omit WHERE uuid=?", new String[] {uuid});
    }

    public static Cursor getCategories() {
        // The constant _id column is there because Android's CursorAdapter requires a column named
        // _id.
        return database.rawQuery("SELECT '' AS _id, category FROM category", null);
    }
    public static Cursor getContentsByCategory(String category) {
        return database.rawQuery("SELECT * FROM contents WHERE category = ?", new String[] {category});
    }

    public static ContentValues getRandomFavorite() {
        ContentValues values = new ContentValues();
        Cursor cursor = database.rawQuery("SELECT * FROM contents WHERE favoriteDate IS NOT NULL ORDER BY RANDOM() LIMIT 1", null);
        if (cursor.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(cursor, values);
        } else {
            // No favorites: the caller gets null rather than an empty ContentValues.
            values = null;
        }

        cursor.close();
        return values;
    }
    public static Cursor getRecentFavorites() {
        return database.rawQuery("SELECT * FROM contents WHERE favoriteDate IS NOT NULL ORDER BY favoriteDate DESC LIMIT 25", null);
    }
    public static Cursor getRecentlyRead() {
        return database.rawQuery("SELECT * FROM contents WHERE readDate IS NOT NULL ORDER BY readDate DESC LIMIT 25", null);
    }
    public static Cursor getKanaIndex() {
        // One row per distinct kana; _id is a bare column, so SQLite takes it from one row in each
        // group, and the groups are ordered by it.
        return database.rawQuery("SELECT _id, kana FROM contents GROUP BY kana ORDER BY _id", null );
    }
    public static Cursor getContentsByKana(String kana) {
        return database.rawQuery("SELECT * FROM contents WHERE kana = ?", new String[] {kana});
    }

    public static ArrayList getCommentOmitUuids() {
        Cursor cursor = database.rawQuery("SELECT uuid FROM comment_omit", null);
        ArrayList uuids = new ArrayList();
        while (cursor.moveToNext()) {
            uuids.add(cursor.getString(0));
        }
        cursor.close();
        return uuids;
    }

    public static ContentValues getRandomUnread() {
        ContentValues values = new ContentValues();
        Cursor cursor = database.rawQuery("SELECT * FROM contents WHERE readDate IS NULL ORDER BY RANDOM() LIMIT 1", null);
        if (cursor.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(cursor, values);
        } else {
            // Everything read: fall back to any row. If contents is empty too, the result is an
            // empty ContentValues, not null as in getRandomFavorite.
            cursor.close();
            cursor = database.rawQuery("SELECT * FROM contents ORDER BY RANDOM() LIMIT 1", null);
            if (cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, values);
            }
        }

        cursor.close();
        return values;
    }
    /**
     * Looks up each object's number as a contents _id and stores the matching row under the key
     * ContentValues, as a ContentValues object rather than JSON. The array is changed in place and
     * returned; unmatched objects get no such key.
     */
    public static JSONArray attachContentValues(JSONArray array) throws JSONException {
        ArrayList numbers = new ArrayList();
        ArrayList placeholders = new ArrayList();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            numbers.add(String.valueOf(object.getLong("number")));
            placeholders.add("?");
        }

        // One placeholder per element, so three elements give IN(?,?,?) bound to their three
        // numbers.
        String query = "SELECT * FROM contents WHERE _id IN(" + TextUtils.join(",", placeholders) + ")";
        Cursor cursor = database.rawQuery(query, (String[])numbers.toArray(new String[0]));
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String number = object.getString("number");
            // The cursor is rescanned from its first row for each element, comparing the number's
            // text with the _id read by getInt.
            if (cursor.moveToFirst()) {
                do {
                    if (number.equals(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))))) {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, values);
                        object.put("ContentValues", values);
                        break;
                    }
                }while(cursor.moveToNext());
            }
        }

        cursor.close();
        return array;
    }

    public static ArrayList<ContentValues> getRandomUnreadList() {
        Cursor cursor = database.rawQuery("SELECT * FROM contents WHERE readDate IS NULL ORDER BY RANDOM() LIMIT 25", null);
        // With only 10 unread rows, the whole list is redrawn from all contents, so read items may
        // appear; with under 25 rows in total, all come back shuffled.
        if (cursor.getCount() != 25) {
            cursor.close();
            cursor = database.rawQuery("SELECT * FROM contents ORDER BY RANDOM() LIMIT 25", null);
        }

        ArrayList list = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                list.add(values);
            }while(cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    public static Cursor search(String keyword) {
        // Each of the four text columns is tested against the keyword and its
        // AppUtils.shiftCharCodes form, eight LIKE patterns in all; any % or _ in the keyword acts
        // as a wildcard because it is not escaped.
        String invert = AppUtils.shiftCharCodes(keyword);
        keyword = "%" + keyword + "%";
        invert = "%" + invert + "%";
        String[] keywords = new String[] {keyword, keyword, keyword, keyword, invert, invert, invert, invert};
        return database.rawQuery("SELECT * FROM contents WHERE title LIKE ? OR yomi LIKE ? OR imi LIKE ? OR yurai LIKE ? OR title LIKE ? OR yomi LIKE ? OR imi LIKE ? OR yurai LIKE ?", keywords);
    }

}
