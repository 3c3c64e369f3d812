/*
 * Shows a list of JSON objects as two-line rows. getView reuses convertView when one is given,
 * puts the object's title on the first line and whatever subText returns on the second, so a
 * subclass such as CommentAdapter changes only the second line.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * Ranking rows built by RankingActivity: the numbered title with its preview below.
 */
public class RankingAdapter extends ArrayAdapter<JSONObject> {
    public RankingAdapter(Context context, int resource, List<JSONObject> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        JSONObject item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.optString("title"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(subText(item));
        return view;
    }

    /**
     * Hook for the second line; optString gives an empty string rather than null when preview is
     * missing.
     */
    protected String subText(JSONObject item) {
        return item.optString("preview");
    }
}
