/*
 * Searches one store's products as the user types and shows them in a two-column paged grid, with
 * cart controls on each item. Each text change goes to doSearch, which cancels the previous search
 * held in searchJob, waits a second, then feeds the view model's paging flow into the adapter. A
 * load-state listener then decides whether the list, the empty view or the progress bar is shown.
 * Cart actions from the adapter's callbacks go to the view model, and each success or returning
 * activity ends in refreshCart. refreshCart reloads the store's cart items into the adapter and
 * redraws one row or all rows.
 */
package com.d2d.app.ui.product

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
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.done
import com.d2d.app.ext.getValueInDP
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchProductFragment : Fragment() {
    private val vm: ProductViewModel by viewModel()
    private val args: SearchProductFragmentArgs by navArgs()

    /**
     * Holds the pending or running search coroutine so the next keystroke can cancel it; null
     * until the first non-empty search.
     */
    private var searchJob: Job? = null

    /**
     * Opens the shop info screen for the tapped product's store. On RESULT_OK done() is called,
     * and the cart is reloaded whatever the result, since it may have changed on that screen.
     */
    private val storeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                done()
            }

            refreshCart()
        }

    /**
     * Opens the product detail screen so a variant can be picked; the result code is ignored and
     * the cart is always reloaded on return.
     */
    private val productDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshCart()
        }

    /**
     * Built on first access in setupView. The also block starts an initial cart load that uses
     * viewLifecycleOwner, so the adapter must not be touched before the view exists. The four
     * lambdas are passed by position: store tap, add, quantity change, remove.
     */
    private val productAdapter: ProductGridAdapter by lazy {
        ProductGridAdapter(
            { product ->
                storeLauncher.launchFragmentWithActivityLauncher(
                    requireContext(),
                    R.id.shopInfoFragment,
                    bundleOf("storeId" to product.store?.id),
                    false
                )
            },
            { product -> handleAddItem(product) },
            { product, qty -> handleItemQtyChange(product, qty) },
            { product -> handleItemRemove(product) }
        ).also { refreshCart() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.search_list_fragment, container, false)
    }

    /**
     * setupView needs the inflated view, since it looks up every widget through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupView()
        setupObserver()
    }

    private fun setupToolbar() {
        /* To setup toolbar back click */
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                // Back closes the whole hosting activity rather than popping this fragment.
                requireActivity().finish()
            }
        requireView().findViewById<TextView>(R.id.title).text = args.store?.name

        requireView().findViewById<TextInputEditText>(R.id.search_edit).hint =
            "Search products"

    }


    private fun setupView() {
        requireView().findViewById<TextInputEditText>(R.id.search_edit)
            .apply {
                isFocusableInTouchMode = true
                // Focus lands on the search field when the screen opens.
                requestFocus()
            }
        /* call afterTextChanged on api */
        requireView().findViewById<TextInputEditText>(R.id.search_edit).doAfterTextChanged { text ->
            if (text.toString().isEmpty())
                requireView().findViewById<RecyclerView>(R.id.search_list).isVisible = false

            requireView().findViewById<ConstraintLayout>(R.id.empty_view)
                .isVisible = false
            // Every change, including clearing the field, reaches doSearch so any earlier job is
            // cancelled; an empty query returns there, leaving the list hidden and the spinner
            // off.
            doSearch(text.toString())
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible =
                text.toString().isNotEmpty()
        }

        requireView().findViewById<RecyclerView>(R.id.search_list).setPadding(
            requireContext().getValueInDP(16f), 0, 0, 0
        )
        requireView().findViewById<RecyclerView>(R.id.search_list).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.search_list).adapter = productAdapter

        // Refresh states that are still loading return early, so this listener only sets the final
        // visibility. With text typed, a non-empty result shows the list and an empty one shows
        // the empty view; with no text both stay hidden.
        productAdapter.addLoadStateListener { state ->
            if (state.refresh is LoadState.Loading)
                return@addLoadStateListener
            val hasText =
                requireView().findViewById<TextInputEditText>(R.id.search_edit).length() > 0
            val isEmpty = (productAdapter.itemCount == 0)
            requireView().findViewById<RecyclerView>(R.id.search_list).isVisible =
                !isEmpty && hasText
            requireView().findViewById<ConstraintLayout>(R.id.empty_view)
                .isVisible = isEmpty && hasText
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible =
                state.refresh is LoadState.Loading && hasText
        }
    }

    private fun doSearch(q: String?) {
        // Cancelling first acts as a debounce: typing "a", "ab", "abc" within a second leaves only
        // the "abc" job to get past the delay and query.
        searchJob?.cancel()
        if (q.isNullOrEmpty())
            return
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
        // Errors from the query or its collection are printed and shown as the empty view with the
        // spinner hidden. Cancellation by a newer search does not reach this handler.
        val handler = CoroutineExceptionHandler { _, it ->
            it.printStackTrace()
            showSearchError()
        }
        searchJob = viewLifecycleOwner.lifecycleScope.launch(handler) {
            // Wait for the user to stop typing before querying
            delay(1000)
            // Scoped to the current store id with the typed text as the query; collectLatest drops
            // work on an older PagingData once a newer one arrives.
            vm.getProductByCategory(
                null,
                args.store?.id,
                q
            ).collectLatest {
                productAdapter.submitData(it)
                requireView().findViewById<RecyclerView>(R.id.search_list).isVisible =
                    q.isNotEmpty()
            }

            // Runs only after the flow completes; while the flow keeps emitting, visibility is
            // left to the load-state listener.
            requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
        }
    }

    private fun showSearchError() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
        requireView().findViewById<ConstraintLayout>(R.id.empty_view)
            .isVisible = true
    }

    /**
     * Products without attributes are added straight to the cart with quantity 1.
     */
    private fun handleAddItem(product: ProductDto) {
        // Products with attributes need a variant picked on the detail screen
        if (!product.productAttributes.isNullOrEmpty()) {
            productDetailLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.productDetailFragment,
                bundleOf("product" to product),
                true
            )
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            when (vm.addToCart(product, 1)) {
                // indexOf on the loaded snapshot picks the row to redraw. If the product is not
                // among the loaded items it yields -1, and refreshCart redraws every row instead.
                true -> refreshCart(productAdapter.snapshot().indexOf(product), false)
                false -> toast(vm.errorMsg ?: "Failed to add product to cart")
            }
        }
    }

    private fun handleItemQtyChange(product: ProductDto, qty: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // With no matching cart line there is nothing to update, so the change is dropped
            // without a message.
            val cartItem = getProductFromCart(product) ?: return@launch
            when (vm.updateProductQty(cartItem.id, qty)) {
                true -> refreshCart(productAdapter.snapshot().indexOf(product), false)
                false -> toast(vm.errorMsg ?: "Failed to update product qty")
            }
        }
    }

    private fun handleItemRemove(product: ProductDto) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cartItem = getProductFromCart(product) ?: return@launch
            when (vm.removeFromCart(cartItem.id)) {
                true -> refreshCart(productAdapter.snapshot().indexOf(product), false)
                false -> toast(vm.errorMsg ?: "Failed to update product qty")
            }
        }
    }

    /**
     * Fetches the store's cart and the product's detail on each call. For a product with
     * attributes it returns the first cart item whose product id matches any sibling. Otherwise it
     * returns the item with the same product id, or null if there is none.
     */
    private suspend fun getProductFromCart(product: ProductDto): CartItemDto? {
        val cartItems = vm.getAllCartItemsByStore(args.store?.id)
        val productDetail = vm.getProductById(product.id)

        // A product with attributes is in the cart as one of its sibling variants
        if (!product.productAttributes.isNullOrEmpty()) {
            return cartItems.firstOrNull { cartItem ->
                productDetail?.siblings?.firstOrNull { it.id == cartItem.product.id } != null
            }
        }
        return cartItems.firstOrNull { it.product.id == product.id }
    }

    /**
     * With the defaults it calls notifyDataSetChanged. Given a position it rebinds only that row,
     * with isRefresh as the change payload; for example refreshCart(3, false) becomes
     * notifyItemChanged(3, false).
     */
    private fun refreshCart(position: Int = -1, isRefresh: Boolean = true) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cartItems = vm.getAllCartItemsByStore(args.store?.id)
            productAdapter.apply {
                cartItemDto = cartItems
                if (position != -1)
                    notifyItemChanged(position, isRefresh)
                else
                    notifyDataSetChanged()
            }
        }
    }

    private fun setupObserver() {
    }
}
