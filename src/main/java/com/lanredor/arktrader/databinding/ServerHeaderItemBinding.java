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
 * Binding for a section header of the server list.
 */
public final class ServerHeaderItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvHeader;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after the header text has been checked.
     */
    private ServerHeaderItemBinding(LinearLayout rootView, TextView tvHeader) {
        this.rootView = rootView;
        this.tvHeader = tvHeader;
    }

    /**
     * No parent is given, so the root gets no LayoutParams from its layout_ attributes.
     */
    public static ServerHeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static ServerHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only so that the root's LayoutParams match the parent's type; attaching
        // is done separately below.
        View root2 = inflater.inflate(R.layout.server_header_item, parent, false);
        // addView runs before bind, so a root missing tv_header is still left in parent.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * There is a single lookup, so the missing id is named directly instead of being tracked in a
     * variable.
     */
    public static ServerHeaderItemBinding bind(View rootView) {
        // A view with this id but not a TextView throws ClassCastException rather than the
        // missing-view message.
        TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header);
        if (tvHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_header)));
        }
        // The root is cast only after the child check, so a missing child is reported before any
        // ClassCastException from a root of another type.
        return new ServerHeaderItemBinding((LinearLayout) rootView, tvHeader);
    }
}
