/*
 * Shows the user's cart grouped by shop and lets them open a shop or product, change a quantity,
 * remove an item, or check out one shop's items. The cart is fetched through the view model in
 * setupObserver, which runs when the view is created, on every resume, and after each successful
 * quantity change or removal, so the adapter is refilled from fresh data each time. Quantity and
 * delete actions call the view model in the view lifecycle scope and show the view model's error
 * message, or a fallback text, when the call fails. Checkout starts an activity for a result and
 * closes this screen when that returns RESULT_OK.
 */
package com.d2d.app.ui.cart

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.bottomsheet.UpdateCartQuantityBottomSheet
import com.d2d.app.ext.done
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.CheckoutItems
import com.d2d.app.swagger.models.PatchCartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CartFragment : Fragment() {
    private val args: CartFragmentArgs by navArgs()
    private val vm: CartViewModel by viewModel()
    /**
     * Registered as a property initializer so the launcher exists before the fragment reaches
     * STARTED, which registerForActivityResult requires.
     */
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                done()
            }
        }

    /**
     * Lazy, so the adapter is created on first use, after args and context are available, and the
     * same instance is reused by every later setupObserver call.
     */
    private val cartAdapter by lazy {
        CartShopAdapter(viewShopAction = { shop ->
            if (args.storeId == null) {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(), R.id.shopInfoFragment, bundleOf("storeId" to shop.id)
                )
            } else {
                requireActivity().finish()
            }
        }, viewProductAction = { prod ->
            viewProductDetail(prod)
        }, updateQuantityAction = { cartItem ->
            UpdateCartQuantityBottomSheet(cartItem.quantity, cartItem.product.stockQuantity ?: 0) {
                onUpdatedCartQty(cartItem.id, it)
            }.show(childFragmentManager, "UpdateCartQuantityBottomSheet")
        }, deleteItemAction = {
            showConfirmDeleteCartItem {
                onDeleteCartItem(it.id)
            }
        }, checkoutAction = { checkoutItems ->
            if (checkoutItems.shop?.isOpen != true) {
                showMessageDialog(
                    message = "Sorry the store you order is closed now.", title = "Shop closed"
                )
            } else if (checkoutItems.cartItem.all { (it.product.stockQuantity ?: 0) <= 0 }) {
                showMessageDialog(
                    message = "Product out of stock", title = "Product out of stock"
                )
            } else {
                // Only items that are still in stock go to checkout
                checkoutLauncher.launchFragmentWithActivityLauncher(
                    requireContext(), R.id.productCheckoutFragment, bundleOf(
                        "checkoutItems" to CheckoutItems(
                            checkoutItems.cartItem.filter { (it.product.stockQuantity ?: 0) > 0 },
                            true
                        )
                    ), false
                )
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cart_fragment, container, false)
    }

    /**
     * The cart is reloaded on every resume, so changes made on other screens show up here; on
     * first display it is fetched twice, once from onViewCreated and once here.
     */
    override fun onResume() {
        super.onResume()
        setupObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupView()
        setupObserver()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            done()
        }
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.cart_list).adapter = cartAdapter
    }

    private fun setupObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            val shopLst = vm.getCartListByShop(args.storeId)
            // Finishing the activity does not stop this coroutine, so the empty list is still
            // passed to the adapter.
            if (shopLst.size <= 0) {
                requireActivity().finish()
            }
            cartAdapter.setItems(shopLst)
        }
    }


    private fun viewProductDetail(prod: ProductDto) {
        findNavController().navigateFragmentUsingActivity(
            requireContext(), R.id.productDetailFragment, bundleOf("product" to prod), true
        )
    }

    private fun onUpdatedCartQty(cartItemId: String, newQty: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // On success the whole cart is reloaded through setupObserver rather than the single
            // row being updated in the adapter.
            if (vm.updateCartQty(cartItemId, PatchCartItemDto(newQty))) {
                toast("Cart updated")
                setupObserver()
            } else {
                showMessageDialog(
                    message = vm.errorMsg ?: "There is something wrong while trying to update your cart",
                    title = "Error"
                )
            }
        }
    }

    private fun showConfirmDeleteCartItem(onDelete: () -> Unit) {
        showConfirmDialog(
            "Are you sure you want to remove this item?",
            "Remove item?",
            okLabel = getString(R.string.remove),
            ok = onDelete
        )
    }

    /**
     * Follows the same pattern as a quantity update: on success it shows a toast and reloads the
     * cart, and on failure it shows the view model's error or a fallback message.
     */
    private fun onDeleteCartItem(id: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (vm.deleteCartItem(id)) {
                toast("Item removed")
                setupObserver()
            } else {
                showMessageDialog(
                    message = vm.errorMsg ?: "There is something wrong while trying to remove your item.",
                    title = "Error"
                )
            }
        }
    }
}
