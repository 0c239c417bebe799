/*
 * Shows the user's reward point balance and a paged list of rewards, and opens a reward's detail
 * screen when an item is tapped. setupObserver runs one coroutine that fetches the balance once
 * and then collects the rewards flow. Because collectLatest does not return while the flow is
 * active, the balance is read again only when the job is restarted. That restart happens when the
 * detail screen returns RESULT_OK. The adapter's refresh load state drives the progress bar.
 */
package com.d2d.app.ui.points

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PointsFragment : Fragment() {
    private val vm: PointsViewModel by viewModel()

    /**
     * Holds the running collection so it can be cancelled before a new one starts; otherwise two
     * collectors would feed the same adapter.
     */
    private var observerJob: Job? = null

    val voucherDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Restarts the collection on the view's lifecycle scope; the earlier one is
                // cancelled first.
                setupObserver()
            }
        }

    /**
     * Tapping an item passes it under the "promo" key with isPromoScreen set to false, and its
     * result comes back to voucherDetailLauncher.
     */
    private val adapter: PointsAdapter by lazy {
        PointsAdapter { data ->
            voucherDetailLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.promoDetailsFragment,
                bundleOf("promo" to data, "isPromoScreen" to false),
                false
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.points_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupView()
        setupObserver()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Back finishes the whole host activity instead of popping this fragment.
            requireActivity().finish()
        }
    }

    private fun setupView() {
        requireView().findViewById<ConstraintLayout>(R.id.view_voucher_btn).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(), R.id.voucherFragment
            )
        }

        requireView().findViewById<RecyclerView>(R.id.reward_list).adapter = adapter
        adapter.addLoadStateListener {
            // The listener can fire while the fragment has no view, and requireView would then
            // throw.
            if (view == null) return@addLoadStateListener
            val progress = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            // Only the initial or refresh load shows the spinner; appending later pages does not.
            progress.isVisible = it.refresh is LoadState.Loading
        }
    }

    private fun setupObserver() {
        observerJob?.cancel()
        observerJob = viewLifecycleOwner.lifecycleScope.launch {
            // A null balance leaves the text as the layout set it; toInt drops any fraction, so
            // 12.9 shows as "12".
            vm.getUserPoints()?.run {
                requireView().findViewById<TextView>(R.id.reward_points).text = "${amount.toInt()}"
            }

            // If a new PagingData arrives, collectLatest cancels work on the previous one.
            vm.getRewards().collectLatest {
                adapter.submitData(lifecycle, it)
            }
        }
    }
}
