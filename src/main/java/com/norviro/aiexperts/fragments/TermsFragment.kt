/*
 * Loads one of two web pages into a WebView under a matching title, picked by a flag shared by
 * every instance of this fragment. That flag must be set through setTerms before the view is
 * created, because onCreateView reads it only once. The close button pops the navigation back
 * stack.
 */
package com.norviro.aiexperts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.norviro.aiexperts.R
import com.norviro.aiexperts.databinding.FragmentTermsBinding

/** Shows the terms of use or the privacy policy, as chosen by setTerms before navigating here. */
class TermsFragment : Fragment() {
    private var _binding: FragmentTermsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTermsBinding.inflate(inflater, container, false)
        binding.title.setText(if (isTerms) R.string.setting3 else R.string.setting4)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.termWebView.webViewClient = WebViewClient()
        binding.termWebView.loadUrl(getString(if (isTerms) R.string.termsURL else R.string.privacyURL))
        binding.close.setOnClickListener { findNavController().popBackStack() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to a destroyed view while it stays on the
        // back stack.
        _binding = null
    }

    companion object {
        /**
         * Kept in the companion, so every instance shares it; true selects the terms page and is
         * the default.
         */
        private var isTerms = true

        fun setTerms(isTerms: Boolean) {
            this.isTerms = isTerms
        }
    }
}
