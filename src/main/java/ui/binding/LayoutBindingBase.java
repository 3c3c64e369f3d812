/*
 * Base class for the proverb detail binding, holding public final references to the layout's
 * views, each set once by the constructor. ContentBindingImpl supplies them from its bindings
 * array, for example proverb_text as titleText and proverb_yurai as originText.
 */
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

public abstract class LayoutBindingBase extends ViewDataBinding {
    @NonNull public final Button commentButton;
    @NonNull public final Button categoryButton;
    @NonNull public final WebView webView;
    @NonNull public final ImageButton facebookButton;
    @NonNull public final TextView meaningText;
    /**
     * The layout's root view, which ContentBindingImpl takes from bindings slot 0.
     */
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final ImageButton lineButton;
    @NonNull public final TextView ratingSummary;
    @NonNull public final RatingBar ratingBar;
    @NonNull public final TextView titleText;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageButton twitterButton;
    @NonNull public final TextView readingText;
    @NonNull public final TextView originText;

    /**
     * Parameters are positional and several share a type, such as the five TextViews; swapping two
     * of the same type still compiles but wires the wrong view to a field.
     */
    protected LayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                Button commentButton, Button categoryButton, WebView webView,
                                ImageButton facebookButton, TextView meaningText, LinearLayout rootLayout,
                                ImageButton lineButton, TextView ratingSummary, RatingBar ratingBar,
                                TextView titleText, Toolbar toolbar, ImageButton twitterButton,
                                TextView readingText, TextView originText) {
        // ViewDataBinding keeps the root and the count of observed local fields, which
        // ContentBindingImpl passes as zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.commentButton = commentButton;
        this.categoryButton = categoryButton;
        this.webView = webView;
        this.facebookButton = facebookButton;
        this.meaningText = meaningText;
        this.rootLayout = rootLayout;
        this.lineButton = lineButton;
        this.ratingSummary = ratingSummary;
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.twitterButton = twitterButton;
        this.readingText = readingText;
        this.originText = originText;
    }
}
