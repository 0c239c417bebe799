/*
 * Binds products into rows, each with image, price, name and an add button that turns into a
 * quantity stepper, and reports add, remove and quantity changes to the caller through callbacks.
 * Each callback is given the product, its position and this adapter. The cart state comes from
 * cartItems, which the caller sets and the adapter only reads. refresh decides whether an in-cart
 * row shows its count on the add button or as the stepper. The minus and plus clicks share one
 * debounce timestamp across all rows.
 */
package com.d2d.app.ui.product

import android.annotation.SuppressLint
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.CLICK_TIME_INTERVAL
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.home_product_item.view.*

class ProductHorizontalListAdapter(
    action: (ProductDto) -> Unit,
    private val addToCartAction: (ProductDto, Int, ProductHorizontalListAdapter) -> Unit,
    private val removeFromCartAction: (ProductDto, Int, ProductHorizontalListAdapter) -> Unit,
    private val qtyChange: (ProductDto, Int, Int, ProductHorizontalListAdapter) -> Unit,
) : SimpleAdapter<ProductDto, ProductDto>(R.layout.home_product_item, action) {

    // Starts at construction time, so a minus or plus click within CLICK_TIME_INTERVAL of creating
    // the adapter is dropped. The timestamp is shared by every row, so an accepted click on one
    // row can block a quick click on another.
    private var mLastClickTime: Long = System.currentTimeMillis()
    // Read only in setupData. When true, an in-cart row shows its quantity as the add button's
    // text; when false, it shows the stepper.
    var refresh: Boolean = true
    // Null and empty are treated alike, and every row then shows the plain add button. Nothing
    // here assigns it, so counts shown at bind time change only when the caller sets it and
    // rebinds.
    var cartItems: List<CartItemDto>? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VH<ProductDto>, position: Int) {
        super.onBindViewHolder(holder, position)
        val dto = items[position]
        holder.itemView.tag = dto
        onBind(holder, dto, position)
        setupListener(holder.itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: VH<ProductDto>, item: ProductDto, position: Int) {
        val view = holder.itemView
        // setupData runs before the listeners are attached, so each bind starts from a reset row,
        // whatever state a recycled view held.
        setupData(item, view)
        // The placeholder and error drawables are the same, so a missing thumbnail url leaves the
        // rounded background showing.
        Glide.with(view.context)
            .load(item.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .transform(CenterCrop(), RoundedCorners(30))
            .into(view.product_image)

        view.product_price.text = item.price.asFormattedPrice()
        view.product_name.text = item.name
        view.add_btn.setOnClickListener {
            // The cart is the source of the current count, since the quantity label may be left
            // from a removed item or a recycled row. A null stockQuantity throws.
            if ((findProductFromCart(item)?.quantity ?: 0) >= item.stockQuantity!!) {
                Snackbar.make(view, "Exceeded available stock quantity", Snackbar.LENGTH_LONG)
                    .show()
            } else {
                // For a product already in the cart, the click only reveals the stepper at the
                // cart count and never calls addToCartAction. For example, a cart quantity of 1
                // shows remove in place of minus.
                val foundItem = findProductFromCart(item)
                if (foundItem != null) {
                    view.quantity.text = "${foundItem.quantity}"
                    if (foundItem.quantity == 1) {
                        view.minus_btn.visibility = View.GONE
                        view.remove_btn.visibility = View.VISIBLE
                    } else {
                        view.remove_btn.visibility = View.GONE
                        view.minus_btn.visibility = View.VISIBLE
                    }
                    switchOperationButton(view, showQtyContainer = true)
                } else {
                    // Not in the cart: the label goes up from its current text, for example 0 to
                    // 1. The add button stays visible until the caller updates cartItems and the
                    // row is rebound.
                    view.quantity.text = "${view.quantity.text.toString().toInt() + 1}"
                    addToCartAction(item, position, this@ProductHorizontalListAdapter)
                }
            }
        }

        view.remove_btn.setOnClickListener {
            // The quantity label is left as it was, so the add handler reads the cart rather than
            // this label.
            switchOperationButton(view, showAddBtn = true)
            removeFromCartAction(item, position, this@ProductHorizontalListAdapter)
        }

        view.minus_btn.setOnClickListener {
            checkIfDoubleClick {
                // No lower bound is checked here; the label stays at 1 or above only because minus
                // is hidden once the count reaches 1. For example, 3 becomes 2 and minus stays
                // shown, while 2 becomes 1 and remove replaces minus.
                view.quantity.text = "${view.quantity.text.toString().toInt() - 1}"

                view.remove_btn.visibility =
                    if (view.quantity.text.toString().toInt() == 1) View.VISIBLE else View.GONE

                view.minus_btn.visibility =
                    if (view.quantity.text.toString().toInt() <= 1) View.GONE else View.VISIBLE

                qtyChange(
                    item,
                    view.quantity.text.toString().toInt(),
                    position,
                    this@ProductHorizontalListAdapter
                )
            }
        }

        view.plus_btn.setOnClickListener {
            checkIfDoubleClick {
                // The limit is checked against the label, not the cart. With a stock of 5 and a
                // label of 5 the snackbar shows and qtyChange is not called.
                if (view.quantity.text.toString().toInt() >= item.stockQuantity!!
                ) {
                    Snackbar.make(
                        view,
                        "Exceeded available stock quantity",
                        Snackbar.LENGTH_LONG
                    ).show()
                } else {
                    view.quantity.text = "${view.quantity.text.toString().toInt() + 1}"

                    // Starting from 1, the label becomes 2, so remove is hidden and minus is
                    // shown.
                    view.remove_btn.visibility =
                        if (view.quantity.text.toString().toInt() == 1) View.VISIBLE else View.GONE

                    view.minus_btn.visibility =
                        if (view.quantity.text.toString().toInt() <= 1) View.GONE else View.VISIBLE

                    qtyChange(
                        item,
                        view.quantity.text.toString().toInt(),
                        position,
                        this@ProductHorizontalListAdapter
                    )
                }
            }
        }
    }

    private fun switchOperationButton(
        view: View,
        showAddBtn: Boolean = false,
        showQtyContainer: Boolean = false
    ) {
        // Shows either the add button or the quantity container; if both flags are left false,
        // both are hidden.
        view.add_btn.visibility = if (showAddBtn) View.VISIBLE else View.GONE
        view.qty_container.visibility = if (showQtyContainer) View.VISIBLE else View.GONE
    }

    private fun setupData(product: ProductDto, view: View) {
        // Resetting to the plain add button first clears stepper state and a cart count left over
        // from a recycled row.
        switchOperationButton(view, showAddBtn = true)
        view.add_btn.text = ""
        view.add_btn.background = ContextCompat.getDrawable(view.context, R.drawable.ic_add_item_2)

        if (cartItems == null) return
        if (cartItems != null && cartItems!!.isEmpty()) return

        val itemFromCart = findProductFromCart(product)
        if (itemFromCart != null) {
            // In refresh mode the stepper stays hidden, and the count appears as the add button's
            // text on the rounded shape.
            if (refresh) {
                view.add_btn.text = "${itemFromCart.quantity}"
                view.add_btn.background = ContextCompat.getDrawable(view.context, R.drawable.rounded_shape)
            } else {
                view.quantity.text = "${itemFromCart.quantity}"
                if (itemFromCart.quantity == 1) {
                    view.minus_btn.visibility = View.GONE
                    view.remove_btn.visibility = View.VISIBLE
                } else {
                    view.remove_btn.visibility = View.GONE
                    view.minus_btn.visibility = View.VISIBLE
                }
                switchOperationButton(view, showQtyContainer = true)
            }
        } else {
            switchOperationButton(view, showAddBtn = true)
        }
    }

    // Ignores clicks arriving within a second of the last accepted one.
    private fun checkIfDoubleClick(action: () -> Unit) {
        val actualTime: Long = System.currentTimeMillis()
        // Only accepted clicks move mLastClickTime, so a run of rapid taps is always measured
        // against the last click that ran.
        if (actualTime - mLastClickTime < CLICK_TIME_INTERVAL) {
            return
        } else {
            mLastClickTime = actualTime
            action()
        }
    }

    // Products with an empty attribute list match by id; otherwise by name and thumbnail.
    private fun findProductFromCart(product: ProductDto): CartItemDto? {
        // A null productAttributes is not treated as empty, so it falls to the name-and-thumbnail
        // match. Two products with the same name and no thumbnails would match the same cart item.
        return if (product.productAttributes?.isEmpty() == true) {
            cartItems?.find { it.product.id == product.id }
        } else {
            cartItems?.find {
                it.product.name == product.name &&
                        it.product.thumbnail?.id == product.thumbnail?.id
            }
        }
    }
}
