/*
 * Lists suggested locations as single-line rows showing only `addressName`, and hands the chosen
 * LatLngDto to `action`.
 */
package com.d2d.app.ui.booking

import android.widget.TextView

import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.ext.find
import com.d2d.app.swagger.models.LatLngDto

class SearchSuggestLocationAdapter(action: (LatLngDto) -> Unit) :
    SimpleAdapter<LatLngDto, LatLngDto>(R.layout.search_suggest_location_item, action) {

    override fun onBind(holder: VH<LatLngDto>, item: LatLngDto) {
        with(holder.itemView) {

            find<TextView>(R.id.search_address_name).text = item.addressName
        }

    }
}
