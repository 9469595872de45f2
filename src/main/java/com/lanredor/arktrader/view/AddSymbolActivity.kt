package com.lanredor.arktrader.view

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.R
import com.lanredor.arktrader.view.adapter.AddSymbolAdapter
import com.lanredor.arktrader.view.viewmodel.AddSymbolViewModel

/**
 * Symbol browser: a group opens its children, back steps up a level (and leaves at the top), the
 * search box filters, and a tap on a symbol adds it to the watch list. AddSymbolViewModel does the
 * work; this screen only shows its list.
 */
class AddSymbolActivity : BaseActivity() {

    private lateinit var viewModel: AddSymbolViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps one view model across rotation, so the current level and filter
        // survive it.
        viewModel = ViewModelProvider(this).get(AddSymbolViewModel::class.java)
        // The adapter gets the view model, so row taps go straight to it.
        val adapter = AddSymbolAdapter(viewModel)
        val searchView = SearchView(this).apply {
            queryHint = getString(R.string.search_symbols)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is passed on as an empty string. Clearing the box therefore
                    // filters with "".
                    viewModel.filterSymbols(newText ?: "")
                    return true
                }

                // false leaves submit to SearchView's default handling. Filtering already follows
                // each keystroke.
                override fun onQueryTextSubmit(query: String?): Boolean = false
            })
        }
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@AddSymbolActivity)
            this.adapter = adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchView)
            // Height 0 with weight 1 makes the list fill the space below the search box.
            addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Tied to this activity's lifecycle: updates arrive only while it is started and stop on
        // destroy.
        viewModel.getSymbolList().observe(this) { adapter.setData(it) }
    }

    override fun onBackPressed() {
        // page_count above zero means a group is open, so back steps up one level. At zero the
        // screen closes.
        if (viewModel.page_count > 0) viewModel.onBackPressed() else super.onBackPressed()
    }
}
