/*
 * Binds the quotes screen layout, a FrameLayout root around one RecyclerView. inflate inflates
 * without attaching and passes the root to bind, which returns a binding only if the list is found
 * and throws otherwise.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the quotes screen layout.
 */
public final class QuotesFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView rvQuotes;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private QuotesFragmentBinding(FrameLayout rootView, RecyclerView rvQuotes) {
        this.rootView = rootView;
        this.rvQuotes = rvQuotes;
    }

    public static QuotesFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false, so bind gets the layout root itself; parent must be
     * non-null when attachToParent is true.
     */
    public static QuotesFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.quotes_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static QuotesFragmentBinding bind(View rootView) {
        int id = R.id.rv_quotes;
        RecyclerView rvQuotes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvQuotes != null) {
            // The FrameLayout cast runs only after the list was found, so a missing child is
            // reported before any ClassCastException.
            return new QuotesFragmentBinding((FrameLayout) rootView, rvQuotes);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
