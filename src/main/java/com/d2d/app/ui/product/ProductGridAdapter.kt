/*
 * Binds product cards in a paged grid and runs each card's cart controls: an add button, plus a
 * quantity container with minus, plus and remove buttons. A full bind calls setupView, then
 * setupData. setupView loads the image, price and name and attaches the click listeners. setupData
 * chooses which controls show, using the cartItemDto snapshot as matched by findProductFromCart.
 * Clicks edit the on-screen quantity text directly, then report the result through handleAdd,
 * handleQtyChange or handleRemove, and all of them pass through one shared click throttle.
 */
package com.d2d.app.ui.product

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
 * action goes to SimplePageListAdapter unchanged; the three handle callbacks are the only way cart
 * edits made on a card leave the adapter.
 */
class ProductGridAdapter(
    action: (productDto: ProductDto) -> Unit,
    private val handleAdd: (ProductDto) -> Unit,
    private val handleQtyChange: (ProductDto, Int) -> Unit,
    private val handleRemove: (ProductDto) -> Unit,
) : SimplePageListAdapter<ProductDto, ProductDto>(
    R.layout.product_grid_item,
    action,
    DIFF_CALLBACK,
) {

    /**
     * Assigning this has no side effect here, so rows pick up a new cart only on their next bind
     * or click; while it is null every card shows the plain add button.
     */
    var cartItemDto: List<CartItemDto>? = null

    /**
     * A full bind uses setupData's default isRefresh of true, so an in-cart product shows its
     * count on the add button.
     */
    override fun onBind(holder: VH<ProductDto>, item: ProductDto) {
        setupView(item, holder.itemView)
        setupData(item, holder.itemView)
    }

    /**
     * A partial rebind reads only payload[0], which must be a Boolean and is passed to setupData
     * as isRefresh. An empty payload refreshes the image, price and name but leaves the cart
     * controls as they were.
     */
    override fun onBind(holder: VH<ProductDto>, item: ProductDto, payload: List<Any>) {
        // Listeners are attached again on every bind so their closures capture this row's current
        // product rather than one from a recycled row.
        setupView(item, holder.itemView)

        if (payload.isNotEmpty()) {
            setupData(item, holder.itemView, payload[0] as Boolean)
        }
    }

    private fun setupView(product: ProductDto, view: View) {
        // RoundedCorners(30) is in pixels and runs after CenterCrop, so the cropped image gets the
        // rounded edges; the same drawable covers loading and failure.
        Glide.with(view.context)
            .load(product.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .transform(CenterCrop(), RoundedCorners(30))
            .into(view.findViewById<ImageView>(R.id.product_image))

        view.findViewById<TextView>(R.id.product_price).text = product.price.asFormattedPrice()
        view.findViewById<TextView>(R.id.product_name).text = product.name

        // on add btn clicks
        view.findViewById<TextView>(R.id.add_btn).setOnClickListener {
            checkIfDoubleClick {
                // The check is strictly greater than: with stock 5, a cart count of 6 shows the
                // snackbar and a count of 5 passes; stockQuantity must be non-null or the !!
                // throws.
                if ((findProductFromCart(product)?.quantity ?: 0) > product.stockQuantity!!) {
                    Snackbar.make(
                        view,
                        "Exceeded available stock quantity",
                        Snackbar.LENGTH_LONG
                    ).show()
                    return@checkIfDoubleClick
                }
                val cartItemDto = findProductFromCart(product)
                // Tapping add on a product already in the cart calls no callback; it only reveals
                // the quantity controls with the cart's count, for example count 1 shows remove
                // and hides minus.
                if (product.isInCart == true && cartItemDto != null) {
                    view.findViewById<TextView>(R.id.quantity).text =
                        cartItemDto?.quantity.toString()
                    if (cartItemDto?.quantity == 1) {
                        view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.GONE
                        view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.GONE
                        view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.VISIBLE
                    }
                    switchOperationControl(view, showQtyContainer = true)
                } else {
                    // The quantity text is primed to 1 for the new item, but the add button stays
                    // showing until a later bind switches the controls.
                    view.findViewById<TextView>(R.id.quantity).text = "1"
                    handleAdd(product)
                }
            }
        }

        // on minus btn clicks
        view.findViewById<FrameLayout>(R.id.minus_btn).setOnClickListener {
            checkIfDoubleClick {
                // Minus is hidden at counts of 1 or less, so this normally runs from 2 or more: 3
                // becomes 2, and 2 becomes 1.
                view.findViewById<TextView>(R.id.quantity).text = (
                        view.findViewById<TextView>(R.id.quantity).text.toString().toInt() - 1)
                    .toString()

                // At 1 the remove button replaces minus; at 2 or more minus shows and remove
                // hides, so exactly one of the two is visible.
                view.findViewById<ImageButton>(R.id.remove_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString()
                            .toInt() == 1
                    ) View.VISIBLE else View.GONE

                view.findViewById<FrameLayout>(R.id.minus_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString()
                            .toInt() <= 1
                    ) View.GONE else View.VISIBLE

                // The callback receives the count read back from the text, which is the value the
                // user now sees.
                handleQtyChange(
                    product,
                    view.findViewById<TextView>(R.id.quantity).text.toString().toInt()
                )
            }
        }

        // on plus btn clicks
        view.findViewById<ImageButton>(R.id.plus_btn).setOnClickListener {
            checkIfDoubleClick {
                // The limit uses the displayed count, not the cart: with stock 5, a shown 5 gives
                // the snackbar and no change, while a shown 4 becomes 5.
                if (view.findViewById<TextView>(R.id.quantity).text.toString()
                        .toInt() >= product.stockQuantity!!
                ) {
                    Snackbar.make(
                        view,
                        "Exceeded available stock quantity",
                        Snackbar.LENGTH_LONG
                    ).show()
                    return@checkIfDoubleClick
                }
                view.findViewById<TextView>(R.id.quantity).text = (
                        view.findViewById<TextView>(R.id.quantity).text.toString().toInt() + 1
                        ).toString()

                // After an increment the count is at least 2, so this always hides remove and
                // shows minus.
                view.findViewById<ImageButton>(R.id.remove_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString()
                            .toInt() == 1
                    ) View.VISIBLE else View.GONE

                view.findViewById<FrameLayout>(R.id.minus_btn).visibility =
                    if (view.findViewById<TextView>(R.id.quantity).text.toString()
                            .toInt() <= 1
                    ) View.GONE else View.VISIBLE

                handleQtyChange(
                    product,
                    view.findViewById<TextView>(R.id.quantity).text.toString().toInt()
                )
            }
        }

        // on remove btn clicks
        view.findViewById<ImageButton>(R.id.remove_btn).setOnClickListener {
            checkIfDoubleClick {
                // The controls switch back to the add button before the callback; the quantity
                // text is left as it was.
                switchOperationControl(view, showAddBtn = true)
                handleRemove(product)
            }
        }
    }

    /**
     * Both flags default to false, so passing one of them shows that control and hides the other.
     */
    private fun switchOperationControl(
        view: View,
        showAddBtn: Boolean = false,
        showQtyContainer: Boolean = false
    ) {
        view.findViewById<LinearLayout>(R.id.qty_container).visibility =
            if (showQtyContainer) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.add_btn).visibility =
            if (showAddBtn) View.VISIBLE else View.GONE
    }

    // isRefresh: when true, an in-cart product shows its quantity on the add button instead of the quantity controls
    private fun setupData(product: ProductDto, view: View, isRefresh: Boolean = true) {
        // Every branch starts from the add-button state; only the in-cart refresh path keeps it.
        switchOperationControl(view, showAddBtn = true)

        val cartItem = findProductFromCart(product)
        if (cartItem == null) {
            // No cart is loaded, or this product is not in it, so the button goes back to the
            // plain add icon with no text. This clears a count left behind by a recycled row.
            view.findViewById<TextView>(R.id.add_btn).text = ""
            view.findViewById<TextView>(R.id.add_btn).background =
                ContextCompat.getDrawable(view.context, R.drawable.ic_add_item_2)
            return
        }

        // isInCart decides only when it is exactly true: refresh shows the count on a rounded add
        // button, and a non-refresh bind shows the quantity controls.
        if (product.isInCart == true) {
            if (isRefresh) {
                view.findViewById<TextView>(R.id.add_btn).text = cartItem.quantity.toString()
                view.findViewById<TextView>(R.id.add_btn).background =
                    ContextCompat.getDrawable(view.context, R.drawable.rounded_shape)
            } else {
                view.findViewById<TextView>(R.id.quantity).text = cartItem.quantity.toString()
                if (cartItem.quantity == 1) {
                    view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.GONE
                    view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.VISIBLE
                }
                switchOperationControl(view, showQtyContainer = true)
            }
        } else {
            // A cart match whose product is not flagged in-cart shows the quantity controls,
            // whatever isRefresh is.
            view.findViewById<TextView>(R.id.quantity).text = cartItem.quantity.toString()
            if (cartItem.quantity == 1) {
                view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.GONE
                view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageButton>(R.id.remove_btn).visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.minus_btn).visibility = View.VISIBLE
            }
            switchOperationControl(view, showQtyContainer = true)
        }
    }

    /**
     * Starts at construction, so taps within CLICK_TIME_INTERVAL of creating the adapter are
     * dropped; one field serves every row, so a tap on one card also blocks a quick tap on
     * another.
     */
    private var mLastClickTime: Long = System.currentTimeMillis()

    // Ignores clicks that come within a second of the last accepted one
    private fun checkIfDoubleClick(action: () -> Unit) {
        val currentClickTime: Long = System.currentTimeMillis()
        val elapsedTime: Long = currentClickTime - mLastClickTime
        // A rejected click leaves mLastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (elapsedTime < CLICK_TIME_INTERVAL) {
            return
        }
        mLastClickTime = currentClickTime
        action()
    }

    /**
     * A non-null, empty productAttributes matches by id; null or non-empty attributes match by
     * name and thumbnail id, where two null thumbnails count as equal, and the first matching cart
     * line wins.
     */
    fun findProductFromCart(product: ProductDto): CartItemDto? {
        val isNonAttributedProduct =
            product.productAttributes != null && product.productAttributes!!.isEmpty()
        return cartItemDto?.let { cartItem ->
            if (isNonAttributedProduct) {
                cartItem.firstOrNull { it.product.id == product.id }
            } else {
                cartItem.firstOrNull {
                    (it.product.name == product.name) && (it.product.thumbnail?.id == product.thumbnail?.id)
                }
            }
        }
    }

    companion object {
        /**
         * Items are the same row when ids match and unchanged when equal by ==; cart changes never
         * enter this diff.
         */
        val DIFF_CALLBACK = DiffItemCallback<ProductDto>(
            sameItem = { a, b ->
                a.id == b.id
            },
            sameContents = { a, b ->
                a == b
            }
        )
    }
}
