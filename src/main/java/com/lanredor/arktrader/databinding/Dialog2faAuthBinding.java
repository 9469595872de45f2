package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the one-time code dialog shown when the server asks for OTP verification at login.
 */
public final class Dialog2faAuthBinding implements ViewBinding {
    /**
     * Both public fields are non-null after bind. They have different types, so a swap in the
     * constructor call would not compile.
     */
    public final Button btnVerify;
    public final EditText etCode;
    private final LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private Dialog2faAuthBinding(LinearLayout rootView, Button btnVerify, EditText etCode) {
        this.rootView = rootView;
        this.btnVerify = btnVerify;
        this.etCode = etCode;
    }

    /**
     * A null parent drops the root's layout_ attributes, so the dialog content sizes from its own
     * children.
     */
    public static Dialog2faAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static Dialog2faAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent provides the root's LayoutParams even when attachToParent is false.
        View root2 = inflater.inflate(R.layout.dialog_2fa_auth, parent, false);
        if (attachToParent) {
            // Added before bind, so a missing child still leaves the root attached to parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static Dialog2faAuthBinding bind(View rootView) {
        // btn_verify is looked up first, so when both views are missing the message names it.
        int id = R.id.btn_verify;
        Button btnVerify = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnVerify != null) {
            id = R.id.et_code;
            // A view with this id that is not an EditText fails the cast with ClassCastException
            // instead of the missing-view message.
            EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etCode != null) {
                // The root is cast only on success, after every child was found.
                return new Dialog2faAuthBinding((LinearLayout) rootView, btnVerify, etCode);
            }
        }
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
