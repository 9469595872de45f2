/*
 * Wraps the inflated login layout in an object that holds a direct reference to each of its named
 * child views plus the root, so callers avoid repeated id lookups. Both inflate overloads build
 * the view tree and hand its root to bind. bind resolves each required child in a fixed order and
 * is the only caller of the private constructor, so every field is non-null once an instance
 * exists. A missing view stops creation with a NullPointerException naming the absent resource id,
 * and a view of an unexpected class fails with a ClassCastException at its cast.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
    public final Button btnLogin;
    public final Button btnReal;
    public final CheckBox chbRemember;
    /**
     * Not looked up by id: bind fills it with the root view itself, so it is the same object that
     * getRoot returns.
     */
    public final ConstraintLayout containerLg;
    public final TextInputEditText etPassword;
    public final AppCompatAutoCompleteTextView etUsername;
    public final ImageView imageView;
    public final TextInputLayout passwordLayout;
    public final ProgressBar progressBar;
    public final Button registerBtn;
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it
     * is the same instance as containerLg.
     */
    private final ConstraintLayout rootView;
    public final TextInputLayout serverLayout;
    public final TextInputEditText textServer;
    public final AppCompatTextView tvForgetPassword;
    public final TextView tvOr;
    public final AppCompatTextView tvUseBiometrics;
    public final TextInputLayout usernameLayout;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Reached only from bind, which passes the root twice, once as rootView and once as
     * containerLg.
     */
    private ActivityLoginBinding(ConstraintLayout rootView, Button btnLogin, Button btnReal, CheckBox chbRemember, ConstraintLayout containerLg, TextInputEditText etPassword, AppCompatAutoCompleteTextView etUsername, ImageView imageView, TextInputLayout passwordLayout, ProgressBar progressBar, Button registerBtn, TextInputLayout serverLayout, TextInputEditText textServer, AppCompatTextView tvForgetPassword, TextView tvOr, AppCompatTextView tvUseBiometrics, TextInputLayout usernameLayout) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnReal = btnReal;
        this.chbRemember = chbRemember;
        this.containerLg = containerLg;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.imageView = imageView;
        this.passwordLayout = passwordLayout;
        this.progressBar = progressBar;
        this.registerBtn = registerBtn;
        this.serverLayout = serverLayout;
        this.textServer = textServer;
        this.tvForgetPassword = tvForgetPassword;
        this.tvOr = tvOr;
        this.tvUseBiometrics = tvUseBiometrics;
        this.usernameLayout = usernameLayout;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params from a parent and is not
     * attached anywhere.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so it returns the layout's own root rather than
     * the parent, and the parent only supplies layout params. Attaching is then done by hand with
     * addView. A null parent with attachToParent true fails with a NullPointerException at
     * addView.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Before each lookup, id is set to the view being searched for. When any check fails, control
     * drops out of the nesting to the throw with id still naming that view. For example, if
     * btn_login and btn_real are found but chb_remember is not, id holds R.id.chb_remember, the
     * message names it, and no later view is searched. A lookup that finds a view of the wrong
     * class fails at its cast instead.
     */
    public static ActivityLoginBinding bind(View rootView) {
        int id = R.id.btn_login;
        Button btnLogin = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnLogin != null) {
            id = R.id.btn_real;
            Button btnReal = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnReal != null) {
                id = R.id.chb_remember;
                CheckBox chbRemember = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                if (chbRemember != null) {
                    // The root is cast rather than searched. This runs only after the first three
                    // views are found, and it throws a ClassCastException if the layout's root is
                    // not a ConstraintLayout.
                    ConstraintLayout containerLg = (ConstraintLayout) rootView;
                    id = R.id.et_password;
                    TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                    if (etPassword != null) {
                        id = R.id.et_username;
                        AppCompatAutoCompleteTextView etUsername = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
                        if (etUsername != null) {
                            id = R.id.imageView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView != null) {
                                id = R.id.password_layout;
                                TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (passwordLayout != null) {
                                    id = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = R.id.register_btn;
                                        Button registerBtn = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (registerBtn != null) {
                                            id = R.id.server_layout;
                                            TextInputLayout serverLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (serverLayout != null) {
                                                id = R.id.text_server;
                                                TextInputEditText textServer = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                if (textServer != null) {
                                                    id = R.id.tv_forget_password;
                                                    AppCompatTextView tvForgetPassword = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvForgetPassword != null) {
                                                        id = R.id.tv_Or;
                                                        TextView tvOr = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvOr != null) {
                                                            id = R.id.tv_useBiometrics;
                                                            AppCompatTextView tvUseBiometrics = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvUseBiometrics != null) {
                                                                id = R.id.username_layout;
                                                                TextInputLayout usernameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (usernameLayout != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // non-null. containerLg fills both the rootView and
                                                                    // the containerLg slots.
                                                                    return new ActivityLoginBinding(containerLg, btnLogin, btnReal, chbRemember, containerLg, etPassword, etUsername, imageView, passwordLayout, progressBar, registerBtn, serverLayout, textServer, tvForgetPassword, tvOr, tvUseBiometrics, usernameLayout);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the numeric id left in
        // id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
