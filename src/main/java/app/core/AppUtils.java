/*
 * Static helpers shared by the app, most reading or writing values through Prefs or the context in
 * MyApp.appContext. They keep an install id, count finishes to decide when the rating dialog
 * appears, and log only in debuggable builds. They also handle clipboard, asset and string tasks.
 * shouldShowRating and incrementFinishCount share the finish count. The yes and no buttons of
 * showRatingDialog set the flag that makes shouldShowRating return false from then on.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.norvavia.kotowaza.MyApp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public abstract class AppUtils {
    /**
     * The first call generates a random UUID and stores it. Later calls return the stored value,
     * so the id stays the same until the preferences are cleared.
     */
    public static String getOrCreateUuid() {
        if (Prefs.getPrefs().contains(Prefs.uuidKey)) {
            return Prefs.getString(Prefs.uuidKey, "");
        }
        String key = UUID.randomUUID().toString();
        Prefs.putString(Prefs.uuidKey, key);
        return key;
    }

    /**
     * Returns true once the package manager finds app info for the name. Any name lookup failure
     * gives false.
     */
    public static Boolean isPackageInstalled(String packageName) {
        try {
            MyApp.appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        }
        catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = MyApp.appContext.getPackageManager()
                    .getApplicationInfo(MyApp.appContext.getPackageName(), 0);
            debuggable = ((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (PackageManager.NameNotFoundException ignored) {}
        return debuggable;
    }
    public static void logDebug(String msg) {
        if (isDebuggable()) {
            // In a new Throwable's stack, index 0 is logDebug itself and index 1 is its caller, so
            // the log tag is the calling class's name.
            final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            final String className = stackTraceElements[1].getClassName();
            Log.d(className, msg);
        }
    }
    /**
     * Adds 96 to every code in the hiragana block, 12352 to 12447 inclusive; e.g. 12354 becomes
     * 12450. Other codes are kept, and the largest result, 12543, still fits in a char.
     */
    public static String shiftCharCodes(String source) {
        char[] sourceChars = source.toCharArray();
        for (int i = 0; i < source.length(); i++) {
            int charCode = (int)sourceChars[i];
            if (12352 <= charCode && charCode <= 12447) {
                charCode += 96; // hiragana -> katakana offset
            }
            sourceChars[i] = (char)charCode;
        }
        return new String(sourceChars);
    }
    /**
     * interval must be nonzero or the modulo throws. With interval 5, the result is true at counts
     * 0, 5 and 10. Because the count starts at 0, it is also true before the first increment.
     */
    public static boolean shouldShowRating(int interval) {
        if (Prefs.getBoolean(Prefs.reviewMoveKey, false)) {
            return false;
        }
        int finishCount = Prefs.getInt(Prefs.finishCountKey, 0);
        return finishCount % interval == 0;
    }
    public static void incrementFinishCount() {
        int finishCount = Prefs.getInt(Prefs.finishCountKey, 0);
        Prefs.putInt(Prefs.finishCountKey, finishCount+1);
    }
    /**
     * Every button and a cancel finish the activity. Yes and no also set reviewMoveKey, which
     * stops shouldShowRating for good. The neutral button leaves the flag unset, so the dialog can
     * come back.
     */
    public static void showRatingDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("使い心地はいかがですか？")
                .setMessage("アプリを気に入って頂けましたら評価をして頂けませんか？\n皆さんからのレビューが開発の励みになります！")
                .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Prefs.putBoolean(Prefs.reviewMoveKey, true);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id="+ activity.getPackageName()));
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Prefs.putBoolean(Prefs.reviewMoveKey, true);
                        activity.finish();
                    }
                })
                .setNeutralButton("後で", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .show();
    }
    public static void copyToClipboard(String text) {
        // If the clipboard service is unavailable, nothing is copied and no error is raised.
        ClipboardManager cm = (ClipboardManager) MyApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            final ClipData.Item item = new ClipData.Item(text);
            final String[] clipDescription = { ClipDescription.MIMETYPE_TEXT_PLAIN };
            // The clip carries the label text_data and a single plain-text MIME type.
            final ClipDescription description = new ClipDescription("text_data", clipDescription);
            final ClipData clipData = new ClipData(description, item);
            cm.setPrimaryClip(clipData);
        }
    }
    @Nullable
    public static String readAsset(String fileName) {
        try {
            InputStream istream = MyApp.appContext.getResources().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
            StringBuilder text = new StringBuilder();
            // readLine strips line terminators, so the lines are joined with nothing between them:
            // a file holding a, newline, b reads as ab.
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
            reader.close();
            istream.close();
            return text.toString();
        } catch (Exception ignored) {}
        return null;
    }
    @SuppressWarnings("DataFlowIssue")
    public static String trim(String text) {
        int len = text.length();
        char[] buf = text.toCharArray();
        int i = 0;
        while (i < len && (buf[i] <= ' ' || buf[i] == '　')) {
            i++;
        }
        while (i < len && (buf[len - 1] <= ' ' || buf[len - 1] == '　')) {
            len--;
        }
        return i > 0 || len < text.length() ?
                text.substring(i, len) : text;
    }
}
