/*
 * Binding for the swipe-refresh list layout: it exposes the floating action button, list view and
 * refresh layout as final fields and inflates fragment_swiperefresh through data binding.
 * ListFragmentBindingImpl fills the fields; callers obtain instances through the static inflate
 * methods rather than the protected constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvavia.kotowaza.R;

public abstract class ListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ListView listView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected ListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  FloatingActionButton fab, ListView listView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Uses the app-wide default DataBindingComponent, which is null unless one has been set.
     */
    @NonNull
    public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while data binding maps fragment_swiperefresh to this class; root
        // and attachToRoot follow LayoutInflater rules.
        return ((ListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_swiperefresh, root, attachToRoot, bindingComponent));
    }
}
