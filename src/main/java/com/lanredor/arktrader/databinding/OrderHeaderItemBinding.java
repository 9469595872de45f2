package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the sticky header above the pending orders of the deals list: select or unselect
 * all of them, and close the checked ones.
 */
public final class OrderHeaderItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvClose;
    public final TextView tvSelect;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private OrderHeaderItemBinding(LinearLayout rootView, TextView tvClose, TextView tvSelect) {
        this.rootView = rootView;
        this.tvClose = tvClose;
        this.tvSelect = tvSelect;
    }

    /**
     * Passes no parent, so the root's layout_ attributes have no parent to build LayoutParams
     * from; callers that need them use the three-argument form.
     */
    public static OrderHeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static OrderHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is still passed while attach is false so that the root's layout_ attributes
        // become LayoutParams of the parent's type before any addView.
        View root2 = inflater.inflate(R.layout.order_header_item, parent, false);
        // If bind below throws, a root already added here stays in parent.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static OrderHeaderItemBinding bind(View rootView) {
        int id = R.id.tv_close;
        TextView tvClose = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvClose != null) {
            id = R.id.tv_select;
            TextView tvSelect = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelect != null) {
                // The root is cast only on success, after every child was found.
                return new OrderHeaderItemBinding((LinearLayout) rootView, tvClose, tvSelect);
            }
        }
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
