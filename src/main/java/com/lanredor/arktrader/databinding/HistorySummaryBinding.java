package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binding for the footer of the history list, which shows the totals of the rows listed.
 */
public final class HistorySummaryBinding implements ViewBinding {
    /**
     * Each lbl field has a tv field with the same suffix: adjustment, commission, credit, deposit,
     * profit, withdrawal. clCommission is the only non-TextView child.
     */
    public final ConstraintLayout clCommission;
    public final TextView lblAdjustment;
    public final TextView lblCommission;
    public final TextView lblCredit;
    public final TextView lblDeposit;
    public final TextView lblProfit;
    public final TextView lblWithdrawal;
    /**
     * Private and reached through getRoot, which narrows the declared View to LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView tvAdjustment;
    public final TextView tvCommission;
    public final TextView tvCredit;
    public final TextView tvDeposit;
    public final TextView tvProfit;
    public final TextView tvWithdrawal;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; the parameter order must match the call in bind, because most arguments share the
     * type TextView and a swap would still compile.
     */
    private HistorySummaryBinding(LinearLayout rootView, ConstraintLayout clCommission, TextView lblAdjustment, TextView lblCommission, TextView lblCredit, TextView lblDeposit, TextView lblProfit, TextView lblWithdrawal, TextView tvAdjustment, TextView tvCommission, TextView tvCredit, TextView tvDeposit, TextView tvProfit, TextView tvWithdrawal) {
        // The assignments mirror the parameters one for one. All twelve TextViews share a type, so
        // a mismatched name here would compile and bind the wrong view.
        this.rootView = rootView;
        this.clCommission = clCommission;
        this.lblAdjustment = lblAdjustment;
        this.lblCommission = lblCommission;
        this.lblCredit = lblCredit;
        this.lblDeposit = lblDeposit;
        this.lblProfit = lblProfit;
        this.lblWithdrawal = lblWithdrawal;
        this.tvAdjustment = tvAdjustment;
        this.tvCommission = tvCommission;
        this.tvCredit = tvCredit;
        this.tvDeposit = tvDeposit;
        this.tvProfit = tvProfit;
        this.tvWithdrawal = tvWithdrawal;
    }

    /**
     * A null parent drops the root's layout_ attributes during inflation.
     */
    public static HistorySummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static HistorySummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only provides the root's LayoutParams. Attaching is controlled by attachToParent.
        View root2 = inflater.inflate(R.layout.history_summary, parent, false);
        if (attachToParent) {
            // Added before bind, so a missing child still leaves the footer attached to parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static HistorySummaryBinding bind(View rootView) {
        // The order is cl_commission, then every lbl id, then every tv id. If lbl_credit and
        // tv_credit are both missing, the message names lbl_credit.
        int id = R.id.cl_commission;
        // A view with this id that is not a ConstraintLayout throws ClassCastException, not the
        // missing-view message.
        ConstraintLayout clCommission = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clCommission != null) {
            id = R.id.lbl_adjustment;
            TextView lblAdjustment = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lblAdjustment != null) {
                id = R.id.lbl_commission;
                TextView lblCommission = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (lblCommission != null) {
                    id = R.id.lbl_credit;
                    TextView lblCredit = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (lblCredit != null) {
                        id = R.id.lbl_deposit;
                        TextView lblDeposit = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (lblDeposit != null) {
                            id = R.id.lbl_profit;
                            TextView lblProfit = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (lblProfit != null) {
                                id = R.id.lbl_withdrawal;
                                TextView lblWithdrawal = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (lblWithdrawal != null) {
                                    // From here only tv ids are checked, so a missing tv view is
                                    // reported only when all lbl views were found.
                                    id = R.id.tv_adjustment;
                                    TextView tvAdjustment = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvAdjustment != null) {
                                        id = R.id.tv_commission;
                                        TextView tvCommission = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvCommission != null) {
                                            id = R.id.tv_credit;
                                            TextView tvCredit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvCredit != null) {
                                                id = R.id.tv_deposit;
                                                TextView tvDeposit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvDeposit != null) {
                                                    id = R.id.tv_profit;
                                                    TextView tvProfit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvProfit != null) {
                                                        id = R.id.tv_withdrawal;
                                                        TextView tvWithdrawal = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        // Adding a child means a new nesting level here,
                                                        // plus a field, a constructor parameter and an
                                                        // argument, all in the same position.
                                                        if (tvWithdrawal != null) {
                                                            // The root is cast only on success, after every child was found.
                                                            return new HistorySummaryBinding((LinearLayout) rootView, clCommission, lblAdjustment, lblCommission, lblCredit, lblDeposit, lblProfit, lblWithdrawal, tvAdjustment, tvCommission, tvCredit, tvDeposit, tvProfit, tvWithdrawal);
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
