/*
 * Turns each row of a contents cursor into a two-line item: newView inflates the platform's
 * simple_list_item_2 only when no row view can be reused, and bindView then fills its two text
 * views from the cursor's title and yomi columns.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Lists rows of the contents view: the proverb with its reading below.
 */
public class ItemCursorAdapter extends CursorAdapter {
    public ItemCursorAdapter(Context context, Cursor cursor) {
        // Flags 0 register no content observer and no auto-requery, so the list changes only when
        // a caller swaps the cursor, as HistoryFragment does with changeCursor.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndexOrThrow("yomi")));
    }
}
