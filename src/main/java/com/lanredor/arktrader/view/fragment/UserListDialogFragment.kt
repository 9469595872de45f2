/*
 * Shows the accounts from UserRepository.accounts in a bottom sheet. Tapping a row flips that
 * User's isSelected flag, and the selected accounts are published to a DoTradeViewModel shared
 * with the host activity. When the view is created, the adapter gets toggleAccountSelection as its
 * row callback, users already flagged seed the selection, and an observer on selectedAccounts
 * shows the count. Typing in the search box expands the sheet and gives the adapter a list
 * filtered by full name or accountId.
 */
package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.FragmentUserListDialogBinding
import com.lanredor.arktrader.view.adapter.TradeAccountAdapter
import com.lanredor.arktrader.view.viewmodel.DoTradeViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

class UserListDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentUserListDialogBinding? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TradeAccountAdapter
    private val userlist: ArrayList<User> = UserRepository.accounts

    private var selectedList: ArrayList<User> = arrayListOf()
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the selection outlives this sheet and is visible to other
     * fragments of the same activity.
     */
    val viewModel by activityViewModels<DoTradeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        fun newInstance(): UserListDialogFragment {
            return UserListDialogFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = binding.rvUsers
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter is handed toggleAccountSelection as its callback for row taps.
        adapter = context?.let { TradeAccountAdapter(userlist, it, ::toggleAccountSelection) }!!
        recyclerView.adapter = adapter

        adapter.notifyDataSetChanged()

        // collect the accounts that are already selected.
        selectedList.addAll(userlist.filter { it.isSelected })
        // Publishing right away lets the observer below show the starting count before any tap.
        viewModel.setSelectedAccounts(selectedList)

        // The listener object implements both the AppCompat and platform query listener types;
        // only text changes filter, so results update on every keystroke.
        binding.searchAccounts.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener,
            android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(msg: String): Boolean {
                filter(msg)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })


        binding.backImg.setOnClickListener {
           dismiss()
        }

        // Observes with the fragment as lifecycle owner; backImg becomes visible once one or more
        // accounts are selected and is not hidden again here.
        viewModel.selectedAccounts.observe(this) {
            val selectedSize = it.size
            binding.selectedTxt.text = selectedSize.toString()
            binding.selectedTxt.visibility = View.VISIBLE
            if (selectedSize >= 1) {
                binding.backImg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Flips the flag on the first user with this id, then rebuilds selectedList from every flag
     * rather than adding or removing one entry, so its order follows userlist.
     */
    private fun toggleAccountSelection(accountId:String){
            userlist.firstOrNull { it.id == accountId }?.isSelected = !userlist.firstOrNull { it.id == accountId }!!.isSelected
            selectedList = ArrayList(userlist.filter { it.isSelected })
            viewModel.setSelectedAccounts(selectedList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun filter(charSearch: String) {
        // The binding root's parent is the sheet container, and it is forced to expanded on each
        // query change.
        val bottomSheet = binding.root.parent as View
        val sheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val list: ArrayList<User> = arrayListOf()

        // A user matches when the lowercased "first last" contains the lowercased query, so "ann"
        // matches "Anna Lee"; the !list.contains check stops a user who matches both ways from
        // being added twice.
        for (acc in userlist) {
            if ((acc.firstName + " " + acc.lastName).lowercase(Locale.ROOT)
                    .contains(charSearch.lowercase(Locale.ROOT))
            ) {
                list.add(acc)
            }
            // if user search by account accountId then it should add this user to list.
            if (acc.accountId
                    .contains(charSearch.lowercase(Locale.ROOT)) && !list.contains(acc)
            ) {
                list.add(acc)
            }
        }
        // INVISIBLE rather than GONE keeps the error view's space in the layout.
        if (list.isEmpty()) {
            binding.searchError.visibility = View.VISIBLE
        } else {
            binding.searchError.visibility = View.INVISIBLE
        }
        adapter.filterList(list)
    }
}
