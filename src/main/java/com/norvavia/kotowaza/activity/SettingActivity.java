/*
 * Lists four settings entries and handles each tap by its list position. Position 0 opens a
 * show/hide choice stored under Prefs.showCommentKey, position 1 explains notifications and can
 * open this app's system details page, position 2 explains adding the widget, and position 3 opens
 * the privacy policy page in a browser. The position checks in onItemClick must follow the order
 * of the list.add calls in onCreate.
 */
package com.norvavia.kotowaza.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvavia.kotowaza.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

import app.core.AdManager;
import app.core.Prefs;

public class SettingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(SettingActivity.this, R.style.AppTheme_PopupOverlay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("設定");
        ListView listView = findViewById(R.id.list);
        listView.setOnItemClickListener(SettingActivity.this);
        
        // The order of these entries fixes the positions 0 to 3 handled in onItemClick.
        ArrayList<String> list = new ArrayList<>();
        list.add("コメント設定");
        list.add("通知設定");
        list.add("ウィジェット");
        list.add("プライバシーポリシー");
        listView.setAdapter(new ArrayAdapter<>(SettingActivity.this, R.layout.ranking_item, R.id.label, list));
        AdManager.loadBanner(this, R.id.ad_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Default true, so with no stored value the first choice is preselected.
            boolean showComment = Prefs.getBoolean(Prefs.showCommentKey, true);

            String[] items = { "表示する", "表示しない" };
            new AlertDialog.Builder(SettingActivity.this)
                    .setTitle("コメント設定")
                    .setSingleChoiceItems(items, showComment ? 0 : 1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is only 0 or 1 for the two items, matching the order of the
                            // items array.
                            if (which == 0) {
                                Prefs.putBoolean(Prefs.showCommentKey, true);
                            } else if (which == 1) {
                                Prefs.putBoolean(Prefs.showCommentKey, false);
                            }

                        }
                    }).show();
        } else if (position == 1) {
            new AlertDialog.Builder(SettingActivity.this)
                    .setTitle("通知について")
                    .setMessage("アプリから毎日ことわざをお送りします。\n不要な場合は設定をご変更ください。")
                    .setPositiveButton("OK", null)
                    .setNegativeButton("設定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // This action with a "package:" URI opens this app's own details page
                            // in the system settings, where notification permission can be
                            // changed.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // NEW_TASK with NO_HISTORY and EXCLUDE_FROM_RECENTS keeps the settings
                            // screen out of the back stack and the recent-apps list once the user
                            // leaves it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivityLogged(SettingActivity.this, intent);
                        }

                        // Logs the call, then starts the activity unless the intent is null.
                        public void startActivityLogged(Context context, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            context.startActivity(intent);
                        }
                    })
                    .show();
            } else if (position == 2) {
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("ウィジェットについて")
                        .setMessage("ホーム画面を長押ししてウィジェットから「ことわざまとめ」をお選び下さい。\n\n※ウィジェットを長押しでサイズが変更できます。")
                        .setPositiveButton("OK", null)
                        .show();
            } else if (position == 3) {
                // ACTION_VIEW on an https URI is handled by whichever installed app opens web
                // links, usually a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/policy.html"));
                startActivityLogged(this, intent);
            }
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
