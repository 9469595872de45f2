/*
 * Wraps an inflated quote_item layout, which is a LinearLayout root holding a CheckBox and six
 * TextViews. Both inflate methods inflate without attaching and hand the root to bind. bind looks
 * each child up by id and builds the binding only when all seven are found; otherwise it throws,
 * naming the first child that is missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for one row of the quotes list. All fields are guaranteed non-null after bind.
 */
public final class QuoteItemBinding implements ViewBinding {
    public final CheckBox cbSymbol;
    private final LinearLayout rootView;
    public final TextView tvAsk;
    public final TextView tvBid;
    public final TextView tvHigh;
    public final TextView tvLow;
    public final TextView tvSymbol;
    public final TextView tvTime;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private, so instances come only from bind; the argument order must match the call there,
     * because six parameters share the type TextView and a swap would still compile.
     */
    private QuoteItemBinding(LinearLayout rootView, CheckBox cbSymbol, TextView tvAsk, TextView tvBid, TextView tvHigh, TextView tvLow, TextView tvSymbol, TextView tvTime) {
        this.rootView = rootView;
        this.cbSymbol = cbSymbol;
        this.tvAsk = tvAsk;
        this.tvBid = tvBid;
        this.tvHigh = tvHigh;
        this.tvLow = tvLow;
        this.tvSymbol = tvSymbol;
        this.tvTime = tvTime;
    }

    public static QuoteItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies only layout parameters here, and the root is added to it afterwards only
     * when attachToParent is true, so parent must be non-null in that case.
     */
    public static QuoteItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.quote_item, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Children are looked up in a fixed order and the search stops at the first one missing; id is
     * set before each lookup, so the exception names exactly that view.
     */
    public static QuoteItemBinding bind(View rootView) {
        int id = R.id.cb_symbol;
        CheckBox cbSymbol = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (cbSymbol != null) {
            id = R.id.tv_ask;
            TextView tvAsk = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAsk != null) {
                id = R.id.tv_bid;
                TextView tvBid = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvBid != null) {
                    id = R.id.tv_high;
                    TextView tvHigh = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvHigh != null) {
                        id = R.id.tv_low;
                        TextView tvLow = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvLow != null) {
                            id = R.id.tv_symbol;
                            TextView tvSymbol = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvSymbol != null) {
                                id = R.id.tv_time;
                                TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvTime != null) {
                                    // The root is cast only here, once all seven children were
                                    // found.
                                    return new QuoteItemBinding((LinearLayout) rootView, cbSymbol, tvAsk, tvBid, tvHigh, tvLow, tvSymbol, tvTime);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view, and getResourceName
        // gives its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
