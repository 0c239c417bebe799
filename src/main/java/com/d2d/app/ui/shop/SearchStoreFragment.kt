/*
 * Searches stores by typed text around a location passed in the navigation args, and shows the
 * results as a paged list. Each text change goes to doSearch. doSearch cancels the previous job,
 * waits one second, then collects ShopViewModel's paging flow into storeAdapter. The adapter's
 * load-state listener then chooses between the list, the empty view and the progress bar. Tapping
 * a store opens the shop info screen for a result, and an OK result calls done(). setupView must
 * store the location in the view model before any search, because doSearch reads it from there.
 */
package com.d2d.app.ui.shop

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchStoreFragment : Fragment() {

    private val args: SearchStoreFragmentArgs by navArgs()
    private val vm: ShopViewModel by viewModel()
    /**
     * Holds the one pending search; each new query cancels it, so only the latest text's delay and
     * collection keep running.
     */
    private var searchJob: Job? = null

    /**
    ⚙️ 서브 화면에서 결과를 받기 위한 Launcher 설정
     StartActivityForResult 를 통해 결과를 받는 형식
     **/
    private val storeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK){
            // Only an OK result from the store screen triggers done(); any other result code
            // leaves this search screen as it is.
            done()
        }
    }

    /**
     * Built lazily on first use in setupView. A click sends store.id as "storeId" to
     * shopInfoFragment through storeLauncher, so the result comes back to the callback above.
     */
    private val storeAdapter: StoreListAdapter by lazy {
        StoreListAdapter { store ->
            storeLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.shopInfoFragment,
                bundleOf("storeId" to store.id),
                false
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.search_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
        setupObserver()
    }

    private fun setupToolbar() {
        // The navigation icon finishes the whole host activity rather than popping back one
        // fragment.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish() // 액티비티 종료
        }

        requireView().findViewById<TextView>(R.id.title).apply {
            text = args.menu.title
        }
    }

    private fun setupView() {
        // This must run before the first search, because doSearch stops without querying when
        // vm.currentLocation is null.
        vm.currentLocation = args.currentLatLng

        requireView().findViewById<TextInputEditText>(R.id.search_edit).setFocusableInTouchMode(true)
        requireView().findViewById<TextInputEditText>(R.id.search_edit).requestFocus()
        requireView().findViewById<TextInputEditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val currentTextLength = s.toString().length
                // Clearing the field hides the list here, and doSearch hides it again on every
                // change until new data arrives.
                if (currentTextLength == 0){
                    requireView().findViewById<RecyclerView>(R.id.search_list).visibility = View.GONE
                }
                requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility = View.GONE
                // If "a" then "ab" are typed within one second, the job for "a" is cancelled
                // during its delay and only "ab" is queried.
                doSearch(s.toString())
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    if(s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<RecyclerView>(R.id.search_list).apply {
            adapter = storeAdapter
        }

        // Runs on every load-state change. Only non-Loading refresh states update the views, based
        // on the edit text's length and the adapter's item count.
        storeAdapter.addLoadStateListener { loadStates ->
            when (loadStates.refresh) {
                is LoadState.Loading -> {
                    // 로딩 중일 때는 아무것도 하지 않고 기다립니다.
                }
                else -> {
                    // 로딩이 아닐 때만 결과에 따라 UI를 변경합니다.
                    val val_count = requireView().findViewById<TextInputEditText>(R.id.search_edit).length()
                    val isSearching = val_count > 0
                    // For example, text "x" with 0 items hides the list and shows the empty view,
                    // while empty text hides both.
                    val isEmpty = storeAdapter.itemCount == 0

                    // 검색 결과가 있고 리스트가 비어있지 않을 때만 보여줍니다.
                    requireView().findViewById<RecyclerView>(R.id.search_list).visibility =
                        if (!isEmpty && isSearching) View.VISIBLE else View.GONE

                    requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility =
                        if (isEmpty && isSearching) View.VISIBLE else View.GONE

                    // Within this branch refresh is never Loading, so this line always sets the
                    // progress bar to GONE.
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                        if (loadStates.refresh is LoadState.Loading && isSearching) View.VISIBLE else View.GONE

                }
            }

        }
    }

    private fun doSearch(q: String) {

        requireView().findViewById<RecyclerView>(R.id.search_list).visibility = View.GONE
        // Cancelling before the empty check means that clearing the field also stops a search that
        // is still waiting.
        searchJob?.cancel()

        if (q.isEmpty()) {
            return
        }

        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE

        /** 코루틴 예외 처리
         *  launch에 CoroutineExceptionHandler를 추가하면
         *   코루틴 내부의 모든 예외가 이 핸들러로 전달되어 안전하게 처리됩니다. */

        val handler = kotlinx.coroutines.CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            showSearchError()
        }

        // Launching in the view lifecycle scope cancels the search when the fragment's view is
        // destroyed.
        searchJob = viewLifecycleOwner.lifecycleScope.launch(handler) {
            // A one-second wait before querying, during which a newer keystroke can cancel this
            // job.
            delay(1000) // 스로틀링 처리
            val currentLocation = vm.currentLocation ?: run {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                return@launch
            }

            // collectLatest cancels the work for an older PagingData when a newer one is emitted,
            // so the adapter gets the newest data.
            vm.getStorePagingList(currentLocation, q,args.menu.dataId)
                .collectLatest { pagingData ->
                    // 페이징 데이터를 어댑터에 전달합니다.
                    storeAdapter.submitData(pagingData)

                    // 검색어가 있을 때 리스트를 보여줍니다.
                    requireView().findViewById<RecyclerView>(R.id.search_list).visibility = if (q.length > 0) View.VISIBLE else View.GONE
                }

            // Reached only after the paging flow finishes collecting.
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        }
    }

    // 검색 에러 발생시 메시지 표시
    private fun showSearchError() {
        // Errors reuse the empty view; no separate error message is shown.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility = View.VISIBLE
    }

    private fun setupObserver() {

    }
}
