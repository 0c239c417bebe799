/*
 * Shows Places autocomplete predictions as two-line rows, with the prediction's primary text as
 * the name and its secondary text as the address line. The bound prediction is handed to `action`.
 */
package com.d2d.app.ui.booking

import android.widget.TextView

import com.d2d.app.R
import com.d2d.app.common.SimpleAdapter
import com.d2d.app.ext.find
import com.google.android.libraries.places.api.model.AutocompletePrediction

class SearchAddressAdapter(action: (AutocompletePrediction) -> Unit) :
    SimpleAdapter<AutocompletePrediction, AutocompletePrediction>(
        R.layout.item_search_address,
        action) {

    override fun onBind(holder: VH<AutocompletePrediction>, item: AutocompletePrediction) {

        with(holder.itemView) {
            // Passing null as the style returns the text without highlighting of the matched
            // substrings.
            find<TextView>(R.id.address_name).text = item.getPrimaryText(null)
            find<TextView>(R.id.address_line).text = item.getSecondaryText(null)
        }


    }

}
