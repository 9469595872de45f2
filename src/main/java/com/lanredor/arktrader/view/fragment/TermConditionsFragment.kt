package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.databinding.TermConditionsFragmentBinding
import com.lanredor.arktrader.interfaces.TermsClickListener

/**
 * The terms and conditions over the whole main layout. Accept and reject are reported to the host
 * activity as a TermsClickListener; accepting also closes this screen.
 */
class TermConditionsFragment : BaseFragment() {

    private lateinit var binding: TermConditionsFragmentBinding

    companion object {
        fun newInstance() = TermConditionsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // No title is set, so the title already shown stays.
        binding = TermConditionsFragmentBinding.inflate(inflater, container, false)
        binding.tvTerms.text = Constants.termsText
        binding.btnAccept.setOnClickListener {
            (activity as? TermsClickListener)?.termsAccepted()
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
        binding.btnReject.setOnClickListener {
            (activity as? TermsClickListener)?.termsRejected()
        }
        return binding.root
    }
}
