package com.lanredor.arktrader.view.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanredor.arktrader.view.MainActivity

/**
 * Common helpers of the main screen's fragments: the screen title, shown also in the toolbar's title
 * view. MainActivity hides and shows its fragments, so a fragment shown again puts its title back.
 */
open class BaseFragment : Fragment() {

    /**
     * The title is remembered so onHiddenChanged can put it back.
     */
    private var title: String? = null

    fun setTitle(title: String) {
        this.title = title
        // The title goes both to the activity and to the toolbar's own title view.
        activity?.title = title
        toolBar()?.text = title
    }

    /** The title view of MainActivity's toolbar, or null under any other host. */
    fun toolBar(): TextView? = (activity as? MainActivity)?.toolBarText

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The title is restored only on being shown, and only if one was set before.
        if (!hidden) title?.let { setTitle(it) }
    }
}

/** Hides the soft keyboard shown for [view]; BaseActivity.hideKeyboardFrom uses it too. */
fun Context.hideKeyboardFrom(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The window token comes from view, so view must be attached to a window.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
