/*
 * Binds store rows in a paged list and merges separately fetched delivery details into each
 * ShopDto before showing it. onBind lays the deliveryFees entry for the shop's id over a copy of
 * the shop. It then fills the image, name, fee, minutes and at most two badges from that copy. An
 * entry in deliveryFees only shows in rows that are bound after it is added.
 */
package com.d2d.app.ui.shop

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.asFormattedPriceV2
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.swagger.models.StoreDistanceDeliveryFeeDto
import kotlin.math.roundToInt

class StoreListAdapter(action: (ShopDto) -> Unit) : SimplePageListAdapter<ShopDto, ShopDto>(
    R.layout.store_list_item, action, DIFF_CALLBACK
) {

    /**
     * Delivery fee and distance info by store id, fetched once stores have loaded; a row shows its
     * store's info in place of the store's own.
     */
    val deliveryFees = mutableMapOf<String, StoreDistanceDeliveryFeeDto>()

    override fun onBind(holder: VH<ShopDto>, shop: ShopDto) {
        // The copy leaves the list's own item unchanged. When there is no entry for the id, the
        // shop's own fee, distance and estimate are used.
        val item = deliveryFees[shop.id]?.let {
            shop.copy(deliveryFee = it.deliveryFee, distance = it.distance, newTimeEstimation = it.estimatedTime)
        } ?: shop
        val itemView = holder.itemView

        Glide.with(itemView.context)
            .load(item.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .transform(CenterCrop(), RoundedCorners(30))
            .into(itemView.findViewById<ImageView>(R.id.store_image))

        // The extra info block shows only when both fee and estimate are known, yet the fee and
        // time texts below are filled either way.
        val hasDeliveryInfo = item.deliveryFee != null && item.newTimeEstimation != null

        itemView.findViewById<LinearLayout>(R.id.extra_info_layout).visibility =
            if (hasDeliveryInfo) View.VISIBLE else View.GONE


        // Handle free delivery
        val deliveryFee = if (item.distance == 0.0) itemView.context.getString(R.string.free_delivery_text)
            else item.deliveryFee.asFormattedPriceV2()


        // Ensure minimum 1 minute delivery estimate
        val adjustedMinute = item.newTimeEstimation?.takeIf { it > 1 } ?: 1.0

        // A missing estimate, or one at or below one, shows as 1. Any other estimate is rounded,
        // so 12.6 shows as 13 mins.
        val minute = adjustedMinute.roundToInt()

        itemView.findViewById<TextView>(R.id.store_name_txt).text = item.name
        itemView.findViewById<TextView>(R.id.delivery_fee_txt).text = deliveryFee
        itemView.findViewById<TextView>(R.id.store_time_estimate).text = "$minute mins"

        // Limit badge display to 2 items and handle empty badge scenarios
        if (!item.badgeTexts.isNullOrEmpty()) {
            // A fresh badge adapter is built on every bind and holds only the first two badge
            // texts.
            val badgeItems = item.badgeTexts.take(2)
            val adapter = StoreBadgeAdapter()
            adapter.setItems(badgeItems)
            itemView.findViewById<RecyclerView>(R.id.store_badge_list).adapter = adapter
            itemView.findViewById<RecyclerView>(R.id.store_badge_list).visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.store_badge_list).visibility = View.GONE
        }

    }

    companion object {
        /**
         * Rows are matched by id and redrawn when any ShopDto field differs. Entries in
         * deliveryFees take no part in this comparison.
         */
        val DIFF_CALLBACK = DiffItemCallback<ShopDto>(
            { old, new -> old.id == new.id },
            { old, new -> old == new },
        )
    }
}
