/*
 * Callback that receives a Cursor once it is ready.
 */
package app.core;

import android.database.Cursor;

public interface CursorCallback {
    void onCursorReady(Cursor cursor);
}
