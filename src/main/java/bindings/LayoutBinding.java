/*
 * Pairs a LinearLayout root with its toolbar and an int id, all fixed at construction. getRoot
 * returns the root for the ViewBinding contract, while callers read toolbar and id as public final
 * fields.
 */
package bindings;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** Binding of a layout whose root LinearLayout holds a MaterialToolbar; id tells the layouts apart. */
public final class LayoutBinding implements ViewBinding {

    private final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final int id;

    public LayoutBinding(LinearLayout root, MaterialToolbar toolbar, int id) {
        this.root = root;
        this.toolbar = toolbar;
        this.id = id;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
