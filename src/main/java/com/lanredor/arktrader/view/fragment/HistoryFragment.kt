/*
 * Shows a list of History entries for a chosen period and lets the user narrow it by text search
 * or by symbol. A tab selection stores the period index in AppManager. getHistory turns that index
 * into a "yyyy-MM-dd HH:mm:ss" start bound, and fetchHistories passes the start and end bounds to
 * HistoryViewModel. The observed result refills the adapter, keeps an unfiltered copy, and
 * rebuilds the symbol list used by the script filter dialog. The custom period fetches nothing by
 * itself: it waits for the OK button and uses dates picked into the shared Calendar cal.
 */
package com.lanredor.arktrader.view.fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.HistoryType
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.databinding.HistoryFragmentBinding
import com.lanredor.arktrader.databinding.PopupHistoryScriptFilterBinding
import com.lanredor.arktrader.interfaces.FilterItemClickListener
import com.lanredor.arktrader.view.adapter.HistoryAdapter
import com.lanredor.arktrader.view.adapter.ScriptFilterAdapter
import com.lanredor.arktrader.view.viewmodel.HistoryViewModel
import com.gigamole.navigationtabstrip.NavigationTabStrip
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as the period tab listener, the click listener for the OK button and the item listener for
 * the script filter dialog.
 */
