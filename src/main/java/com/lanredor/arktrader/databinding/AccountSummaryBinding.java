/*
 * Binds the account summary panel: inflate creates the layout and passes its root to bind, which
 * looks up four LinearLayout children, ten lbl_ views and ten tv_ views under it and keeps them in
 * final fields. bind walks the twenty-four ids in one fixed order. It either returns a binding
 * holding every view or throws for the first id it could not find, so a caller never gets a partly
 * filled binding. getRoot hands back the LinearLayout root for attaching or setting as content.
 */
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
 * Binding for the account summary panel that activity_main includes. Its root has no id of its
 * own here: the include's id (summary_include) is the one the root carries at run time.
 */
public final class AccountSummaryBinding implements ViewBinding {
    /**
     * The four LinearLayout groups. bind casts each found view to LinearLayout, so a view of
     * another class under one of these ids throws a ClassCastException instead of the missing-view
     * error.
     */
    public final LinearLayout layoutSummary1;
    public final LinearLayout layoutSummary2;
    public final LinearLayout layoutSummary3;
    public final LinearLayout layoutSummary4;
    /**
     * The ten lbl_ views; a found view whose class extends TextView, such as a Button, passes the
     * cast.
     */
    public final TextView lblAccount;
    public final TextView lblAssets;
    public final TextView lblBalance;
    public final TextView lblCredit;
    public final TextView lblEquity;
    public final TextView lblFreeMargin;
    public final TextView lblMarginLevel;
    public final TextView lblPl;
    public final TextView lblTotal;
    public final TextView lblUsedMargin;
    /**
     * Private and typed as LinearLayout; getRoot exposes it, and the public fields cover only the
     * children.
     */
    private final LinearLayout rootView;
    /**
     * The ten tv_ views. Their names follow the ids, so tv_total_value gives tvTotalValue while
     * lbl_total gives lblTotal.
     */
    public final TextView tvAccount;
    public final TextView tvAssets;
    public final TextView tvBalance;
    public final TextView tvCredit;
    public final TextView tvEquity;
    public final TextView tvFreeMargin;
    public final TextView tvMarginLevel;
    public final TextView tvPl;
    public final TextView tvTotalValue;
    /**
     * The last field bind fills; its lookup is the twenty-fourth.
     */
    public final TextView tvUsedMargin;

    /**
     * Narrows the interface's View return type to LinearLayout, which Java permits for an
     * override.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; the parameter order must match the call in bind, because most arguments share the
     * type TextView and a swap would still compile.
     */
    private AccountSummaryBinding(LinearLayout rootView, LinearLayout layoutSummary1, LinearLayout layoutSummary2, LinearLayout layoutSummary3, LinearLayout layoutSummary4, TextView lblAccount, TextView lblAssets, TextView lblBalance, TextView lblCredit, TextView lblEquity, TextView lblFreeMargin, TextView lblMarginLevel, TextView lblPl, TextView lblTotal, TextView lblUsedMargin, TextView tvAccount, TextView tvAssets, TextView tvBalance, TextView tvCredit, TextView tvEquity, TextView tvFreeMargin, TextView tvMarginLevel, TextView tvPl, TextView tvTotalValue, TextView tvUsedMargin) {
        // Each field is final and set only here, so a binding keeps the same views for its whole
        // life; binding a new root means calling bind again.
        this.rootView = rootView;
        this.layoutSummary1 = layoutSummary1;
        this.layoutSummary2 = layoutSummary2;
        this.layoutSummary3 = layoutSummary3;
        this.layoutSummary4 = layoutSummary4;
        this.lblAccount = lblAccount;
        this.lblAssets = lblAssets;
        this.lblBalance = lblBalance;
        this.lblCredit = lblCredit;
        this.lblEquity = lblEquity;
        this.lblFreeMargin = lblFreeMargin;
        this.lblMarginLevel = lblMarginLevel;
        this.lblPl = lblPl;
        this.lblTotal = lblTotal;
        this.lblUsedMargin = lblUsedMargin;
        this.tvAccount = tvAccount;
        this.tvAssets = tvAssets;
        this.tvBalance = tvBalance;
        this.tvCredit = tvCredit;
        this.tvEquity = tvEquity;
        this.tvFreeMargin = tvFreeMargin;
        this.tvMarginLevel = tvMarginLevel;
        this.tvPl = tvPl;
        this.tvTotalValue = tvTotalValue;
        // After this assignment every field refers to a view that bind found under rootView.
        this.tvUsedMargin = tvUsedMargin;
    }

