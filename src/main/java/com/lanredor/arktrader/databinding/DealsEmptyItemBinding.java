package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lanredor.arktrader.R;

/**
 * Binding for the blank row of the deals list. The layout has no bound children, so only the
 * root is held.
 */
public final class DealsEmptyItemBinding implements ViewBinding {
    /**
     * The root is the only state, so this class holds no children that could go missing.
     */
    private final LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind.
     */
    private DealsEmptyItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * A null parent means the root's layout_ attributes are dropped during inflation.
     */
    public static DealsEmptyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static DealsEmptyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies the LayoutParams for the root, so the row keeps its XML size even though
        // it is not attached here.
        View root2 = inflater.inflate(R.layout.deals_empty_item, parent, false);
        if (attachToParent) {
            // Because bind here only casts, a root of another type throws after it has already
            // been added to parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * There are no required children; the root is cast and wrapped as it is.
     */
    public static DealsEmptyItemBinding bind(View rootView) {
        // Nothing is looked up, so the only check is the cast of the root.
        return new DealsEmptyItemBinding((LinearLayout) rootView);
    }
}
