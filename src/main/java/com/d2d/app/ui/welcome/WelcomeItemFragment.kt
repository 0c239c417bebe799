/*
 * Shows one welcome page from a WelcomeDto and an index passed in its arguments. The arguments are
 * written by newInstance and read lazily on first use in onViewCreated. Page 0 leaves the inflated
 * layout untouched. Every other page reveals a second section and fills in its image, background,
 * title and description.
 */
package com.d2d.app.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.d2d.app.R
import com.d2d.app.swagger.models.WelcomeDto

class WelcomeItemFragment : Fragment() {
    private val welcomeData: WelcomeDto by lazy {
        // Throws if the arguments or the parcelable are absent, so pages must be built through
        // newInstance.
        arguments?.getParcelable<WelcomeDto>("welcomeData")!!
    }
    private val position: Int by lazy {
        // A missing "index" falls back to 1, so such a page is treated as a later page. Missing
        // arguments throw.
        arguments?.getInt("index", 1)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.welcome_item, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first page keeps the layout's default content
        if (position != 0) {
            requireView().findViewById<ConstraintLayout>(R.id.second_layout).visibility = View.VISIBLE
            // Image and color are applied only when set, so otherwise the layout's own image and
            // background remain. The color value is used as a resource id.
            welcomeData.image?.let { resId ->
                requireView().findViewById<ImageView>(R.id.image_layout).setImageResource(resId)
            }
            welcomeData.color?.let { color ->
                requireView().findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(color)
            }
            requireView().findViewById<TextView>(R.id.title_text2).text = welcomeData.name
            requireView().findViewById<TextView>(R.id.description_text2).text = welcomeData.description
        }
    }

    companion object {
        /**
         * The bundle keys here must match the ones read by the lazy properties.
         */
        fun newInstance(welcomeData: WelcomeDto, position: Int): WelcomeItemFragment {
            val args = bundleOf(
                "welcomeData" to welcomeData,
                "index" to position,
            )
            val fragment = WelcomeItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
