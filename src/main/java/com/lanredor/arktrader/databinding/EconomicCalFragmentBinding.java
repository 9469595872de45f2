package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the economic calendar layout; its only required child is the WebView.
 */
public final class EconomicCalFragmentBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so a layout whose root is another type throws
     * ClassCastException there.
     */
    private final ConstraintLayout rootView;
    public final WebView webViewCalendar;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after the WebView has been checked.
     */
    private EconomicCalFragmentBinding(ConstraintLayout rootView, WebView webViewCalendar) {
        this.rootView = rootView;
        this.webViewCalendar = webViewCalendar;
    }

    /**
     * A null parent drops the root's layout_ attributes.
     */
    public static EconomicCalFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static EconomicCalFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here. Attaching is decided by attachToParent.
        View root2 = inflater.inflate(R.layout.economic_cal_fragment, parent, false);
        if (attachToParent) {
            // Added before bind, so a missing WebView still leaves the root attached to parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * There is a single lookup, so the missing id is named directly instead of being tracked in a
     * variable.
     */
    public static EconomicCalFragmentBinding bind(View rootView) {
        // A null result passes the cast. A view with this id that is not a WebView throws
        // ClassCastException instead.
        WebView webViewCalendar = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView_calendar);
        if (webViewCalendar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.webView_calendar)));
        }
        // The root is cast only after the child check, so a missing child is reported before any
        // ClassCastException from a root of another type.
        return new EconomicCalFragmentBinding((ConstraintLayout) rootView, webViewCalendar);
    }
}
