package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the accounts screen: the search field, the account list and its progress spinner.
 */
public final class AccountFragmentBinding implements ViewBinding {
    /**
     * Every public field is set once in the constructor and is non-null after bind.
     */
    public final ProgressBar progressBar;
    private final ConstraintLayout rootView;
    public final RecyclerView rvAccount;
    public final SearchView searchAccounts;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private AccountFragmentBinding(ConstraintLayout rootView, ProgressBar progressBar, RecyclerView rvAccount, SearchView searchAccounts) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.rvAccount = rvAccount;
        this.searchAccounts = searchAccounts;
    }

    /**
     * No parent is given, so the root's layout_ attributes from the XML are not applied.
     */
    public static AccountFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static AccountFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent still supplies the root's layout params even when the root is not attached.
        View root2 = inflater.inflate(R.layout.account_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static AccountFragmentBinding bind(View rootView) {
        int id = R.id.progressBar;
        // A view of another type under this id fails the cast with ClassCastException, not this
        // NullPointerException.
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.rv_account;
            RecyclerView rvAccount = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvAccount != null) {
                id = R.id.search_accounts;
                SearchView searchAccounts = (SearchView) ViewBindings.findChildViewById(rootView, id);
                if (searchAccounts != null) {
                    // The root is cast only on success, after every child was found.
                    return new AccountFragmentBinding((ConstraintLayout) rootView, progressBar, rvAccount, searchAccounts);
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
