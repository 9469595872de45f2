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
 * Binding for the e-mail verification dialog: resend a token to an address, or verify the address
 * with the token received.
 */
public final class DialogVerificationBinding implements ViewBinding {
    /**
     * All four children are required and non-null after bind. The two Buttons and the two
     * EditTexts share types, so swapping them in the constructor call would still compile.
     */
    public final Button btnResend;
    public final Button btnVerify;
    public final EditText etEmail;
    public final EditText etToken;
    private final LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private DialogVerificationBinding(LinearLayout rootView, Button btnResend, Button btnVerify, EditText etEmail, EditText etToken) {
        this.rootView = rootView;
        this.btnResend = btnResend;
        this.btnVerify = btnVerify;
        this.etEmail = etEmail;
        this.etToken = etToken;
    }

    /**
     * A null parent drops the root's layout_ attributes during inflation.
     */
    public static DialogVerificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static DialogVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for the root's LayoutParams. Attaching is done
        // separately below.
        View root2 = inflater.inflate(R.layout.dialog_verification, parent, false);
        if (attachToParent) {
            // Added before bind runs, so if a child is missing the root stays in parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static DialogVerificationBinding bind(View rootView) {
        // Lookups run btn_resend, btn_verify, et_email, et_token. The first missing one in that
        // order is the one reported.
        int id = R.id.btn_resend;
        Button btnResend = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnResend != null) {
            id = R.id.btn_verify;
            Button btnVerify = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnVerify != null) {
                id = R.id.et_email;
                EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (etEmail != null) {
                    id = R.id.et_token;
                    // The last lookup; reaching its success branch means every field is set.
                    EditText etToken = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (etToken != null) {
                        // The root is cast only on success, after every child was found.
                        return new DialogVerificationBinding((LinearLayout) rootView, btnResend, btnVerify, etEmail, etToken);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
