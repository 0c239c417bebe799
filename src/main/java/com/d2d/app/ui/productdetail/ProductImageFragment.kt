/*
 * Shows one product image as a pager page, center-cropped by Glide from the file's url, and passes
 * the file to the click callback. newInstance is the intended way to create it: it puts the file
 * into the arguments Bundle under "file" and sets the callback.
 */
package com.d2d.app.ui.productdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.swagger.models.FileDto

class ProductImageFragment : Fragment() {
    /**
     * The callback is not stored in the Bundle, so a fragment the system recreates gets this no-op
     * default.
     */
    private var action: (FileDto) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_image_pager_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // With no "file" argument, nothing is loaded and no click listener is set.
            val file = it.getParcelable<FileDto>("file") ?: return
            Glide.with(requireContext()).load(file.url).centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.image))
            requireView().findViewById<ImageView>(R.id.image)
                .setOnClickListener {
                    action(file)
                }
        }
    }

    companion object {
        fun newInstance(file: FileDto, action: (FileDto) -> Unit): ProductImageFragment =
            ProductImageFragment().also {
                it.action = action
                it.arguments = Bundle().apply {
                    putParcelable("file", file)
                }
            }
    }
}
