/*
 * Binds each ServiceDto in a paged list to the service_list_item row by loading its thumbnail
 * through Glide and showing its name; rows are matched by id when the list is diffed.
 */
package com.d2d.app.ui.services

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.R
import com.d2d.app.common.SimplePageListAdapter
import com.d2d.app.swagger.models.ServiceDto

class ServicesAdapter(action: (service: ServiceDto) -> (Unit)) :
    SimplePageListAdapter<ServiceDto, ServiceDto>(
        R.layout.service_list_item,
        action,
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * The same id marks the same row, and full equality decides whether that row's contents
         * changed and need rebinding.
         */
        val DIFF_CALLBACK = DiffItemCallback<ServiceDto>({ old, new ->
            old.id == new.id
        }, { old, new -> old == new })
    }

    override fun onBind(holder: VH<ServiceDto>, item: ServiceDto) {
        // Loading, missing or failed images all show rounded_bg; loaded images are center-cropped,
        // then given 30-pixel rounded corners.
        Glide.with(holder.itemView.context).load(item.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .transform(CenterCrop(), RoundedCorners(30))
            .into(holder.itemView.findViewById<ImageView>(R.id.service_img))
        holder.itemView.findViewById<TextView>(R.id.service_name).text = item.name
    }
}
