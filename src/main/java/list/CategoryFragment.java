package list;

import android.database.Cursor;

import com.norvavia.kotowaza.activity.CategoryActivity;

import app.database.ContentsDao;

/**
 * The カテゴリー tab: one row per category; a tap opens CategoryActivity with "category".
 */
public class CategoryFragment extends KanaListFragment {
    @Override
    protected Cursor queryIndex() {
        return ContentsDao.getCategories();
    }

    @Override
    protected String indexColumn() {
        return "category";
    }

    @Override
    protected Class<?> listActivity() {
        return CategoryActivity.class;
    }
}
