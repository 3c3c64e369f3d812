package app.adapter;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Recent comment rows: the proverb's title with the commenter's name and message below.
 */
public class CommentAdapter extends RankingAdapter {
    public CommentAdapter(Context context, int resource, List<JSONObject> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String subText(JSONObject item) {
        return item.optString("name") + "：" + item.optString("msg");
    }
}
