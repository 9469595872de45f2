package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

/**
 * Binding for the main screen layout. The root is the DrawerLayout that ActionBarDrawerToggle
 * and the drawer slider work with; summaryInclude is the binding of the included account summary.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Every public field is final and non-null, because the constructor is reached only after bind
     * has found each view.
     */
    public final BottomNavigationView bottomNav;
    public final FrameLayout container;
    public final ImageView ivSummaryIcon;
    public final FrameLayout layoutMain;
    public final LinearLayout llNews;
    public final LinearLayout llSummary;
    public final View newsDivider;
    public final ProgressBar progressBar;
    /**
     * Kept private and exposed through getRoot, whose DrawerLayout return type narrows the View
     * that ViewBinding declares, so callers need no cast.
     */
    private final DrawerLayout rootView;
    public final MaterialDrawerSliderView slider;
    /**
     * Holds a binding rather than a View. The included layout's own children are checked by
     * AccountSummaryBinding.bind, which runs before toolbar is looked up.
     */
    public final AccountSummaryBinding summaryInclude;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final TextView tvPrivateNews;
    public final TextView tvPubNews;

    @Override // androidx.viewbinding.ViewBinding
    public DrawerLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private; instances come only from bind, after every required child has been found.
     */
    private ActivityMainBinding(DrawerLayout rootView, BottomNavigationView bottomNav, FrameLayout container, ImageView ivSummaryIcon, FrameLayout layoutMain, LinearLayout llNews, LinearLayout llSummary, View newsDivider, ProgressBar progressBar, MaterialDrawerSliderView slider, AccountSummaryBinding summaryInclude, Toolbar toolbar, TextView toolbarTitle, TextView tvPrivateNews, TextView tvPubNews) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.container = container;
        this.ivSummaryIcon = ivSummaryIcon;
        this.layoutMain = layoutMain;
        this.llNews = llNews;
        this.llSummary = llSummary;
        this.newsDivider = newsDivider;
        this.progressBar = progressBar;
        this.slider = slider;
        this.summaryInclude = summaryInclude;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.tvPrivateNews = tvPrivateNews;
        this.tvPubNews = tvPubNews;
    }

    /**
     * A null parent means inflation gives the root no LayoutParams, so the layout_ attributes on
     * the root tag are dropped.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so bind always receives the layout root; the root is added to
     * parent afterwards only when asked. parent must be non-null when attachToParent is true.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed even when not attaching, so the inflater builds the root's LayoutParams
        // from it and the width and height set in XML are kept.
        View root2 = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so a bind that throws leaves a view already
            // attached to parent.
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id is
     * reassigned before every lookup, so the exception names the view that was missing.
     */
    public static ActivityMainBinding bind(View rootView) {
        // The order only matters when several views are missing: the message names the first one
        // in this sequence. For example, if slider and toolbar are both absent, it names slider.
        int id = R.id.bottom_nav;
        // The cast is applied to the lookup result, so a view with this id but of another type
        // fails with ClassCastException, not with the missing-view message.
        BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
        if (bottomNav != null) {
            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.iv_summary_icon;
                ImageView ivSummaryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivSummaryIcon != null) {
                    id = R.id.layout_main;
                    FrameLayout layoutMain = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutMain != null) {
                        id = R.id.ll_news;
                        LinearLayout llNews = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llNews != null) {
                            id = R.id.ll_summary;
                            LinearLayout llSummary = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llSummary != null) {
                                id = R.id.news_divider;
                                // Kept as a plain View with no cast, so any view type with this id
                                // is accepted.
                                View newsDivider = ViewBindings.findChildViewById(rootView, id);
                                if (newsDivider != null) {
                                    id = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = R.id.slider;
                                        MaterialDrawerSliderView slider = (MaterialDrawerSliderView) ViewBindings.findChildViewById(rootView, id);
                                        if (slider != null) {
                                            id = R.id.summary_include;
                                            // Found as a plain View and handed whole to the nested
                                            // binding, which does its own lookups inside it.
                                            View summaryInclude = ViewBindings.findChildViewById(rootView, id);
                                            if (summaryInclude != null) {
                                                // The include tag's id replaces the id of the included root, so the
                                                // summary root is found as summary_include and bound by its own class.
                                                AccountSummaryBinding binding_summaryInclude = AccountSummaryBinding.bind(summaryInclude);
                                                id = R.id.toolbar;
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                if (toolbar != null) {
                                                    id = R.id.toolbar_title;
                                                    TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (toolbarTitle != null) {
                                                        id = R.id.tv_private_news;
                                                        TextView tvPrivateNews = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvPrivateNews != null) {
                                                            id = R.id.tv_pub_news;
                                                            TextView tvPubNews = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvPubNews != null) {
                                                                // The root is cast only on success, after every child was found.
                                                                return new ActivityMainBinding((DrawerLayout) rootView, bottomNav, container, ivSummaryIcon, layoutMain, llNews, llSummary, newsDivider, progressBar, slider, binding_summaryInclude, toolbar, toolbarTitle, tvPrivateNews, tvPubNews);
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
