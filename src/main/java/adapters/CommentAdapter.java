package adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the おすすめ tab: each proverb with its meaning below.
 */
public class CommentAdapter extends ArrayAdapter<ContentValues> {
    public CommentAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        ContentValues item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getAsString("title"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getAsString("imi"));
        return view;
    }

    /** Replaces the row at position with values as the detail screen returned them. */
    public void updateItem(int position, ContentValues values) {
        if (values != null) {
            remove(getItem(position));
            insert(values, position);
        }
    }
}
