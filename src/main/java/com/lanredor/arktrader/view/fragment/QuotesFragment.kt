package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.databinding.QuotesFragmentBinding
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.adapter.QuotesAdapter
import com.lanredor.arktrader.view.viewmodel.QuotesViewModel

/**
 * The watched symbols of QuotesViewModel, following the live feed: the view model observes
 * JedisClient while the screen is resumed. Edit mode shows check boxes; done keeps the checked
 * symbols as the watch list. A tap on a symbol charts it.
 */
class QuotesFragment : BaseFragment() {

    private lateinit var binding: QuotesFragmentBinding
    private lateinit var viewModel: QuotesViewModel
    private lateinit var mAdapter: QuotesAdapter
    private var mMenu: Menu? = null
    private var actionMode: ActionMode? = null

    /**
     * Reads viewModel, so it must not be read before onViewCreated.
     */
    val isFavList: Boolean
        get() = viewModel.isFavList

    companion object {
        fun newInstance() = QuotesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        setTitle(getString(R.string.quotes))
        binding = QuotesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so edit mode and the list survive a new view.
        viewModel = ViewModelProvider(this).get(QuotesViewModel::class.java)
        // The id is set before switching, so the chart screen finds the new symbol when it loads
        // or is notified.
        mAdapter = QuotesAdapter { symbol ->
            ChartDataRepository.chartSymbolId = symbol.id.toString()
            (activity as? MainActivity)?.switchToChart()
        }
        // Edit mode carries over to a recreated view.
        mAdapter.isEditing = viewModel.isEditing
        with(binding.rvQuotes) {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            // No item animator, so rows redraw without change animations.
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // Each emission replaces the adapter's list and redraws every row.
        viewModel.symbolsList.observe(viewLifecycleOwner) { mAdapter.symbols = it }
    }

    override fun onResume() {
        super.onResume()
        // Symbols added meanwhile (AddSymbolActivity) show on return.
        if (!viewModel.isEditing) viewModel.initSymbolsList()
        // The view model follows the feed only while this screen is resumed.
        JedisClient.addObserver(viewModel)
    }

    override fun onPause() {
        super.onPause()
        JedisClient.deleteObserver(viewModel)
    }

    /** Reloads the watched symbols, e.g. after SymbolsRepository has fetched them again. */
    fun refreshSymbols() {
        // This can be called before the view exists; it does nothing until then.
        if (::viewModel.isInitialized) viewModel.initSymbolsList()
    }

    fun setMenu(menu: Menu) {
        mMenu = menu
        // The menu may arrive before or after the view; the edit items follow the current mode
        // either way.
        updateEditItems()
    }

    /**
     * Enters edit mode, or leaves it: done keeps the checked symbols as the watch list
     * (SymbolsRepository.setSymbolsToSharedPref) and the account's favourites, and shows that list again.
     */
    fun setEditing() {
        // Outside MainActivity, entering or leaving edit mode does nothing.
        val ma = activity as? MainActivity ?: return
        if (!viewModel.isEditing) {
            viewModel.isEditing = true
            actionMode = ma.startSupportActionMode(ma.ActionBarCallBack())
        } else {
            // This runs first, so the copy below reads the set just saved.
            SymbolsRepository.setSymbolsToSharedPref()
            // The kept set is also the logged-in account's favourites list (favFilter).
            ATraderApp.prefs.push(AppManager.instance.loggedInUserId, ATraderApp.prefs.pull("SYMBOL_IDS", ""))
            viewModel.isEditing = false
            actionMode?.finish()
            // Cleared so the next edit starts a fresh action mode.
            actionMode = null
            // Reloading shows the saved list without the unchecked symbols.
            viewModel.initSymbolsList()
        }
        // Redraws the rows with or without their check boxes.
        mAdapter.isEditing = viewModel.isEditing
        // Edit is hidden while editing and shown again after done.
        mMenu?.findItem(R.id.edit)?.isVisible = !viewModel.isEditing
        updateEditItems()
    }

    /** Checks or unchecks every listed symbol (edit mode's check all / uncheck all). */
    fun setCheckBoxesVal(value: Boolean) {
        // The checks are written into the Symbol objects themselves, then every row is redrawn.
        for (symbol in mAdapter.symbols) symbol.isChecked = value
        mAdapter.notifyDataSetChanged()
    }

    /** Switches between the watch list and the favourites list kept under the user's id. */
    fun setFavList() {
        // Edit mode is left as it is; only the list shown changes.
        viewModel.isFavList = !viewModel.isFavList
        viewModel.initSymbolsList()
    }

    /** Done, check all and uncheck all are shown in edit mode only. */
    private fun updateEditItems() {
        // Before the view exists this is false, so a menu set early shows no edit items.
        val editing = ::viewModel.isInitialized && viewModel.isEditing
        mMenu?.findItem(R.id.done)?.isVisible = editing
        mMenu?.findItem(R.id.checkAll)?.isVisible = editing
        mMenu?.findItem(R.id.uncheckAll)?.isVisible = editing
    }
}
