package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the symbol list of the history script filter dialog.
 */
public final class PopupHistoryScriptFilterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvScript;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after the list has been checked.
     */
    private PopupHistoryScriptFilterBinding(LinearLayout rootView, RecyclerView rvScript) {
        this.rootView = rootView;
        this.rvScript = rvScript;
    }

    /**
     * No parent is given, so the root keeps no LayoutParams from its layout_ attributes.
     */
    public static PopupHistoryScriptFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static PopupHistoryScriptFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only so that LayoutParams match its type; attaching happens below so
        // that bind gets the root, not the parent.
        View root2 = inflater.inflate(R.layout.popup_history_script_filter, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * There is a single lookup, so the missing id is named directly instead of being tracked in a
     * variable.
     */
    public static PopupHistoryScriptFilterBinding bind(View rootView) {
        // The cast runs on whatever view holds this id, so one of another type throws
        // ClassCastException rather than the NullPointerException below.
        RecyclerView rvScript = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_script);
        if (rvScript == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_script)));
        }
        // The root is cast only after the child check, so a missing child is reported before any
        // ClassCastException from a root of another type.
        return new PopupHistoryScriptFilterBinding((LinearLayout) rootView, rvScript);
    }
}
