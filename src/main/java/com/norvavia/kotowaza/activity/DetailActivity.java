/*
 * Shows one proverb held by a CommentViewModel and lets the user rate it, favorite it, copy it,
 * share it and read its comments. The constructor sets up the lazy view model and the share-result
 * launcher. onCreate then binds the layout, loads the view model from the intent extras, wires the
 * listeners and subscribes to three LiveData streams that fill the views. Every share intent
 * returns through onShareResult, which reports successful shares to the server. Leaving by back or
 * Up goes through finishWithResult, which may hand the possibly changed item back to the caller.
 */
package com.norvavia.kotowaza.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.norvavia.kotowaza.R;
import com.safedk.android.utils.Logger;

import comment.Proverb;
import comment.CommentViewModel;

import ui.binding.LayoutBindingBase;

import java.util.Date;

import app.database.ContentsDao;

import app.net.ApiClient;

import app.core.AdManager;
import app.core.AppUtils;
import app.core.AppViewModelFactory;

import kotlin.Lazy;
import kotlin.Unit;

public final class DetailActivity extends AppCompatActivity {
    /**
     * Resolved on the first getValue call against this activity's ViewModelStore, so the
     * CommentViewModel lives as long as the activity's store. That first call must wait until the
     * activity is attached to its Application, which is already true by onCreate.
     */
    private final Lazy viewModelLazy;
    /**
     * Shared by the three share buttons and the share menu item, so onShareResult sees the outcome
     * of every share.
     */
    private final ActivityResultLauncher resultLauncher;
    /**
     * Assigned in onCreate. Every read below throws UninitializedPropertyAccessException if it
     * comes earlier, so nothing that touches the binding may run before onCreate.
     */
    private LayoutBindingBase binding;

    /**
     * Builds an AppViewModelFactory from the Application only when ViewModelLazy first needs a
     * factory. getApplication is not usable in the constructor, so this work is put off inside a
     * lambda.
     */
    final class FactoryLambda extends Lambda implements Function0 {
        FactoryLambda() {
            super(0);
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            Application application = DetailActivity.this.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
            return new AppViewModelFactory(application);
        }
    }

