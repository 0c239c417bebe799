/*
 * Displays a single gallery page. newInstance stores a FileDto as a parcelable under the "data"
 * argument key. Once the activity is created, the fragment reads the FileDto back and has Glide
 * load its url into a zoomable PhotoView.
 */
package com.d2d.app.ui.imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.swagger.models.FileDto
import com.github.chrisbanes.photoview.PhotoView

class ImageViewerItemFragment : Fragment() {

    companion object {

        fun newInstance(file: FileDto) = ImageViewerItemFragment().apply {
            arguments = Bundle().apply {
                putParcelable("data", file)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.image_viewer_pager_item, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast fails if the "data" argument is absent, so create pages only through
        // newInstance.
        val file = arguments?.get("data") as FileDto
        Glide.with(requireContext()).load(file.url).into(requireView().findViewById<PhotoView>(R.id.image))
    }
}
