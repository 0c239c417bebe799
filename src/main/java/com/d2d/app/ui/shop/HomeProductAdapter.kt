/*
 * Binds product rows in the home shop list, each showing an image, price and name plus a cart
 * control that is either an add button or a quantity stepper with minus, plus and remove buttons.
 * Every bind runs setupView, which fills the display data and wires the click listeners; full
 * binds and payload binds then run setupData, which reads the shared cartItems list to decide
 * which control shows. Click handlers change the row's quantity text at once and report to the
 * handleAdd, handleQtyChange and handleRemove callbacks. All clicks pass through
 * checkIfDoubleClick, which uses one timestamp for the whole adapter.
 */
package com.d2d.app.ui.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.CLICK_TIME_INTERVAL
import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.swagger.models.CartItemDto
import com.d2d.app.swagger.models.ProductDto
import com.google.android.material.snackbar.Snackbar

/**
 * action goes to the base adapter, while the three handle callbacks receive the product and, for
 * quantity changes, the new quantity read from the row's quantity text.
 */
class HomeProductAdapter(
    action: (ProductDto) -> Unit,
    private val handleAdd: (ProductDto) -> Unit,
    private val handleQtyChange: (ProductDto, Int) -> Unit,
    private val handleRemove: (ProductDto) -> Unit
) :
    SimplePageListAdapter<ProductDto, ProductDto>(R.layout.home_product_item, action, DIFF_CALLBACK) {
    companion object {
        /**
         * Rows count as the same item when their ids match, and as unchanged when the two
         * ProductDto values are equal by ==.
         */
        val DIFF_CALLBACK =
            DiffItemCallback<ProductDto>(
                sameItem = { a, b -> a.id == b.id },
                sameContents = { a, b -> a == b }
            )
    }

    /**
     * One value for every row and button, so a tap on one row too soon after a tap on another row
     * is ignored; it starts at construction time.
     */
    private var mLastClickTime = System.currentTimeMillis()

    /**
     * Read on every bind and every click; assigning it does not rebind any rows by itself.
     */
    var cartItems: List<CartItemDto>? = null

    /**
     * isRefresh keeps its default of true here, so a product already in the cart shows its
     * quantity on the add button rather than the stepper.
     */
    override fun onBind(holder: VH<ProductDto>, item: ProductDto) {
        setupView(item, holder.itemView)
        setupData(item, holder.itemView)
    }

    /**
     * The first payload entry is cast to the isRefresh flag; for example, a payload of [false]
     * shows the stepper. With an empty payload, only setupView runs and the cart control keeps its
     * current state.
     */
    override fun onBind(holder: VH<ProductDto>, item: ProductDto, payload: List<Any>) {
        setupView(item, holder.itemView)

        if (payload.isNotEmpty()) {
            setupData(item, holder.itemView, payload[0] as Boolean)
        }

    }

    /**
     * Listeners are set again on each bind, so each closure captures the item currently bound to
     * this row.
     */
    private fun setupView(item: ProductDto, view: View) {
        Glide.with(view.context)
            .load(item.thumbnail?.url)
            .transform(CenterCrop(), RoundedCorners(30))
            .into(view.findViewById<ImageView>(R.id.product_image))

        view.findViewById<TextView>(R.id.product_price).text = item.price.asFormattedPrice()

        view.findViewById<TextView>(R.id.product_name).setText(item.name)

        view.findViewById<TextView>(R.id.add_btn).setOnClickListener {
            checkIfDoubleClick {
                // Prevent update quantity if qty exceeded stock quantity
                if ((findProductFromCart(item)?.quantity ?: 0) >= item.stockQuantity!!) {
                    Snackbar.make(view, "Exceeded available stock quantity", Snackbar.LENGTH_LONG)
                        .show()
                    return@checkIfDoubleClick
                }
                val productInCart = findProductFromCart(item)
                // For a product already in the cart, a tap opens the stepper with the cart
                // quantity and does not call handleAdd. For example, a cart quantity of 1 shows
                // remove in place of minus.
                if (item.isInCart == true && productInCart != null) {
                    view.findViewById<TextView>(R.id.quantity).text =
                        productInCart?.quantity.toString()
                    if (productInCart?.quantity == 1) {
                        view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.GONE
                        view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.GONE
                        view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.VISIBLE
                    }
                    switchOperationControl(view, showQtyContainer = true)
                } else {
                    // For a new product, the quantity text starts at 1. The add button stays
                    // visible here until a later bind switches the controls.
                    view.findViewById<TextView>(R.id.quantity).text = 1.toString()
                    handleAdd(item)
                }
            }
        }
        // Works from the quantity on screen, not from cartItems. For example, going from 3 to 2
        // shows minus and hides remove, and going from 2 to 1 shows remove and hides minus.
        view.findViewById<FrameLayout>(R.id.minus_btn).setOnClickListener {
            checkIfDoubleClick {
                view.findViewById<TextView>(R.id.quantity).text =
                    (view.findViewById<TextView>(R.id.quantity).text.toString()
                        .toInt() - 1).toString()

                view.findViewById<ImageButton>(R.id.remove_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString().toInt() == 1)
                        View.VISIBLE
                    else
                        View.GONE

                view.findViewById<FrameLayout>(R.id.minus_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString().toInt() <= 1)
                        View.GONE
                    else
                        View.VISIBLE


                handleQtyChange(
                    item,
                    view.findViewById<TextView>(R.id.quantity).text.toString().toInt()
                )
            }
        }
        // The stock check compares the displayed quantity with stockQuantity. For example, with a
        // stock of 5 and a display of 5, only the snackbar appears; going from 1 to 2 hides remove
        // and shows minus.
        view.findViewById<ImageButton>(R.id.plus_btn).setOnClickListener {
            checkIfDoubleClick {
                // Prevent update quantity if qty exceeded stock quantity
                if (view.findViewById<TextView>(R.id.quantity).text.toString()
                        .toInt() == item.stockQuantity
                ) {
                    Snackbar.make(
                        view,
                        "Exceeded available stock quantity",
                        Snackbar.LENGTH_LONG
                    ).show()
                    return@checkIfDoubleClick
                }
                view.findViewById<TextView>(R.id.quantity).text =
                    (view.findViewById<TextView>(R.id.quantity).text.toString()
                        .toInt() + 1).toString()
                view.findViewById<ImageButton>(R.id.remove_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString()
                            .toInt() == 1
                    )
                        View.VISIBLE
                    else
                        View.GONE
                view.findViewById<FrameLayout>(R.id.minus_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString()
                            .toInt() <= 1
                    )
                        View.GONE
                    else
                        View.VISIBLE


                handleQtyChange(
                    item,
                    view.findViewById<TextView>(R.id.quantity).text.toString().toInt()
                )
            }
        }
        // The add button comes back before handleRemove runs, and the quantity text is left as it
        // was.
        view.findViewById<ImageButton>(R.id.remove_btn).setOnClickListener {
            checkIfDoubleClick {
                switchOperationControl(view, showAddBtn = true)
                handleRemove(item)
            }
        }
    }

    /**
     * Every bind starts by showing the add button with its plain text and background and hiding
     * the quantity controls. A null or empty cartItems therefore leaves the row in that reset
     * state.
     */
    private fun setupData(product: ProductDto, view: View, isRefresh: Boolean = true) {
        switchOperationControl(view, showAddBtn = true)
        view.findViewById<TextView>(R.id.add_btn).text = ""
        view.findViewById<TextView>(R.id.add_btn).background =
            ContextCompat.getDrawable(view.context, R.drawable.ic_add_item_2)
        if (cartItems == null) {
            return
        }
        if (cartItems!!.isEmpty()) {
            return
        }
        // Products found in the cart take one of three branches, depending on isInCart and
        // isRefresh.
        val productInCart = findProductFromCart(product)
        if (productInCart != null) {
            // On a full refresh, the add button itself shows the quantity on a rounded background,
            // and the stepper stays hidden.
            if (product.isInCart == true && isRefresh) {
                view.findViewById<TextView>(R.id.add_btn).text =
                    productInCart.quantity.toString()
                view.findViewById<TextView>(R.id.add_btn).background =
                    ContextCompat.getDrawable(view.context, R.drawable.rounded_shape)
            } else if (product.isInCart == true && !isRefresh) {
                view.findViewById<TextView>(R.id.quantity).text =
                    productInCart.quantity.toString()
                if (productInCart.quantity == 1) {
                    view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.GONE
                    view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.VISIBLE
                }
                switchOperationControl(view, showQtyContainer = true)
            } else {
                view.findViewById<TextView>(R.id.quantity).text =
                    productInCart.quantity.toString()
                if (productInCart.quantity == 1) {
                    view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.GONE
                    view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.VISIBLE
                }
                switchOperationControl(view, showQtyContainer = true)
            }
        } else {
            view.findViewById<TextView>(R.id.add_btn).text = ""
            view.findViewById<TextView>(R.id.add_btn).background =
                ContextCompat.getDrawable(view.context, R.drawable.ic_add_item_2)
        }
    }

    /**
     * Both flags default to false, so passing only one flag hides the other control, and passing
     * neither hides both.
     */
    private fun switchOperationControl(
        view: View,
        showAddBtn: Boolean = false,
        showQtyContainer: Boolean = false
    ) {
        view.findViewById<TextView>(R.id.add_btn).visibility =
            if (showAddBtn) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(R.id.qty_container).visibility =
            if (showQtyContainer) View.VISIBLE else View.GONE
    }

    /**
     * Times are in milliseconds from System.currentTimeMillis. A dropped click does not update
     * mLastClickTime, so the window is always measured from the last accepted click.
     */
    private fun checkIfDoubleClick(action: () -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - mLastClickTime < CLICK_TIME_INTERVAL) {
            return
        }
        mLastClickTime = currentTimeMillis
        action()
    }

    /**
     * Returns the first match, or null when cartItems is null or nothing matches. Products whose
     * productAttributes is empty match by id. A null or non-empty productAttributes matches by
     * name and thumbnail id instead, so two items with the same name and no thumbnails at all
     * count as a match.
     */
    internal fun findProductFromCart(product: ProductDto): CartItemDto? {
        return if (product.productAttributes?.isEmpty() == true) {
            cartItems?.find { it.product.id == product.id }
        } else {
            cartItems?.find { it.product.name == product.name && it.product.thumbnail?.id == product.thumbnail?.id }
        }
    }
}