    /**
     * Passes a null parent, so the inflated root gets no LayoutParams built from its layout_
     * attributes.
     */
    public static AccountSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static AccountSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A non-null parent here only supplies LayoutParams for the root; false keeps the inflater
        // from adding it.
        View root2 = inflater.inflate(R.layout.account_summary, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if bind then throws, the view stays in
            // parent.
            parent.addView(root2);
        }
        // The caller receives either a full binding or the NullPointerException from bind.
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static AccountSummaryBinding bind(View rootView) {
        // ViewBindings.findChildViewById searches only under the root's children, so the root
        // itself never matches; a root that is not a ViewGroup returns null here, and the error
        // names layout_summary1.
        int id = R.id.layout_summary1;
        // The cast applies to whatever view carries the id, even one nested deep inside another
        // child, since findViewById searches each child's whole subtree.
        LinearLayout layoutSummary1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // Every check wraps the next lookup, so the first null skips all later lookups and falls
        // through to the throw.
        if (layoutSummary1 != null) {
            id = R.id.layout_summary2;
            // Each step only looks up an id and casts; no view is changed, so a failed bind leaves
            // the hierarchy as it was inflated.
            LinearLayout layoutSummary2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutSummary2 != null) {
                id = R.id.layout_summary3;
                LinearLayout layoutSummary3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutSummary3 != null) {
                    id = R.id.layout_summary4;
                    LinearLayout layoutSummary4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutSummary4 != null) {
                        // Lookups continue with the ten lbl_ ids, in the same order as the
                        // constructor's parameters.
                        id = R.id.lbl_account;
                        TextView lblAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
                        // Reaching here means the four LinearLayout lookups all matched with the
                        // right class.
                        if (lblAccount != null) {
                            id = R.id.lbl_assets;
                            TextView lblAssets = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (lblAssets != null) {
                                id = R.id.lbl_balance;
                                TextView lblBalance = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (lblBalance != null) {
                                    id = R.id.lbl_credit;
                                    TextView lblCredit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (lblCredit != null) {
                                        // If an id appears twice inside the panel, the first match
                                        // in child order is the one bound.
                                        id = R.id.lbl_equity;
                                        TextView lblEquity = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (lblEquity != null) {
                                            id = R.id.lbl_free_margin;
                                            TextView lblFreeMargin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (lblFreeMargin != null) {
                                                id = R.id.lbl_margin_level;
                                                TextView lblMarginLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (lblMarginLevel != null) {
                                                    id = R.id.lbl_pl;
                                                    TextView lblPl = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (lblPl != null) {
                                                        id = R.id.lbl_total;
                                                        TextView lblTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (lblTotal != null) {
                                                            id = R.id.lbl_used_margin;
                                                            TextView lblUsedMargin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (lblUsedMargin != null) {
                                                                // Then the ten tv_ ids, again in parameter order.
                                                                id = R.id.tv_account;
                                                                TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                // Reaching here means all fourteen earlier views
                                                                // were found.
                                                                if (tvAccount != null) {
                                                                    id = R.id.tv_assets;
                                                                    TextView tvAssets = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvAssets != null) {
                                                                        id = R.id.tv_balance;
                                                                        TextView tvBalance = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvBalance != null) {
                                                                            id = R.id.tv_credit;
                                                                            TextView tvCredit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvCredit != null) {
                                                                                id = R.id.tv_equity;
                                                                                TextView tvEquity = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvEquity != null) {
                                                                                    id = R.id.tv_free_margin;
                                                                                    TextView tvFreeMargin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvFreeMargin != null) {
                                                                                        id = R.id.tv_margin_level;
                                                                                        TextView tvMarginLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvMarginLevel != null) {
                                                                                            // Example: with tv_pl missing, the twenty-one
                                                                                            // earlier lookups succeed, id still holds tv_pl when
                                                                                            // the check below fails, and tv_total_value and
                                                                                            // tv_used_margin are never looked up.
                                                                                            id = R.id.tv_pl;
                                                                                            TextView tvPl = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvPl != null) {
                                                                                                id = R.id.tv_total_value;
                                                                                                TextView tvTotalValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvTotalValue != null) {
                                                                                                    id = R.id.tv_used_margin;
                                                                                                    TextView tvUsedMargin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    // Passing this last check, the twenty-fourth, is the
                                                                                                    // only way to reach the return.
                                                                                                    if (tvUsedMargin != null) {
                                                                                                        // The root is cast only on success, after every child was found.
                                                                                                        return new AccountSummaryBinding((LinearLayout) rootView, layoutSummary1, layoutSummary2, layoutSummary3, layoutSummary4, lblAccount, lblAssets, lblBalance, lblCredit, lblEquity, lblFreeMargin, lblMarginLevel, lblPl, lblTotal, lblUsedMargin, tvAccount, tvAssets, tvBalance, tvCredit, tvEquity, tvFreeMargin, tvMarginLevel, tvPl, tvTotalValue, tvUsedMargin);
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
