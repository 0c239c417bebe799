/*
 * Shows a paged grid of products for the category and store passed as navigation arguments, and
 * lets the user add, remove or change the quantity of cart items from that grid. Paged product
 * data flows from the view model into the grid adapter. Cart contents are fetched separately and
 * stored on the adapter so each row can show its cart state. Every cart change goes through the
 * view model, then refreshCart reloads the store's cart and redraws either one row or the whole
 * grid. Returning from the product detail screen also reloads the cart.
 */
package com.d2d.app.ui.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductFragment : Fragment() {

    private val args by navArgs<ProductFragmentArgs>()

    private val vm by viewModel<ProductViewModel>()
    
    /**
     * Registered as a field so it exists before the fragment starts, which result launchers
     * require; any return from the detail screen reloads the cart, whatever the result code.
     */
    private val productDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshCart()
        }

    /**
     * Lazy, so it is built on first use in setupView; its apply block calls refreshCart, which
     * needs viewLifecycleOwner, so first access must come after the view is created.
     */
    private val productAdapter by lazy {
        ProductGridAdapter(
            action = { item ->
                productDetailLauncher.launchFragmentWithActivityLauncher(
                    requireContext(),
                    R.id.productDetailFragment,
                    bundleOf("product" to item),
                    true
                )
            },
            handleAdd = {
                handleAddToCart(it)
            },
            handleQtyChange = { item, qty ->
                handleQtyChange(item, qty)
            },
            handleRemove = { item ->
                handleRemoveFromCart(item)
            }).apply {
            // Loads the store's cart right after creation so rows can show quantities from the
            // start.
            refreshCart()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
        setupObserver()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }
        val title: TextView = requireView().findViewById(R.id.title)
        title.text = args.category?.name
    }

    private fun setupView() {
        val productList: RecyclerView = requireView().findViewById(R.id.product_list)
        productList.adapter = productAdapter
    }

    private fun setupObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished submitData when a newer PagingData arrives, and
            // collection ends with the view lifecycle; null category or store ids are passed
            // through unchanged.
            vm.getProductByCategory(args.category?.id, args.store?.id).collectLatest { data ->
                productAdapter.submitData(data)
            }
        }
    }

    private fun handleAddToCart(product: ProductDto) {
        // Products with attributes need an option chosen first, so they open the detail screen;
        // others are added directly with quantity 1.
        if (product.productAttributes?.isNotEmpty() == true) {
            //variable product take to product details and user will add from there
            productDetailLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.productDetailFragment,
                bundleOf("product" to product),
                true
            )
        } else {
            //Simple product you may directly add to cart
            viewLifecycleOwner.lifecycleScope.launch {
                val response = vm.addToCart(product, 1)
                if (response) {
                    // indexOf compares by equality against the loaded snapshot; if the product is
                    // not found it yields -1, and refreshCart then redraws the whole grid.
                    val position = productAdapter.snapshot().indexOf(product)
                    refreshCart(position, false)
                } else {
                    toast(vm.errorMsg ?: "Failed to add product to cart")
                }
            }
        }
    }

    private fun handleRemoveFromCart(product: ProductDto) {
        viewLifecycleOwner.lifecycleScope.launch {
            // If no matching cart item is found, nothing is sent and no toast is shown.
            getProductFromCart(product)?.let {
                val response = vm.removeFromCart(it.id)
                if (response) {
                    val position = productAdapter.snapshot().indexOf(product)
                    refreshCart(position, false)
                } else {
                    toast(vm.errorMsg ?: "Failed to update product qty")
                }
            }

        }
    }

    private fun handleQtyChange(product: ProductDto, qty: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            getProductFromCart(product)?.let {
                val response = vm.updateProductQty(it.id, qty)
                if (response) {
                    val position = productAdapter.snapshot().indexOf(product)
                    refreshCart(position, false)
                } else {
                    toast(vm.errorMsg ?: "Failed to update product qty")
                }
            }
        }
    }

    /**
     * For products with attributes, the cart holds a sibling variant rather than the product
     * itself, so this matches the first cart item whose product id equals any sibling id. For
     * example, siblings 11 and 12 with product 12 in the cart return that item. It returns null
     * when the details are null or nothing matches.
     */
    private suspend fun getProductFromCart(product: ProductDto): CartItemDto? {
        val cartItems = vm.getAllCartItemsByStore(args.store?.id)
        val productDetailDto = vm.getProductById(product.id)
        return if (product.productAttributes?.isNotEmpty() == true) {
            cartItems.firstOrNull { cartItem ->
                productDetailDto?.siblings?.firstOrNull {
                    it.id == cartItem.product.id
                } != null
            }
        } else {
            cartItems.firstOrNull { cartItem -> cartItem.product.id == product.id }
        }
    }

    /**
     * A position of -1 (the default) redraws every row; otherwise isRefresh is passed as the
     * payload for that single row, so cart actions pass false.
     */
    private fun refreshCart(position: Int = -1, isRefresh: Boolean = true) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cartItems = vm.getAllCartItemsByStore(args.store?.id)
            productAdapter.cartItemDto = cartItems
            if (position != -1) {
                productAdapter.notifyItemChanged(position, isRefresh)
            }else{
                productAdapter.notifyDataSetChanged()
            }
        }
    }
}
