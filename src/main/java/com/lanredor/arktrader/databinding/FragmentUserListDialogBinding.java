package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the account picker bottom sheet. The root is the sheet's content; its parent is the
 * bottom-sheet container that the fragment expands.
 */
public final class FragmentUserListDialogBinding implements ViewBinding {
    /**
     * All five children are required and non-null after bind.
     */
    public final ImageView backImg;
    private final LinearLayout rootView;
    public final RecyclerView rvUsers;
    public final SearchView searchAccounts;
    /**
     * searchError and selectedTxt are both TextView, so swapping them in the constructor call
     * would still compile.
     */
    public final TextView searchError;
    public final TextView selectedTxt;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private FragmentUserListDialogBinding(LinearLayout rootView, ImageView backImg, RecyclerView rvUsers, SearchView searchAccounts, TextView searchError, TextView selectedTxt) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.rvUsers = rvUsers;
        this.searchAccounts = searchAccounts;
        this.searchError = searchError;
        this.selectedTxt = selectedTxt;
    }

    /**
     * A null parent drops the root's layout_ attributes during inflation.
     */
    public static FragmentUserListDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static FragmentUserListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies the root's LayoutParams even when not attaching.
        View root2 = inflater.inflate(R.layout.fragment_user_list_dialog, parent, false);
        if (attachToParent) {
            // Added before bind, so a failed bind leaves the root attached to parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static FragmentUserListDialogBinding bind(View rootView) {
        // Lookups run back_img, rv_users, search_accounts, search_error, selected_txt. When
        // several views are missing, the first in that order is reported.
        int id = R.id.back_img;
        ImageView backImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backImg != null) {
            id = R.id.rv_users;
            RecyclerView rvUsers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvUsers != null) {
                id = R.id.search_accounts;
                // The cast is to the androidx SearchView, so a platform android.widget.SearchView
                // with this id throws ClassCastException.
                SearchView searchAccounts = (SearchView) ViewBindings.findChildViewById(rootView, id);
                if (searchAccounts != null) {
                    id = R.id.search_error;
                    TextView searchError = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (searchError != null) {
                        id = R.id.selected_txt;
                        TextView selectedTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (selectedTxt != null) {
                            // The root is cast only on success, after every child was found.
                            return new FragmentUserListDialogBinding((LinearLayout) rootView, backImg, rvUsers, searchAccounts, searchError, selectedTxt);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
