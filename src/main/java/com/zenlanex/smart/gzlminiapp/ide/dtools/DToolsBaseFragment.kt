/*
 * The page's view is built in code: a vertical column of the subclass's content over a row of two
 * buttons. Each button calls its subclass handler and removes this fragment from its parent
 * fragment manager only when that returns true; false keeps the page open.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * A page of the developer tools: the subclass's content above a cancel and a positive
 * button. A click handler that returns true closes the page. The pages of one activity share one
 * DToolsViewModel.
 */
abstract class DToolsBaseFragment : Fragment() {

    /**
     * Made on first use from the activity's ViewModel store, so it needs the fragment attached;
     * requireActivity throws before that.
     */
    protected val viewModel: DToolsViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(DToolsViewModel::class.java)
    }

    abstract fun getPositiveButtonText(): String

    abstract fun getContentView(parent: ViewGroup): View

    abstract fun onPositiveClick(): Boolean

    abstract fun onNegativeClick(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = LinearLayout(requireContext())
        page.orientation = LinearLayout.VERTICAL
        page.addView(getContentView(page))
        val buttons = LinearLayout(requireContext())
        buttons.addView(Button(requireContext()).apply {
            text = "cancel"
            setOnClickListener { if (onNegativeClick()) close() }
        })
        buttons.addView(Button(requireContext()).apply {
            text = getPositiveButtonText()
            setOnClickListener { if (onPositiveClick()) close() }
        })
        page.addView(buttons)
        return page
    }

    /**
     * commitAllowingStateLoss lets a click still remove the page after the activity saved its
     * state, where commit would throw.
     */
    private fun close() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
