package ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding that exposes fourteen views as final public fields. They are set once in the
 * constructor and never reassigned.
 */
public abstract class LayoutBindingBase extends ViewDataBinding {
    @NonNull public final Button positiveButton;
    @NonNull public final Button negativeButton;
    @NonNull public final WebView webView;
    @NonNull public final ImageButton favoriteButton;
    @NonNull public final TextView titleText;
    @NonNull public final LinearLayout footerLayout;
    @NonNull public final ImageButton shareButton;
    @NonNull public final TextView subtitleText;
    @NonNull public final RatingBar ratingBar;
    @NonNull public final TextView categoryText;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageButton closeButton;
    @NonNull public final TextView bodyText;
    @NonNull public final TextView countText;

    /**
     * Views arrive in this fixed parameter order. A subclass must pass its bindings array slots in
     * exactly this order, or a view of a matching type lands in the wrong field.
     */
    protected LayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                Button positiveButton, Button negativeButton, WebView webView,
                                ImageButton favoriteButton, TextView titleText, LinearLayout footerLayout,
                                ImageButton shareButton, TextView subtitleText, RatingBar ratingBar,
                                TextView categoryText, Toolbar toolbar, ImageButton closeButton,
                                TextView bodyText, TextView countText) {
        // ViewDataBinding must be set up before the fields are assigned. _localFieldCount is the
        // number of observable fields that subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.webView = webView;
        this.favoriteButton = favoriteButton;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.shareButton = shareButton;
        this.subtitleText = subtitleText;
        this.ratingBar = ratingBar;
        this.categoryText = categoryText;
        this.toolbar = toolbar;
        this.closeButton = closeButton;
        this.bodyText = bodyText;
        this.countText = countText;
    }
}
