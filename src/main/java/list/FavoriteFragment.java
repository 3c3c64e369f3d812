package list;

import android.database.Cursor;

import app.database.ContentsDao;

/**
 * The お気に入り tab: the latest favourites. A tap opens the detail.
 */
public class FavoriteFragment extends HistoryFragment {
    @Override
    protected Cursor queryList() {
        return ContentsDao.getRecentFavorites();
    }
}
