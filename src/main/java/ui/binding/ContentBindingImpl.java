/*
 * Data-binding implementation for the proverb detail layout: it locates the fourteen views once,
 * hands them to LayoutBindingBase and tracks rebind state in a dirty-flag word. The layout binds
 * no variables or observables, so executeBindings writes nothing to the views and only clears the
 * flags.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvavia.kotowaza.R;

public class ContentBindingImpl extends LayoutBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array mapBindings returns, with slot 0 being the
        // root; for example proverb_imi goes to slot 4, which the constructor passes on as
        // meaningText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.proverb_text, 2);
        sViewsWithIds.put(R.id.proverb_yomi, 3);
        sViewsWithIds.put(R.id.proverb_imi, 4);
        sViewsWithIds.put(R.id.proverb_yurai, 5);
        sViewsWithIds.put(R.id.share_facebook, 6);
        sViewsWithIds.put(R.id.share_twitter, 7);
        sViewsWithIds.put(R.id.share_line, 8);
        sViewsWithIds.put(R.id.rating_bar, 9);
        sViewsWithIds.put(R.id.rating_summary, 10);
        sViewsWithIds.put(R.id.category_button, 11);
        sViewsWithIds.put(R.id.comments_web, 12);
        sViewsWithIds.put(R.id.comment_button, 13);
    }

    public ContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: the root plus the thirteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing observable is bound. The root, bindings[0],
        // becomes rootLayout.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.webkit.WebView) bindings[12]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RatingBar) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the root's tag, then setRootTag tags the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The field starts with every bit set; this narrows it to one flag, and requestRebind
            // schedules executeBindings to clear it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run and zeroed the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so none is taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, executing only resets the flags under the same lock.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
