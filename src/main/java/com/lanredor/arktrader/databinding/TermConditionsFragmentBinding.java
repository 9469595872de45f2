/*
 * View binding for the terms layout: inflate turns the layout resource into views and passes the
 * root to bind, which finds the accept button, the reject button and the terms text by id and
 * keeps them with the root. bind checks the three ids in that order and stops at the first one
 * missing. The root is cast to LinearLayout, so the layout's top view must be one.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the terms and conditions layout. All fields are guaranteed non-null after bind.
 */
public final class TermConditionsFragmentBinding implements ViewBinding {
    public final Button btnAccept;
    public final Button btnReject;
    private final LinearLayout rootView;
    public final TextView tvTerms;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private TermConditionsFragmentBinding(LinearLayout rootView, Button btnAccept, Button btnReject, TextView tvTerms) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnReject = btnReject;
        this.tvTerms = tvTerms;
    }

    public static TermConditionsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TermConditionsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added here instead, so parent must be non-null
        // whenever attachToParent is true; the view added to the parent is the same root that bind
        // wraps.
        View root2 = inflater.inflate(R.layout.term_conditions_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static TermConditionsFragmentBinding bind(View rootView) {
        int id = R.id.btn_accept;
        Button btnAccept = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnAccept != null) {
            id = R.id.btn_reject;
            Button btnReject = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnReject != null) {
                id = R.id.tv_terms;
                TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvTerms != null) {
                    return new TermConditionsFragmentBinding((LinearLayout) rootView, btnAccept, btnReject, tvTerms);
                }
            }
        }
        // id still holds the last id looked up, so the message names the first missing view; for
        // example, it names btn_reject when btn_accept was found but btn_reject was not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
