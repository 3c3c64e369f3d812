package list;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import com.norvavia.kotowaza.activity.DetailActivity;

import app.adapter.ItemCursorAdapter;
import app.database.ContentsDao;

/**
 * The 履歴 tab: the proverbs read last. A tap opens the detail.
 */
public class HistoryFragment extends ListFragment {
    protected Cursor queryList() {
        return ContentsDao.getRecentlyRead();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every return, so a proverb just read or changed shows its new state.
        if (getListAdapter() == null) {
            setListAdapter(new ItemCursorAdapter(requireContext(), queryList()));
        } else {
            ((ItemCursorAdapter) getListAdapter()).changeCursor(queryList());
        }
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
        Cursor cursor = (Cursor) listView.getItemAtPosition(position);
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("ContentValues", values);
        startActivity(intent);
    }
}
