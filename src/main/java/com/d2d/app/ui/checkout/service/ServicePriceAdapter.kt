/*
 * Shows one service price per row, with its name and its min amount formatted as a price. The item
 * click handler given to SimpleAdapter is empty.
 */
package com.d2d.app.ui.checkout.service

import android.view.View
import android.widget.TextView

import com.d2d.app.R
import com.d2d.app.asFormattedPrice
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.swagger.models.ServicePriceDto

class ServicePriceAdapter : SimpleAdapter<ServicePriceDto, ServicePriceDto>(R.layout.service_price_list_item, {

}) {

    private var lastView: View?= null

    override fun onBind(holder: VH<ServicePriceDto>, item: ServicePriceDto) = holder.itemView.run {
        findViewById<TextView>(R.id.service_type_name).text = item.name
        // The row shows only the minimum value of the price entry.
        findViewById<TextView>(R.id.service_price).text = item.min.asFormattedPrice()
    }

}
