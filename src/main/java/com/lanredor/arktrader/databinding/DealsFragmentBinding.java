/*
 * Wraps the deals screen layout, a LinearLayout holding the deals RecyclerView and SearchView;
 * inflate loads the layout and hands its root to bind, which finds both children or throws naming
 * the missing one.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the deals screen layout. All fields are guaranteed non-null after bind.
 */
public final class DealsFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvDeals;
    public final SearchView searchDeals;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private DealsFragmentBinding(LinearLayout rootView, RecyclerView rvDeals, SearchView searchDeals) {
        this.rootView = rootView;
        this.rvDeals = rvDeals;
        this.searchDeals = searchDeals;
    }

    public static DealsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so bind always receives the layout root; parent must be non-null
     * when attachToParent is true.
     */
    public static DealsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.deals_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * id is reassigned before each lookup, so on failure it still holds the first missing child,
     * with rv_deals checked before search_deals.
     */
    public static DealsFragmentBinding bind(View rootView) {
        int id = R.id.rv_deals;
        RecyclerView rvDeals = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvDeals != null) {
            id = R.id.search_deals;
            SearchView searchDeals = (SearchView) ViewBindings.findChildViewById(rootView, id);
            if (searchDeals != null) {
                // The root is cast only after both children are found.
                return new DealsFragmentBinding((LinearLayout) rootView, rvDeals, searchDeals);
            }
        }
        // getResourceName turns the failed id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
