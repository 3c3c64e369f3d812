/*
 * Main screen with a toolbar, a five-tab pager of list fragments, notification permission
 * handling, an ad banner and an options menu that starts other screens. The back press is
 * intercepted. It counts an exit and shows either a rating dialog or an exit dialog built from
 * dialogView. DialogViewRefresher is passed to that dialog so it can replace dialogView with a new
 * banner view. The permission launcher is registered in the constructor, before onCreate, and a
 * refused permission opens a settings dialog.
 */
package com.norvavia.kotowaza;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvavia.kotowaza.activity.DetailActivity;
import com.norvavia.kotowaza.activity.RankingActivity;
import com.norvavia.kotowaza.activity.SearchActivity;
import com.norvavia.kotowaza.activity.SettingActivity;
import com.safedk.android.utils.Logger;

import app.database.ContentsDao;

import list.CategoryFragment;
import list.CommentListFragment;
import list.FavoriteFragment;
import list.HistoryFragment;
import list.KanaListFragment;

import app.net.ApiClient;

import app.core.AdManager;
import app.core.AppUtils;
import app.core.NotificationHelper;
import app.core.SettingsDialogFragment;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class MainActivity extends AppCompatActivity {
  /**
   * dialogView is first set in onCreate. DialogViewRefresher and setDialogView can replace it
   * later.
   */
  private View dialogView;
  private final ActivityResultLauncher permissionLauncher;

  // Callback that gives the activity a newly created dialog view.
  class DialogViewRefresher extends Lambda implements Function0 {
    DialogViewRefresher() {
      super(0);
    }

    private final void assignDialogView() {
      // Each call creates a new banner view, so the next exit dialog does not get the one already
      // passed in.
      dialogView = AdManager.INSTANCE.createBannerView(MainActivity.this);
    }

    @Override
    public Object invoke() {
      assignDialogView();
      return Unit.INSTANCE;
    }
  }

  private final void showRatingOrExitDialog() {
    // The counter is raised on every back press, before the rating check, whichever dialog
    // follows.
    AppUtils.incrementFinishCount();
    if (AppUtils.shouldShowRating(5)) {
      AppUtils.showRatingDialog(this);
    } else {
      AdManager adManager = AdManager.INSTANCE;
      View view = this.dialogView;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        // throwUninitializedPropertyAccessException always throws, so this assignment is never
        // reached.
        view = null;
      }
      adManager.showExitDialog(this, view, new DialogViewRefresher());
    }
  }

  private static final void onPermissionResult(MainActivity activity, boolean granted) {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    // A granted permission needs no further action. A refusal shows the settings dialog under an
    // empty fragment tag.
    if (granted) {
      return;
    }
    new SettingsDialogFragment().show(activity.getSupportFragmentManager(), "");
  }

  public MainActivity() {
    // Registering in the constructor keeps the launcher registered before the activity is created.
    // The callback unboxes the Boolean result into the granted flag.
    ActivityResultLauncher launcher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback() {
              @Override
              public final void onActivityResult(Object obj) {
                MainActivity.onPermissionResult(MainActivity.this, ((Boolean) obj).booleanValue());
              }
            });
    Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
    this.permissionLauncher = launcher;
  }

  public static final void callShowRatingOrExitDialog(MainActivity activity) {
    activity.showRatingOrExitDialog();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitleTextAppearance(this, R.style.TitleText);
    setSupportActionBar(toolbar);

    PagerTabStrip pagerTabStrip = findViewById(R.id.pager_title_strip);
    pagerTabStrip.setDrawFullUnderline(true);
    pagerTabStrip.setTabIndicatorColorResource(R.color.tab_indicator);

    ViewPager viewPager = findViewById(R.id.pager);
    viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    // Index 2 is the "おすすめ" tab, so the pager opens on CommentListFragment.
    viewPager.setCurrentItem(2);

    NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
    notificationHelper.createNotificationChannels(this);
    // If notifications are off, the rationale case shows the settings dialog. Otherwise, API 33
    // and above request POST_NOTIFICATIONS at runtime, since that permission only exists from API
    // 33. Older versions request nothing.
    if (!notificationHelper.areNotificationsEnabled(this)) {
      if (notificationHelper.shouldShowPermissionRationale(this)) {
        new SettingsDialogFragment().show(getSupportFragmentManager(), "");
      } else if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
        this.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
      }
    }

    AdManager adManager = AdManager.INSTANCE;
    adManager.initSdk(this);
    AdManager.loadBanner(this, R.id.adView);

    // dialogView is set before the back callback is added, so a back press finds it initialized.
    this.dialogView = adManager.createBannerView(this);
    // The returned instance is not kept.
    FirebaseAnalytics.getInstance(this);
    FirebaseMessaging.getInstance().subscribeToTopic("all");
    // Back press always goes through showRatingOrExitDialog instead of finishing the activity.
    getOnBackPressedDispatcher().addCallback(
        new OnBackPressedCallback(true) {
          @Override
          public void handleOnBackPressed() {
            MainActivity.this.showRatingOrExitDialog();
          }
        });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    Intrinsics.checkNotNullParameter(menuItem, "item");
    // Each handled item returns true to mark the selection as consumed. Other ids go to the
    // superclass.
    switch (menuItem.getItemId()) {
      case R.id.action_myall:
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
        startActivitySafely(this, intent);
        return true;
      case R.id.action_shuffle:
        Intent shuffleIntent = new Intent(this, DetailActivity.class);
        // Opens DetailActivity with a random unread entry, passed under the extra key
        // "ContentValues".
        shuffleIntent.putExtra("ContentValues", ContentsDao.getRandomUnread());
        startActivitySafely(this, shuffleIntent);
        return true;
      case R.id.action_version:
        Intent reviewIntent = new Intent(Intent.ACTION_VIEW);
        reviewIntent.setData(Uri.parse(ApiClient.marketUrl));
        startActivitySafely(this, reviewIntent);
        return true;
      case R.id.action_search:
        startActivitySafely(this, new Intent(this, SearchActivity.class));
        return true;
      case R.id.action_settings:
        startActivitySafely(this, new Intent(this, SettingActivity.class));
        return true;
      case R.id.action_share:
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
            StringsKt.trimIndent("\n     ことわざまとめ\n     " + ApiClient.marketWebUrl + "\n     "));
        startActivitySafely(this, shareIntent);
        return true;
      case R.id.action_stat:
        startActivitySafely(this, new Intent(this, RankingActivity.class));
        return true;
      default:
        return super.onOptionsItemSelected(menuItem);
    }
  }

  private final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array length sets the tab count to 5. getItem builds fragments for positions 0 to 4 in
     * the same order as these titles.
     */
    private final String[] titles = {"50音別", "カテゴリー", "おすすめ", "履歴", "お気に入り"};

    public TabPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
      Intrinsics.checkNotNull(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
      if (position == 0) {
        return new KanaListFragment();
      }
      if (position == 1) {
        return new CategoryFragment();
      }
      if (position == 2) {
        return new CommentListFragment();
      }
      if (position == 3) {
        return new HistoryFragment();
      }
      if (position == 4) {
        return new FavoriteFragment();
      }
      // The fallback to an empty Fragment is not reached while getCount returns 5.
      return new Fragment();
    }

    @Override
    public int getCount() {
      return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // A position outside 0 to 4 would throw ArrayIndexOutOfBoundsException.
      return this.titles[position];
    }

    // Makes the pager recreate its pages whenever the data set changes.
    @Override
    public int getItemPosition(Object object) {
      Intrinsics.checkNotNullParameter(object, "object");
      return POSITION_NONE;
    }
  }

  /**
   * Static setter that replaces the banner view used by the exit dialog from outside an instance
   * method.
   */
  public static final void setDialogView(MainActivity activity, View view) {
    activity.dialogView = view;
  }

  public static void startActivitySafely(Context context, Intent intent) {
    // The call is logged before the null check, so a null intent is still logged, then ignored
    // without starting anything.
    Logger.d(
        "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
