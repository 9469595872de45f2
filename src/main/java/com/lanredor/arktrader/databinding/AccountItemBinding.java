/*
 * Binds one account row: inflate creates the layout, and bind looks up its checkbox and three text
 * views beneath the LinearLayout root. It returns a binding only when all four are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for one account row. All fields are guaranteed non-null after bind.
 */
public final class AccountItemBinding implements ViewBinding {
    /**
     * Typed as CheckBox, so a view with cb_account of another class fails the cast in bind with a
     * ClassCastException.
     */
    public final CheckBox cbAccount;
    private final LinearLayout rootView;
    public final TextView tvAccountId;
    public final TextView tvDemo;
    public final TextView tvName;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private AccountItemBinding(LinearLayout rootView, CheckBox cbAccount, TextView tvAccountId, TextView tvDemo, TextView tvName) {
        this.rootView = rootView;
        this.cbAccount = cbAccount;
        this.tvAccountId = tvAccountId;
        this.tvDemo = tvDemo;
        this.tvName = tvName;
    }

    /**
     * Null parent and no attach: the row gets no LayoutParams until a list or container adds it.
     */
    public static AccountItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AccountItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.account_item, parent, false);
        // The row joins parent before bind, so it stays there if bind throws.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static AccountItemBinding bind(View rootView) {
        // id is updated before each lookup. Example: when tv_demo is missing, cb_account and
        // tv_account_id were found, the message names tv_demo, and tv_name is never looked up.
        int id = R.id.cb_account;
        CheckBox cbAccount = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (cbAccount != null) {
            id = R.id.tv_account_id;
            TextView tvAccountId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAccountId != null) {
                id = R.id.tv_demo;
                TextView tvDemo = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvDemo != null) {
                    id = R.id.tv_name;
                    TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvName != null) {
                        return new AccountItemBinding((LinearLayout) rootView, cbAccount, tvAccountId, tvDemo, tvName);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
