/*
 * Installs the contents database by unzipping a bundled asset over the app's database file, then
 * serves it through SQLiteOpenHelper. The copy runs in the constructor, before any open, whenever
 * the version saved in Prefs is missing or below schemaVersion. onCreate and onUpgrade do nothing,
 * so the tables must come from this copy.
 */
package app.database;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.norvavia.kotowaza.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.Prefs;

public class ContentsDatabaseHelper extends SQLiteOpenHelper {

    private static String databaseFileName = "contents.db";
    private static String assetArchiveName = "contents.db.zip";
    /**
     * Raising this forces a fresh copy on the next construction, replacing the whole file,
     * including the read, rating, favorite and comment_omit data ContentsDao writes; the version
     * given to SQLiteOpenHelper stays 1.
     */
    private static int schemaVersion = 1;

    public ContentsDatabaseHelper() {
        super(MyApp.appContext, databaseFileName, null, 1);

        int currentVersion = Prefs.getInt(Prefs.dbVersionKey, -1);
        if (currentVersion < 0 || currentVersion < schemaVersion) {
            try {
                this.copyDatabaseFromAssets();
            } catch (IOException exception) {
                // A failed copy is only logged; the saved version is not updated, so the next
                // helper built retries the copy.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void copyDatabaseFromAssets() throws IOException {
        File destination = MyApp.appContext.getDatabasePath(databaseFileName).getParentFile();
        if (!destination.exists()) {
            destination.mkdir();
        }

        File databaseFile = MyApp.appContext.getDatabasePath(databaseFileName);
        if (databaseFile.exists()) {
            databaseFile.delete();
        }

        InputStream inputStream = MyApp.appContext.getAssets().open(assetArchiveName, AssetManager.ACCESS_STREAMING);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // Only the first archive entry is extracted, and it is written under databaseFileName
        // whatever its own name; an empty archive leaves no file.
        if (zipEntry != null) {
            OutputStream outputStream = new FileOutputStream(destination + "/" + databaseFileName, false);
            int length;
            byte[] buffer = new byte[1024];
            while ((length = zipInputStream.read(buffer, 0, buffer.length)) > -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            zipInputStream.closeEntry();
        }
        zipInputStream.close();

        // Recorded only after a complete copy, since an IOException anywhere above skips this
        // line.
        Prefs.putInt(Prefs.dbVersionKey, schemaVersion);
    }
}