class HistoryFragment : BaseFragment(), NavigationTabStrip.OnTabStripSelectedIndexListener, View.OnClickListener,
    FilterItemClickListener {

    private lateinit var binding: HistoryFragmentBinding
    private lateinit var viewModel: HistoryViewModel
    private lateinit var mAdapter: HistoryAdapter
    private var mHistoryList = listOf<History?>()
    /**
     * Gives the date-only form used for the week and month start dates and for the text of the
     * date fields; it uses the device's default time zone.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private lateinit var mFilterAdapter : ScriptFilterAdapter
    private lateinit var mFilterDialog : AlertDialog

    /**
     * fromDate and toDate hold the bounds sent to the view model; an empty fromDate means a custom
     * period with no start date picked yet.
     */
    var fromDate = ""
    var toDate = ""
    var filterTypes = arrayOf(
        ATraderApp.appContext.getString(R.string.history_type),
        ATraderApp.appContext.getString(R.string.script_filter)
    )
    /**
     * Index 0 is always the "all" label, followed by the money label and currency names in
     * first-seen order, with no duplicates; ScriptFilterAdapter reports clicks by index into this
     * list.
     */
    private val symbolsList = ArrayList<String>()
    /**
     * An unfiltered copy of the last fetched list; the script filter always selects from this
     * copy, not from the adapter's current data.
     */
    private val baseScriptList = ArrayList<History>()

    companion object {
        fun newInstance() = HistoryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.let { setTitle(it.getString(R.string.history)) }
        toolBar()?.text = activity?.getString(R.string.history)
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        binding.bOK.setOnClickListener(this)
        setUpViews()
        initObservers()
        binding.tabPeriod.onTabStripSelectedIndexListener = this
        // After the tab is restored, the today query below is still issued unconditionally.
        binding.tabPeriod.setTabIndex(AppManager.instance.historyPeriodIndex, true)

        val c = Calendar.getInstance()
        // Today's date is taken in GMT+3, so near midnight the start date can differ from the
        // device's local date. The date is formatted in the calendar's own zone.
        c.timeZone = TimeZone.getTimeZone("GMT+3")
        fromDate = String.format(Locale.ENGLISH, "%tF 00:00:00", c)
        fetchHistories(fromDate)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment resumes, so the keyboard opened by the search field does not
        // stay open.
        ATraderApp.appContext.hideKeyboardFrom(binding.searchHistory)
    }

    override fun onPause() {
        super.onPause()
        // Resetting the index to 0 means the next time this fragment is shown, getHistory starts
        // from the today period rather than the last tab chosen.
        AppManager.instance.historyPeriodIndex = 0
        binding.tabPeriod.setTabIndex(AppManager.instance.historyPeriodIndex, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refetches for the stored period whenever the fragment becomes visible again after being
        // hidden.
        if (!hidden){
            getHistory()
        }
    }

    fun setUpViews() {
        mAdapter = HistoryAdapter()
        with(binding.rvHistory) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        binding.searchHistory.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke runs the adapter's filter over its current data; returning false
                // leaves the default SearchView handling in place.
                mAdapter.filter.filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })

        // Both date listeners write into the same cal. Each picker therefore opens on whichever
        // day was picked last, whether that was a start or an end date.
        val fromDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateStartDate()
            }
        }
        // The picker is shown on ATraderApp.mainActivity, with cal's current date as the initial
        // selection.
        binding.etStartDate.setOnClickListener(View.OnClickListener {
            DatePickerDialog(
                ATraderApp.mainActivity,
                fromDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        })

        val endDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateEndDate()
            }
        }
        binding.etEndDate.setOnClickListener(View.OnClickListener {
            DatePickerDialog(
                ATraderApp.mainActivity,
                endDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        })
    }

    private fun initObservers() {
        // While progress is shown, FLAG_NOT_TOUCHABLE makes the window ignore touches until a
        // false value clears the flag.
        viewModel.mShowProgressBar.observe(viewLifecycleOwner, Observer {
            if (it){
                binding.progressBar.visibility = View.VISIBLE
                activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else {
                binding.progressBar.visibility = View.GONE
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        })
        viewModel.mShowApiError.observe(viewLifecycleOwner, Observer {
            // An API error only hides the bar; the touch flag is cleared only by the progress
            // observer.
            binding.progressBar.visibility = View.GONE
        })
        // Each new list replaces the copy, the adapter data and the symbol list. For example,
        // entries named A, B, A plus a MONEY entry with an empty name give [all, A, B, money]. An
        // empty-named entry of any other type adds nothing.
        viewModel.historyList().observe(viewLifecycleOwner, Observer {
            baseScriptList.clear()
            baseScriptList.addAll(it)
            mAdapter.setData(it)
            symbolsList.clear()
            symbolsList.add(getString(R.string.history_all))
            it.forEach{ item ->
                if (item.currencyName.isEmpty() && item.historyType == HistoryType.MONEY.value && !symbolsList.contains(getString(R.string.history_money))){
                    symbolsList.add(getString(R.string.history_money))
                }else if (item.currencyName.isNotEmpty()){
                    if (!symbolsList.contains(item.currencyName)){
                        symbolsList.add(item.currencyName)
                    }
                }
            }
        })
    }

    /**
     * With no end given, the bound defaults to a far-future stamp; the value actually used is
     * stored in toDate for later OK clicks.
     */
    private fun fetchHistories(from: String, to: String = "") {
        toDate = "9999-12-31 23:59:59"
        if (to.isNotEmpty()) toDate = to
        viewModel.getHistory(from, toDate)
    }

    fun refreshHistoryList() {
        viewModel.setHistoryList()
    }

    override fun onEndTabSelected(title: String?, index: Int) {

    }

    /**
     * Switching tabs hides the custom date row, clears the search text and empties the list before
     * the new period is loaded.
     */
    override fun onStartTabSelected(title: String?, index: Int) {
        binding.llCustomDay.visibility=View.GONE
        binding.searchHistory.setQuery("", false)
        mAdapter.setData(emptyList())
        AppManager.instance.historyPeriodIndex = index
        getHistory()
    }

    fun getHistory(){
        // Index 0 is today, 1 is week, 2 is month, 3 is custom and 4 is total; only 3 shows the
        // custom row and skips the fetch.
        when(AppManager.instance.historyPeriodIndex){
            0 -> {//today
                val c = Calendar.getInstance()
                c.timeZone = TimeZone.getTimeZone("GMT+3")
                fromDate = String.format(Locale.ENGLISH, "%tF 00:00:00", c)
                fetchHistories(fromDate)
            }
            1 -> {//week
                val c = Calendar.getInstance()
                // The start is midnight, in the device's zone, of the day seven days before now;
                // the month case uses 30 days, not a calendar month.
                c.add(Calendar.DATE, -7)
                val date = c.time
                fromDate = "${dateFormat.format(date)} 00:00:00"
                fetchHistories(fromDate)
            }
            2 -> {//month
                val c = Calendar.getInstance()
                c.add(Calendar.DATE, -30)
                val date = c.time
                fromDate = "${dateFormat.format(date)} 00:00:00"
                fetchHistories(fromDate)
            }
            4 -> {//total
                fetchHistories("2000-01-01 00:00:00")
            }
            3 -> {//custom
                binding.llCustomDay.visibility=View.VISIBLE
                // With no start date picked, OK asks for one instead of reusing the last period's.
                fromDate = ""
                // The fields hold yyyy-MM-dd text written by updateStartDate and updateEndDate, so
                // the time of day is appended here. An empty end field leaves toDate at its
                // previous value.
                if (binding.etStartDate.text.isNotEmpty()){
                    fromDate = "${binding.etStartDate.text} 00:00:00"
                }
                if (binding.etEndDate.text.isNotEmpty()){
                    toDate = "${binding.etEndDate.text} 23:59:59"
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bOK -> {
                // On OK, an empty end bound becomes the far-future stamp. A missing start shows an
                // alert and skips the fetch.
                var to = toDate.trim()
                if (toDate.isEmpty()) to = "9999-12-31 23:59:59"
                if (fromDate.isEmpty()){
                    val alertDialog = AlertDialog.Builder(activity)
                    alertDialog.setTitle(AppManager.instance.currentServerName)
                    alertDialog.setMessage("Please input the start and end date.")
                    alertDialog.setNegativeButton(getString(R.string.btn_ok), null)
                    alertDialog.show()
                }else {
                    fetchHistories(fromDate.trim(), to)
                }
            }
        }
    }
    /**
     * Initialised to the current time when the fragment is constructed; both pickers and both
     * update methods read and write this one instance.
     */
    var cal = Calendar.getInstance()

    fun updateStartDate(){
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // The time is reset to 00:00:00 so fromDate covers the whole picked day; the field shows
        // only the date part.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0,0,0)
        fromDate = format.format(cal.time)
        binding.etStartDate.setText(dateFormat.format(cal.time))
    }

    fun updateEndDate(){
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // The time is set to 23:59:59 so the picked end day is included in full.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23,59,59)
        toDate = format.format(cal.time)
        binding.etEndDate.setText(dateFormat.format(cal.time))
    }

    fun clickFilter(v:View){
        // Offers two choices: the history type filter, handled by the view model, and the symbol
        // filter dialog.
        val popup = PopupMenu(ATraderApp.appContext, v)
        popup.menuInflater.inflate(R.menu.menu_history_type, popup.menu)
        val typeItem = popup.menu.findItem(R.id.item_type)
        val scriptItem = popup.menu.findItem(R.id.item_script_filter)
        typeItem.title = getString(R.string.history_type)
        scriptItem.title = getString(R.string.script_filter)
        popup.setOnMenuItemClickListener {
            when(it.itemId){
                R.id.item_script_filter -> {
                    showScriptFilterDialog()
                }
                R.id.item_type -> {
                    activity?.let { it1 -> viewModel.showFilterDialog(layoutInflater, it1) }
                }
            }
            // Returning true for every item, including unmatched ones, consumes the click.
            true // ---> true: Consume the event. false: Indicate that the event should continue to be propagated.
        }
        popup.show()
    }
    fun showScriptFilterDialog(){
        // A new binding and adapter are built on each call, so the dialog always lists the current
        // symbolsList.
        val mPopupBinding = PopupHistoryScriptFilterBinding.inflate(layoutInflater)
        mFilterAdapter = ScriptFilterAdapter(symbolsList, this)
        with(mPopupBinding.rvScript){
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mFilterAdapter
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // This needs an attached activity; when activity is null, the !! throws.
        mFilterDialog  = activity?.let {
            val builder = AlertDialog.Builder(it)
            // show() returns the created dialog, which is kept so that a cell click can dismiss
            // it.
            builder.setView(mPopupBinding.root).show()
        }!!
        mFilterAdapter.notifyDataSetChanged()
    }

    /**
     * Index 0 restores the full list. Any other symbol keeps only the entries whose currencyName
     * matches it exactly.
     */
    override fun onCellClickListener(symbol: String, index: Int) {
        mFilterDialog.dismiss()
        var item = symbol
        // The money label is compared ignoring case and maps to an empty currency name, so it
        // selects every entry with an empty currencyName, whatever its type.
        if (item.equals(getString(R.string.history_money), true)) item = ""
        if (index == 0) mAdapter.setData(baseScriptList)
        else {
            val items = ArrayList<History>()
            baseScriptList.forEach {
                if (it.currencyName == item) items.add(it)
            }
            mAdapter.setData(items)
        }
    }

}
