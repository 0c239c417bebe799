/*
 * Shows one service's picture and name from the navigation arguments, lets the user pick a star
 * rating and type a note, and submits both through the view model. All wiring happens in
 * onViewCreated because every step looks views up through requireView, which needs the inflated
 * layout. A successful submit shows a toast and calls done(). A failure shows a dialog with
 * vm.errorMsg, or a fallback text when that is null.
 */
package com.d2d.app.ui.orderdetail.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.ext.done
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.ServiceRatingDto
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.fragment.app.Fragment
import kotlin.math.ceil

class ServiceRatingFragment : Fragment() {

    private val vm: ServiceOrderDetailViewModel by viewModel()

    private val args: ServiceRatingFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.service_rating_fragment, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
    }

    private fun setupToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                // Closes the whole host activity rather than stepping back within navigation.
                requireActivity().finish()
            }
    }

    private fun setupView() {
        Glide.with(requireContext())
            .load(args.service.thumbnail?.url)
            .placeholder(R.drawable.rounded_bg)
            .error(R.drawable.rounded_bg)
            .centerCrop()
            .into(requireView().findViewById<ImageView>(R.id.service_img))
        requireView().findViewById<TextView>(R.id.service_name).text = args.service.name

        // Round the rating up to a whole star, with at least one star
        requireView().findViewById<MaterialRatingBar>(R.id.service_rating)
            .setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                requireView().findViewById<MaterialButton>(R.id.submit_button).isEnabled = true
                // Rounding works on the incoming value: 2.5 becomes 3.0 and 0.3 becomes 1.0. A
                // value of 0.0 stays 0.0 after ceil, so the check below lifts it to 1.0.
                ratingBar.rating = ceil(rating.toDouble()).toFloat()
                if (rating < 1.0f) {
                    ratingBar.rating = 1.0f
                }
            }

        requireView().findViewById<MaterialButton>(R.id.submit_button).setOnClickListener {
            onRatingService()
        }
    }

    private fun onRatingService() {
        // Tied to the view's lifecycle, so the request is cancelled if the view is destroyed
        // before the response arrives, and requireView is not called on a view that no longer
        // exists.
        viewLifecycleOwner.lifecycleScope.launch {
            // The rating and the note are read at click time, so the submitted stars are the
            // rounded value that the change listener left on the bar.
            val rating = ServiceRatingDto(
                null, args.serviceBookingNumber,
                requireView().findViewById<MaterialRatingBar>(R.id.service_rating).rating,
                requireView().findViewById<TextInputEditText>(R.id.note_edit).text.toString()
            )
            if (vm.rateService(rating)) {
                toast("Thank you for your feedback.")
                done()
            } else {
                showMessageDialog(
                    vm.errorMsg ?: "Something went wrong while trying to submit your feedback.",
                    "Error"
                )
            }
        }
    }
}
