/*
 * Shows promotions in a two-column paged grid and opens a details screen, passing the tapped
 * promotion under the "promo" key. The paging adapter is created first, then looked up again to
 * attach a load-state listener that toggles the spinner and the empty layout. Promotions are
 * loaded only after every observer is in place, and they reload whenever the shared refresh
 * trigger fires. Promotions are marked as seen when the fragment pauses and on each refresh.
 */
package com.d2d.app.ui.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.swagger.models.PromotionDto
import com.d2d.app.ui.ShellViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromoFragment : Fragment() {

    private val vm: PromoViewModel by viewModel()
    private val vmShared: ShellViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.promo_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val list = requireView().findViewById<RecyclerView>(R.id.list)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = PromoAdapter(false) { promo: PromotionDto ->
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.promoDetailsFragment,
                bundleOf("promo" to promo)
            )
        }

        vm.unseenCount.observe(viewLifecycleOwner) {
            // observed only to keep the LiveData active
        }
        // This cast relies on the adapter assigned above, so that assignment must stay before this
        // line.
        val adapter = (view.findViewById(R.id.list) as RecyclerView).adapter as PromoAdapter

        adapter.addLoadStateListener {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                if (it.refresh is LoadState.Loading) View.VISIBLE else View.GONE

            // The empty layout shows only when no refresh is loading and the adapter holds zero
            // items. For example, a finished refresh with 0 items shows it, while the same refresh
            // still loading hides it.
            requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility =
                if ((requireView().findViewById(R.id.list) as RecyclerView).adapter!!.itemCount == 0 && it.refresh !is LoadState.Loading) View.VISIBLE else View.GONE
        }

        vm.items.observe(viewLifecycleOwner) {
            // Each new PagingData from the view model replaces the grid's contents.
            adapter.submitData(lifecycle, it)
        }

        vmShared.refreshTrigger.observe(viewLifecycleOwner) { refresh() }

        // The list stays empty until this call, because vm.items emits only after the trigger gets
        // a value.
        vm.load()

        // This shows the spinner right away, before the first load-state callback arrives.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    private fun refresh() {
        vm.load()
        markAsReadAll()
    }

    override fun onPause() {
        super.onPause()
        markAsReadAll()
    }

    /**
     * Each call asks the repository for a new LiveData and adds another observer bound to the view
     * lifecycle.
     */
    private fun markAsReadAll() {
        vm.markAllAsSeen().observe(viewLifecycleOwner) {
            // observed only to trigger the request
        }
    }
}
