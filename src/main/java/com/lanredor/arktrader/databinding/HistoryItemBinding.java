/*
 * Binds one history list row layout to an object holding its root and eighteen named children: a
 * guideline, inner top and bottom sections, label views, and value views. Both inflate overloads
 * build the row and hand its root to bind. bind resolves each child in a fixed order and creates
 * the object only when all are present. A missing child stops creation with a NullPointerException
 * naming its resource id. clParent is not a separate view but the root itself, so the object holds
 * the same ConstraintLayout in two fields.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class HistoryItemBinding implements ViewBinding {
    /**
     * Looked up like any other child. A Guideline is a ConstraintLayout helper view, so the layout
     * must still contain it under center_guideline or bind throws.
     */
    public final Guideline centerGuideline;
    /**
     * Filled in bind by casting the root, not by a lookup. It is always the same object that
     * getRoot returns.
     */
    public final ConstraintLayout clParent;
    public final TextView labelComm;
    public final TextView labelSl;
    public final TextView labelTicket;
    public final TextView labelTp;
    public final ConstraintLayout layoutBottom;
    public final ConstraintLayout layoutMain;
    private final ConstraintLayout rootView;
    public final TextView tvComment;
    public final TextView tvCommission;
    public final TextView tvName;
    public final TextView tvOpenTime;
    public final TextView tvPl;
    public final TextView tvSl;
    public final TextView tvTicket;
    public final TextView tvTime;
    public final TextView tvTp;
    public final TextView tvTypeAmount;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private, and called only from bind with the root as both rootView and clParent, so each
     * field is non-null once constructed.
     */
    private HistoryItemBinding(ConstraintLayout rootView, Guideline centerGuideline, ConstraintLayout clParent, TextView labelComm, TextView labelSl, TextView labelTicket, TextView labelTp, ConstraintLayout layoutBottom, ConstraintLayout layoutMain, TextView tvComment, TextView tvCommission, TextView tvName, TextView tvOpenTime, TextView tvPl, TextView tvSl, TextView tvTicket, TextView tvTime, TextView tvTp, TextView tvTypeAmount) {
        this.rootView = rootView;
        this.centerGuideline = centerGuideline;
        this.clParent = clParent;
        this.labelComm = labelComm;
        this.labelSl = labelSl;
        this.labelTicket = labelTicket;
        this.labelTp = labelTp;
        this.layoutBottom = layoutBottom;
        this.layoutMain = layoutMain;
        this.tvComment = tvComment;
        this.tvCommission = tvCommission;
        this.tvName = tvName;
        this.tvOpenTime = tvOpenTime;
        this.tvPl = tvPl;
        this.tvSl = tvSl;
        this.tvTicket = tvTicket;
        this.tvTime = tvTime;
        this.tvTp = tvTp;
        this.tvTypeAmount = tvTypeAmount;
    }

    public static HistoryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always asked not to attach, so it returns the row's own root rather than the
     * parent. The parent still provides layout params for sizing. Attaching is done separately by
     * addView when attachToParent is true, and this needs a non-null parent.
     */
    public static HistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.history_item, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * The checks run in a fixed order, and id is reassigned before each lookup so that a failed
     * check leaves the failing id behind for the throw at the end. For example, if every view up
     * to tv_pl exists but tv_sl does not, id holds R.id.tv_sl, and tv_ticket, tv_time, tv_tp and
     * tv_typeAmount are never searched.
     */
    public static HistoryItemBinding bind(View rootView) {
        int id = R.id.center_guideline;
        Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (centerGuideline != null) {
            // Casting happens after the guideline check, so a missing guideline is reported even
            // when the root has the wrong type. Otherwise, a non-ConstraintLayout root fails here
            // with a ClassCastException before any label is searched.
            ConstraintLayout clParent = (ConstraintLayout) rootView;
            id = R.id.label_comm;
            TextView labelComm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelComm != null) {
                id = R.id.label_sl;
                TextView labelSl = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelSl != null) {
                    id = R.id.label_ticket;
                    TextView labelTicket = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelTicket != null) {
                        id = R.id.label_tp;
                        TextView labelTp = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelTp != null) {
                            id = R.id.layout_bottom;
                            // layout_bottom and layout_main are nested ConstraintLayouts found by
                            // id. A view with either id that is not a ConstraintLayout fails at
                            // its cast.
                            ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (layoutBottom != null) {
                                id = R.id.layout_main;
                                ConstraintLayout layoutMain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (layoutMain != null) {
                                    id = R.id.tv_comment;
                                    TextView tvComment = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvComment != null) {
                                        id = R.id.tv_commission;
                                        TextView tvCommission = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvCommission != null) {
                                            id = R.id.tv_name;
                                            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvName != null) {
                                                id = R.id.tv_openTime;
                                                TextView tvOpenTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvOpenTime != null) {
                                                    id = R.id.tv_pl;
                                                    TextView tvPl = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvPl != null) {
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
                                                                    if (tvTp != null) {
                                                                        id = R.id.tv_typeAmount;
                                                                        TextView tvTypeAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvTypeAmount != null) {
                                                                            // Reached only when all eighteen lookups returned
                                                                            // non-null. clParent is passed first as the root and
                                                                            // again as the clParent field.
                                                                            return new HistoryItemBinding(clParent, centerGuideline, clParent, labelComm, labelSl, labelTicket, labelTp, layoutBottom, layoutMain, tvComment, tvCommission, tvName, tvOpenTime, tvPl, tvSl, tvTicket, tvTime, tvTp, tvTypeAmount);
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
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the numeric id left in
        // id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
