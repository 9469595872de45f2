package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for one position or pending-order row of the deals list. layoutBottom is the detail
 * panel that a long press shows and hides.
 */
public final class PositionItemBinding implements ViewBinding {
    public final CheckBox cbPosition;
    public final TextView labelComm;
    /**
     * A nested ConstraintLayout inside the root one; it is required like every TextView and is
     * never null after bind.
     */
    public final ConstraintLayout layoutBottom;
    /**
     * Fields, constructor parameters and lookups all follow alphabetical order by id, not the
     * order of views in the layout.
     */
    private final ConstraintLayout rootView;
    public final TextView tvComment;
    public final TextView tvCommission;
    public final TextView tvExpiry;
    public final TextView tvName;
    public final TextView tvPl;
    public final TextView tvPrice;
    public final TextView tvSl;
    public final TextView tvTicket;
    public final TextView tvTime;
    public final TextView tvTp;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; the parameter order must match the call in bind, because most arguments share the
     * type TextView and a swap would still compile.
     */
    private PositionItemBinding(ConstraintLayout rootView, CheckBox cbPosition, TextView labelComm, ConstraintLayout layoutBottom, TextView tvComment, TextView tvCommission, TextView tvExpiry, TextView tvName, TextView tvPl, TextView tvPrice, TextView tvSl, TextView tvTicket, TextView tvTime, TextView tvTp) {
        this.rootView = rootView;
        this.cbPosition = cbPosition;
        this.labelComm = labelComm;
        this.layoutBottom = layoutBottom;
        this.tvComment = tvComment;
        this.tvCommission = tvCommission;
        this.tvExpiry = tvExpiry;
        this.tvName = tvName;
        this.tvPl = tvPl;
        this.tvPrice = tvPrice;
        this.tvSl = tvSl;
        this.tvTicket = tvTicket;
        this.tvTime = tvTime;
        this.tvTp = tvTp;
    }

    /**
     * Without a parent the root's layout_ attributes are not applied as LayoutParams.
     */
    public static PositionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static PositionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is given only for LayoutParams; the root is attached separately so that bind
        // always receives the layout root.
        View root2 = inflater.inflate(R.layout.position_item, parent, false);
        // A row is normally created unattached here; if bind then throws, a root already added
        // stays in parent.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static PositionItemBinding bind(View rootView) {
        // When several views are missing, the message names the first in alphabetical order, not
        // the first in the layout.
        int id = R.id.cb_position;
        CheckBox cbPosition = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (cbPosition != null) {
            id = R.id.label_comm;
            TextView labelComm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelComm != null) {
                id = R.id.layout_bottom;
                // The cast is unchecked: a view with this id of another type throws
                // ClassCastException, not the missing-view NullPointerException.
                ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutBottom != null) {
                    id = R.id.tv_comment;
                    TextView tvComment = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvComment != null) {
                        id = R.id.tv_commission;
                        TextView tvCommission = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvCommission != null) {
                            id = R.id.tv_expiry;
                            TextView tvExpiry = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvExpiry != null) {
                                id = R.id.tv_name;
                                TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvName != null) {
                                    id = R.id.tv_pl;
                                    TextView tvPl = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvPl != null) {
                                        id = R.id.tv_price;
                                        TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvPrice != null) {
                                            id = R.id.tv_sl;
                                            TextView tvSl = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvSl != null) {
                                                id = R.id.tv_ticket;
                                                TextView tvTicket = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvTicket != null) {
                                                    id = R.id.tv_time;
                                                    TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTime != null) {
                                                        id = R.id.tv_tp;
                                                        TextView tvTp = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        // Last of the thirteen required children; adding a
                                                        // view needs a new nesting level here, a field, and
                                                        // a constructor parameter in the matching position.
                                                        if (tvTp != null) {
                                                            // The root is cast only on success, after every child was found.
                                                            return new PositionItemBinding((ConstraintLayout) rootView, cbPosition, labelComm, layoutBottom, tvComment, tvCommission, tvExpiry, tvName, tvPl, tvPrice, tvSl, tvTicket, tvTime, tvTp);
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
        // Reached only when a lookup returned null; id still holds the view that was missing, and
        // getResourceName turns it into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
