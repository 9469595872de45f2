/*
 * Binds the chart layout, whose only named child is a WebView, to a small holder of that view and
 * the root. inflate builds the tree and passes its root to bind, which looks the WebView up by id
 * and throws a NullPointerException naming the id when it is absent.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class ChartViewFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final WebView webViewChart;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ChartViewFragmentBinding(ConstraintLayout rootView, WebView webViewChart) {
        this.rootView = rootView;
        this.webViewChart = webViewChart;
    }

    public static ChartViewFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChartViewFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. The parent only supplies layout params, and
        // attaching happens through addView when requested.
        View root2 = inflater.inflate(R.layout.chart_view_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static ChartViewFragmentBinding bind(View rootView) {
        WebView webViewChart = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView_chart);
        if (webViewChart == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.webView_chart)));
        }
        // The root is cast to ConstraintLayout only after the WebView check succeeds, so a missing
        // WebView is reported before a wrong root type.
        return new ChartViewFragmentBinding((ConstraintLayout) rootView, webViewChart);
    }
}
