/*
 * Binds the history screen layout to an object holding its root and nine child views: a period tab
 * strip, start and end date fields with a confirm view, a search field, a list, and a progress
 * bar. Both inflate overloads produce the root and pass it to bind, the only caller of the private
 * constructor. bind looks up the children in a fixed order and creates the object only when all
 * are present. The first missing child ends the search with a NullPointerException that names its
 * resource id.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

public final class HistoryFragmentBinding implements ViewBinding {
    public final TextView bOK;
    public final EditText etEndDate;
    public final EditText etStartDate;
    public final LinearLayout llCustomDay;
    public final ProgressBar progressBar;
    public final RecyclerView rvHistory;
    private final ConstraintLayout rootView;
    public final SearchView searchHistory;
    public final NavigationTabStrip tabPeriod;
    public final TextView tvSeparator;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Reached only from bind after every lookup has returned non-null, so none of the stored
     * fields is null.
     */
    private HistoryFragmentBinding(ConstraintLayout rootView, TextView bOK, EditText etEndDate, EditText etStartDate, LinearLayout llCustomDay, ProgressBar progressBar, RecyclerView rvHistory, SearchView searchHistory, NavigationTabStrip tabPeriod, TextView tvSeparator) {
        this.rootView = rootView;
        this.bOK = bOK;
        this.etEndDate = etEndDate;
        this.etStartDate = etStartDate;
        this.llCustomDay = llCustomDay;
        this.progressBar = progressBar;
        this.rvHistory = rvHistory;
        this.searchHistory = searchHistory;
        this.tabPeriod = tabPeriod;
        this.tvSeparator = tvSeparator;
    }

    public static HistoryFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches through the inflater, so the returned view is the layout root. The
     * parent, when given, only supplies layout params until addView attaches the root explicitly.
     * Passing true with a null parent throws at addView.
     */
    public static HistoryFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R.layout.history_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static HistoryFragmentBinding bind(View rootView) {
        // id is updated before each lookup so that the throw at the end reports whichever view was
        // missing. For example, if rv_history is absent, id holds R.id.rv_history, and
        // search_history, tab_period and tv_separator are never searched.
        int id = R.id.bOK;
        TextView bOK = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (bOK != null) {
            id = R.id.etEndDate;
            EditText etEndDate = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etEndDate != null) {
                id = R.id.etStartDate;
                EditText etStartDate = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (etStartDate != null) {
                    id = R.id.ll_customDay;
                    LinearLayout llCustomDay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llCustomDay != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.rv_history;
                            RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (rvHistory != null) {
                                id = R.id.search_history;
                                SearchView searchHistory = (SearchView) ViewBindings.findChildViewById(rootView, id);
                                if (searchHistory != null) {
                                    id = R.id.tab_period;
                                    NavigationTabStrip tabPeriod = (NavigationTabStrip) ViewBindings.findChildViewById(rootView, id);
                                    if (tabPeriod != null) {
                                        id = R.id.tv_separator;
                                        TextView tvSeparator = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvSeparator != null) {
                                            // The root is cast here, after all nine children are
                                            // found. A layout whose root is not a ConstraintLayout
                                            // fails with a ClassCastException at this point, not
                                            // earlier.
                                            return new HistoryFragmentBinding((ConstraintLayout) rootView, bOK, etEndDate, etStartDate, llCustomDay, progressBar, rvHistory, searchHistory, tabPeriod, tvSeparator);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. getResourceName maps the numeric id
        // in id to its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