    public DetailActivity() {
        FactoryLambda factoryLambda = new FactoryLambda();
        // The null extras producer makes ViewModelCreationExtrasProvider fall back to the
        // activity's default creation extras.
        viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CommentViewModel.class), new ComponentViewModelStoreProvider(this), factoryLambda, new ViewModelCreationExtrasProvider(null, this));
        final DetailActivity detailActivity = this;
        // registerForActivityResult must be called before the activity reaches STARTED, which
        // registering in the constructor guarantees. Every share intent launched through this
        // launcher reports back to onShareResult.
        ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override // androidx.activity.result.ActivityResultCallback
            public final void onActivityResult(Object obj) {
                DetailActivity.onShareResult(detailActivity, (ActivityResult) obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.resultLauncher = launcher;
    }

    private final CommentViewModel getViewModel() {
        return (CommentViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Connects the toolbar, the rating bar, the buttons, the WebView's link handling and the back
     * callback to the handlers below. It reads the binding, so onCreate runs it only after the
     * binding is set.
     */
    private final void setupViews() {
        LayoutBindingBase layoutBindingBase = this.binding;
        LayoutBindingBase layoutBindingBase2 = null;
        if (layoutBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase = null;
        }
        setSupportActionBar(layoutBindingBase.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        LayoutBindingBase layoutBindingBase3 = this.binding;
        if (layoutBindingBase3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase3 = null;
        }
        layoutBindingBase3.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override // android.widget.RatingBar.OnRatingBarChangeListener
            public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                DetailActivity.rateProverb(DetailActivity.this, ratingBar, rating, fromUser);
            }
        });
        LayoutBindingBase layoutBindingBase4 = this.binding;
        if (layoutBindingBase4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase4 = null;
        }
        layoutBindingBase4.categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DetailActivity.openCategory(DetailActivity.this, view);
            }
        });
        LayoutBindingBase layoutBindingBase5 = this.binding;
        if (layoutBindingBase5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase5 = null;
        }
        layoutBindingBase5.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DetailActivity.openCommentDialog(DetailActivity.this, view);
            }
        });
        LayoutBindingBase layoutBindingBase6 = this.binding;
        if (layoutBindingBase6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase6 = null;
        }
        // Both overloads send the link to handleUrl: older platforms call the String form and
        // newer ones call the request form. When handleUrl returns true, the WebView does not load
        // the URL itself.
        layoutBindingBase6.webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(str, "url");
                return DetailActivity.this.getViewModel().handleUrl(DetailActivity.this, str);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                CommentViewModel viewModel = DetailActivity.this.getViewModel();
                DetailActivity detailActivity = DetailActivity.this;
                String uri = webResourceRequest.getUrl().toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                return viewModel.handleUrl(detailActivity, uri);
            }
        });
        LayoutBindingBase layoutBindingBase7 = this.binding;
        if (layoutBindingBase7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase7 = null;
        }
        layoutBindingBase7.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DetailActivity.shareToFacebook(DetailActivity.this, view);
            }
        });
        LayoutBindingBase layoutBindingBase8 = this.binding;
        if (layoutBindingBase8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase8 = null;
        }
        layoutBindingBase8.twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DetailActivity.shareToTwitter(DetailActivity.this, view);
            }
        });
        LayoutBindingBase layoutBindingBase9 = this.binding;
        if (layoutBindingBase9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            layoutBindingBase2 = layoutBindingBase9;
        }
        layoutBindingBase2.lineButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DetailActivity.shareToLine(DetailActivity.this, view);
            }
        });
        // Registered as enabled, so the system back action calls finishWithResult in place of the
        // default finish, the same as the Up button.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override // androidx.activity.OnBackPressedCallback
            public void handleOnBackPressed() {
                DetailActivity.this.finishWithResult();
            }
        });
    }

    /**
     * Only rating changes made by the user reach rate, so values set in code are never passed on
     * as new ratings.
     */
    private static final void rateProverb(DetailActivity detailActivity, RatingBar ratingBar, float rating, boolean fromUser) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        if (fromUser) {
            detailActivity.getViewModel().rate(rating);
        }
    }

    /**
     * Does nothing until the view model has an item. Otherwise it opens CategoryActivity with the
     * item's category as its required "category" extra.
     */
    private static final void openCategory(DetailActivity detailActivity, View view) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        Proverb proverb = (Proverb) detailActivity.getViewModel().getItem().getValue();
        if (proverb != null) {
            Intent intent = new Intent(detailActivity, CategoryActivity.class);
            intent.putExtra("category", proverb.getCategory());
            safedkStartActivity(detailActivity, intent);
        }
    }

    private static final void openCommentDialog(DetailActivity detailActivity, View view) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        detailActivity.getViewModel().showCommentDialog(detailActivity);
    }

    /**
     * If the view model returns no intent, nothing happens. Otherwise a long toast appears first,
     * and the share result later arrives in onShareResult.
     */
    private static final void shareToFacebook(DetailActivity detailActivity, View view) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        Intent shareFacebook = detailActivity.getViewModel().shareFacebook();
        if (shareFacebook != null) {
            Toast.makeText(detailActivity, "長押しでことわざを貼り付けてください", Toast.LENGTH_LONG).show();
            detailActivity.resultLauncher.launch(shareFacebook);
        }
    }

    /**
     * A null intent from shareTwitter means nothing is launched. Otherwise the outcome comes back
     * through onShareResult.
     */
    private static final void shareToTwitter(DetailActivity detailActivity, View view) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        Intent shareTwitter = detailActivity.getViewModel().shareTwitter();
        if (shareTwitter != null) {
            detailActivity.resultLauncher.launch(shareTwitter);
        }
    }

    /**
     * Same flow as shareToTwitter, using shareLine's intent.
     */
    private static final void shareToLine(DetailActivity detailActivity, View view) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        Intent shareLine = detailActivity.getViewModel().shareLine();
        if (shareLine != null) {
            detailActivity.resultLauncher.launch(shareLine);
        }
    }

    /**
     * Subscribes to the item, the rating summary and the comments HTML with this activity as
     * lifecycle owner. Values arrive only while the activity is started, the observers are removed
     * on destroy, and a value already set is delivered once the activity starts.
     */
    private final void observeViewModel() {
        Function1 function1;
        Function1 function12;
        Function1 function13;
        CommentViewModel viewModel = getViewModel();
        // Each lambda is wrapped in ObserverFunctionAdapter so it can act as a LiveData Observer.
        function1 = obj -> showProverb(this, (Proverb) obj);
        viewModel.getItem().observe(this, new ObserverFunctionAdapter(function1));
        CommentViewModel viewModel2 = getViewModel();
        function12 = obj -> showRatingSummary(this, (String) obj);
        viewModel2.getRatingSummary().observe(this, new ObserverFunctionAdapter(function12));
        CommentViewModel viewModel3 = getViewModel();
        function13 = obj -> showComments(this, (String) obj);
        viewModel3.getCommentsHtml().observe(this, new ObserverFunctionAdapter(function13));
    }

    private static final Unit showProverb(DetailActivity detailActivity, Proverb proverb) {
        // A null item leaves every view unchanged. The title and categoryButton both get the
        // category with "のことわざ" appended, so category "X" gives "Xのことわざ".
        if (proverb != null) {
            String format = String.format("%sのことわざ", proverb.getCategory());
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            ActionBar actionBar = detailActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(format);
            }
            LayoutBindingBase layoutBindingBase = detailActivity.binding;
            LayoutBindingBase layoutBindingBase2 = null;
            if (layoutBindingBase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                layoutBindingBase = null;
            }
            layoutBindingBase.titleText.setText(proverb.getTitle());
            LayoutBindingBase layoutBindingBase3 = detailActivity.binding;
            if (layoutBindingBase3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                layoutBindingBase3 = null;
            }
            layoutBindingBase3.readingText.setText(proverb.getReading());
            LayoutBindingBase layoutBindingBase4 = detailActivity.binding;
            if (layoutBindingBase4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                layoutBindingBase4 = null;
            }
            layoutBindingBase4.meaningText.setText(proverb.getMeaning());
            LayoutBindingBase layoutBindingBase5 = detailActivity.binding;
            if (layoutBindingBase5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                layoutBindingBase5 = null;
            }
            layoutBindingBase5.originText.setText(proverb.getOrigin());
            LayoutBindingBase layoutBindingBase6 = detailActivity.binding;
            if (layoutBindingBase6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                layoutBindingBase6 = null;
            }
            layoutBindingBase6.categoryButton.setText(format);
            Number rating = proverb.getRating();
            if (rating != null) {
                // The rating is truncated, so 3.7 gives 3 stars. A null rating leaves the bar as
                // it was.
                int intValue = rating.intValue();
                LayoutBindingBase layoutBindingBase7 = detailActivity.binding;
                if (layoutBindingBase7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    layoutBindingBase2 = layoutBindingBase7;
                }
                // This also fires the rating listener with fromUser false, which
                // rateProverb ignores.
                layoutBindingBase2.ratingBar.setRating(intValue);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Copies the summary string into the ratingSummary text unchanged.
     */
    private static final Unit showRatingSummary(DetailActivity detailActivity, String str) {
        LayoutBindingBase layoutBindingBase = detailActivity.binding;
        if (layoutBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase = null;
        }
        layoutBindingBase.ratingSummary.setText(str);
        return Unit.INSTANCE;
    }

    private static final Unit showComments(DetailActivity detailActivity, String str) {
        LayoutBindingBase layoutBindingBase = detailActivity.binding;
        LayoutBindingBase layoutBindingBase2 = null;
        if (layoutBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase = null;
        }
        layoutBindingBase.webView.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "utf-8", null);
        LayoutBindingBase layoutBindingBase3 = detailActivity.binding;
        if (layoutBindingBase3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase3 = null;
        }
        // The WebView and commentButton are made visible only once the comments HTML arrives.
        layoutBindingBase3.webView.setVisibility(View.VISIBLE);
        LayoutBindingBase layoutBindingBase4 = detailActivity.binding;
        if (layoutBindingBase4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            layoutBindingBase2 = layoutBindingBase4;
        }
        layoutBindingBase2.commentButton.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    private static final void onShareResult(DetailActivity detailActivity, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        // Only a share reported as successful posts the proverb number to
        // set_share.php, and only if an item is loaded.
        if (activityResult.getResultCode() == RESULT_OK) {
            Proverb proverb = (Proverb) detailActivity.getViewModel().getItem().getValue();
            if (proverb != null) {
                ApiClient.postForm("set_share.php", new Pair<>("number", proverb.getNumber()));
            }
        }
    }

    /**
     * A result is set only when the initial position is not -1 and an item is loaded. It carries
     * that position and the item's ContentValues, including any favoriteDate change made from the
     * menu. This method never calls finish itself.
     */
    public final void finishWithResult() {
        if (getViewModel().getInitialPosition() != -1) {
            Proverb proverb = (Proverb) getViewModel().getItem().getValue();
            if (proverb != null) {
                Intent intent = new Intent();
                intent.putExtra("position", getViewModel().getInitialPosition());
                intent.putExtra("ContentValues", proverb.getValues());
                setResult(RESULT_OK, intent);
            }
        }
        // Runs whether or not a result was set. Ending the activity is left to AdManager.
        AdManager.INSTANCE.showInterstitialOrFinish(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // DataBindingUtil both inflates the detail layout and returns its binding. The cast
        // expects the generated binding for that layout to be a LayoutBindingBase.
        ViewDataBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.detail);
        Intrinsics.checkNotNullExpressionValue(viewDataBinding, "setContentView(...)");
        LayoutBindingBase layoutBindingBase = (LayoutBindingBase) viewDataBinding;
        this.binding = layoutBindingBase;
        if (layoutBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBindingBase = null;
        }
        // Lets LiveData-based expressions in the layout update under this activity's lifecycle.
        layoutBindingBase.setLifecycleOwner(this);
        // This is the first getViewModel call, so the view model is created here, after
        // attachment. It is loaded from the extras before any listener or observer is set up.
        getViewModel().loadFromBundle(getIntent().getExtras());
        setupViews();
        observeViewModel();
        AdManager.loadBanner(this, R.id.adLayout);
        // Loaded while the activity opens so that finishWithResult can use it later.
        AdManager.INSTANCE.loadInterstitial(this);
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The outline star is set first and replaced by the filled one only when favoriteDate is
        // non-empty. If the menu is built before an item has loaded, the outline star stays.
        menu.findItem(R.id.menu_favorite).setIcon(R.drawable.ic_star_outline_white_24px);
        Proverb proverb = (Proverb) getViewModel().getItem().getValue();
        if (proverb != null && !TextUtils.isEmpty(proverb.getFavoriteDate())) {
            menu.findItem(R.id.menu_favorite).setIcon(R.drawable.ic_star_white_24px);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                return true;
            case R.id.menu_copy:
                Proverb proverb = (Proverb) getViewModel().getItem().getValue();
                if (proverb != null) {
                    // The leading "\n" gives a blank first line that trimIndent drops. A title "A"
                    // with meaning "B" copies "A", a blank line, "【意味】" and "B".
                    AppUtils.copyToClipboard(StringsKt.trimIndent("\n" + proverb.getTitle() + "\n\n【意味】\n" + proverb.getMeaning()));
                    Toast.makeText(this, "クリップボードにコピーしました。", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.menu_favorite:
                Proverb proverb2 = (Proverb) getViewModel().getItem().getValue();
                if (proverb2 != null) {
                    // An empty or null favoriteDate means the item is not a favorite yet, so the
                    // tap adds it. Otherwise the tap removes it.
                    if (TextUtils.isEmpty(proverb2.getFavoriteDate())) {
                        ContentsDao.addFavorite(proverb2.getNumber());
                        menuItem.setIcon(R.drawable.ic_star_white_24px);
                        // Writing the date into the item's own values lets later menu builds and
                        // finishWithResult see the new state without reloading. The format is
                        // Date.toString.
                        proverb2.getValues().put("favoriteDate", new Date().toString());
                        ApiClient.postForm("set_favorite.php", new Pair<>("number", proverb2.getNumber()));
                    } else {
                        // Removal only changes the local database, the icon and the item's values.
                        // Nothing is posted to the server.
                        ContentsDao.removeFavorite(proverb2.getNumber());
                        menuItem.setIcon(R.drawable.ic_star_outline_white_24px);
                        proverb2.getValues().putNull("favoriteDate");
                    }
                }
                return true;
            case R.id.menu_share:
                Proverb proverb3 = (Proverb) getViewModel().getItem().getValue();
                if (proverb3 != null) {
                    // Same text as the copy action plus a blank line and the store URL. It is sent
                    // as a plain ACTION_SEND without a chooser through resultLauncher, so
                    // onShareResult handles the outcome.
                    String text = StringsKt.trimIndent("\n" + proverb3.getTitle() + "\n\n【意味】\n" + proverb3.getMeaning() + "\n\n" + ApiClient.marketWebUrl);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    this.resultLauncher.launch(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    // Logs the call for SafeDK, then starts the activity.
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
