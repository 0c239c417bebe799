/*
 * Shows the details of one product order. The order number comes from the navigation arguments,
 * and the details are fetched from the view model in a coroutine tied to the view lifecycle. When
 * a non-null result arrives, the status, date, payment, address, item list, totals and discount
 * views are filled, the main layout is shown and the progress bar is hidden. A null result changes
 * nothing. The cancel button opens the cancel screen through an activity result launcher: an OK
 * result reloads the details, and result code 402 is passed up to the host activity, which then
 * finishes.
 */
package com.d2d.app.ui.orderdetail.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.ext.asFormattedDateFull
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.swagger.models.OrderDetailsDto
import com.d2d.app.swagger.models.OrderStatus
import com.d2d.app.swagger.models.PaymentMethod
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductOrderDetailFragment : Fragment() {
    private val args: ProductOrderDetailFragmentArgs by navArgs()
    private val vm: ProductOrderDetailViewModel by viewModel()

    /**
     * This is registered as a property initializer because registerForActivityResult must be
     * called before the fragment is created.
     */
    private val cancelOrderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Reloading starts a fresh fetch through setupObserver, so the screen shows the
                // order's state after cancellation.
                refresh()
            } else if (it.resultCode == 402) {
                // Pass result code 402 on to the hosting activity and close it
                requireActivity().apply {
                    setResult(402)
                    finish()
                }
            }
        }

    private val productAdapter by lazy {
        // The adapter gets an empty lambda, so whatever callback it invokes does nothing on this
        // screen.
        ProductAdapter { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.product_order_detail_fragment, container, false)
    }

    /**
     * The adapter is attached in setupView before setupObserver runs, so setItems in setupDetail
     * fills a list that is already on screen.
     */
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
        requireView().findViewById<TextView>(R.id.title).run {
            // The order number gets a '#' prefix, so order number 1234 shows as "#1234".
            text = "#${args.orderNumber}"
        }
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.product_list).apply {
            adapter = productAdapter
        }
        // Only the click action is set here; setupDetail decides whether the button is visible
        // once the order status is known.
        requireView().findViewById<MaterialButton>(R.id.cancel_booking_btn).setOnClickListener {
            cancelOrderLauncher.launchFragmentWithActivityLauncher(
                requireContext(),
                R.id.productOrderCancelFragment,
                bundleOf("orderNumber" to args.orderNumber)
            )
        }
    }

    private fun setupObserver() {
        // The view lifecycle scope cancels the fetch when the view is destroyed, so the
        // requireView calls after the suspend point do not run against a missing view.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.getOrderDetails(args.orderNumber)?.let {
                requireView().findViewById<LinearLayout>(R.id.main_layout).visibility = View.VISIBLE
                setupDetail(it)
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        }
    }

    private fun setupDetail(detail: OrderDetailsDto) {
        requireView().findViewById<CardView>(R.id.status_card).apply {
            // OrderStatus.from maps the raw status string to the enum that supplies the card and
            // text colour resources.
            setCardBackgroundColor(resources.getColor(OrderStatus.from(detail.status).backGroundColor))
        }
        requireView().findViewById<TextView>(R.id.status_txt).apply {
            setTextColor(resources.getColor(OrderStatus.from(detail.status).textColor))
            // Only the first character is uppercased, so "pending" becomes "Pending".
            text = detail.status.replaceFirstChar { it.uppercaseChar() }
        }

        requireView().findViewById<TextView>(R.id.booking_id_txt).apply {
            text = "#${detail.orderNumber}"
        }

        requireView().findViewById<TextView>(R.id.booking_date_txt).apply {
            text = detail.createdAt?.asFormattedDateFull()
        }

        requireView().findViewById<TextView>(R.id.payment_type).apply {
            // A null payment method is looked up as "cod".
            text = PaymentMethod.getMethodName(detail.paymentMethod ?: "cod").method
        }

        requireView().findViewById<TextView>(R.id.location_address_txt).apply {
            // The address line falls back from the shipping address name, to the map data line, to
            // the placeholder string.
            text =
                detail.shippingAddress?.name ?: detail.shippingAddress?.googleMapData?.line
                        ?: getString(R.string.empty_value_placeholder)
        }

        productAdapter.setItems(detail.items)

        requireView().findViewById<TextView>(R.id.subtotal).apply {
            text = detail.subTotal.asFormattedPrice()
        }

        requireView().findViewById<TextView>(R.id.delivery_fee).apply {
            text = detail.shippingTotal.asFormattedPrice()
        }

        requireView().findViewById<TextView>(R.id.total_fee).apply {
            text = detail.total.asFormattedPrice()
        }

        // Null coupon or voucher totals count as 0.0; the discount row appears if either total is
        // above zero.
        val hasDiscount = (detail.couponTotal ?: 0.0) > 0 || (detail.voucherTotal ?: 0.0) > 0

        requireView().findViewById<TextView>(R.id.discount_value).apply {
            // Only one discount amount is shown, and the coupon wins: coupon 5.0 with voucher 3.0
            // shows 5.0, while coupon 0.0 with voucher 3.0 shows 3.0.
            text = if ((detail.couponTotal ?: 0.0) > 0)
                detail.couponTotal.asFormattedPrice()
            else
                detail.voucherTotal.asFormattedPrice()
        }

        requireView().findViewById<FrameLayout>(R.id.discount_layout).apply {
            visibility = if (hasDiscount) View.VISIBLE else View.GONE
        }

        // Cancelling is offered only while the status maps to PENDING or NEW; every other status
        // hides the button.
        requireView().findViewById<MaterialButton>(R.id.cancel_booking_btn).apply {
            visibility =
                if (listOf(
                        OrderStatus.PENDING,
                        OrderStatus.NEW
                    ).contains(OrderStatus.from(detail.status))
                ) View.VISIBLE else View.GONE
        }
    }

    private fun refresh() {
        // The current contents stay on screen until the new result overwrites them, and the
        // progress bar is not shown again while reloading.
        setupObserver()
    }
}
