package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for one server row: its logo, its name and the mark of the server in use.
 */
public final class ServerItemBinding implements ViewBinding {
    /**
     * Required like the others; it is never null after bind.
     */
    public final ImageView imageCheck;
    public final ImageView imageServer;
    private final LinearLayout rootView;
    public final TextView textName;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private ServerItemBinding(LinearLayout rootView, ImageView imageCheck, ImageView imageServer, TextView textName) {
        this.rootView = rootView;
        this.imageCheck = imageCheck;
        this.imageServer = imageServer;
        this.textName = textName;
    }

    /**
     * No parent is given, so the root's layout_ attributes produce no LayoutParams.
     */
    public static ServerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static ServerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams even when not attaching; attaching is separate so that bind
        // receives the row root.
        View root2 = inflater.inflate(R.layout.server_item, parent, false);
        // If bind below throws, the root added here stays in parent.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static ServerItemBinding bind(View rootView) {
        // Both image lookups are unchecked casts, so a view with one of these ids but another type
        // throws ClassCastException rather than the missing-view message.
        int id = R.id.image_check;
        ImageView imageCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageCheck != null) {
            id = R.id.image_server;
            ImageView imageServer = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageServer != null) {
                id = R.id.text_name;
                TextView textName = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textName != null) {
                    // The root is cast only on success, after every child was found.
                    return new ServerItemBinding((LinearLayout) rootView, imageCheck, imageServer, textName);
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
