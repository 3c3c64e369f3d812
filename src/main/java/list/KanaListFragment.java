/*
 * Shows a one-column index list and opens a list screen for the tapped entry. queryIndex,
 * indexColumn and listActivity are the hooks a subclass such as CategoryFragment overrides, and
 * the adapter and the click handler both read the same column name.
 */
package list;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;

import com.norvavia.kotowaza.activity.KanaActivity;

import app.database.ContentsDao;

/**
 * The 50音別 tab: one row per kana. A tap opens listActivity with the row's value under the extra
 * named like indexColumn.
 */
public class KanaListFragment extends ListFragment {
    protected Cursor queryIndex() {
        return ContentsDao.getKanaIndex();
    }

    protected String indexColumn() {
        return "kana";
    }

    protected Class<?> listActivity() {
        return KanaActivity.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built anew each time the view is created. As a CursorAdapter it needs an _id column in
        // the cursor, and flags 0 mean later database changes are not picked up.
        setListAdapter(new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1,
                queryIndex(), new String[] {indexColumn()}, new int[] {android.R.id.text1}, 0));
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
        Cursor cursor = (Cursor) listView.getItemAtPosition(position);
        Intent intent = new Intent(getContext(), listActivity());
        // The extra key equals the column name, so here it is "kana" and in CategoryFragment
        // "category".
        intent.putExtra(indexColumn(), cursor.getString(cursor.getColumnIndexOrThrow(indexColumn())));
        startActivity(intent);
    }
}
