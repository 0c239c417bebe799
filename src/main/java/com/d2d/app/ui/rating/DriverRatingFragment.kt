/*
 * Shows a screen where the user gives the booked driver and the app a star score each, adds an
 * optional comment and sends them through DriverRatingViewModel. The booking comes from the
 * navigation arguments, and the driver owner's photo is loaded from it with rounded corners. Each
 * change to either bar re-checks whether submit may be enabled. Both a successful submit and
 * closing from the toolbar store today's date in prefs.lastRatedDate.
 */
package com.d2d.app.ui.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.AppSharedPrefs
import com.d2d.app.R
import com.d2d.app.getCurrentDateAsString
import com.d2d.app.ext.done
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.DriverRatingDto
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.driver_rating_fragment.view.*
import kotlinx.coroutines.launch
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.ceil

class DriverRatingFragment : Fragment() {

    private val vm by viewModel<DriverRatingViewModel>()
    private val args by navArgs<DriverRatingFragmentArgs>()
    private val prefs by inject<AppSharedPrefs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.driver_rating_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
    }

    private fun setupToolbar() {
        // Closing finishes the whole activity and still records today as the last rated date, so
        // leaving without submitting is stored the same way as a rating.
        requireView().toolbar.setNavigationOnClickListener {
            requireActivity().finish()
            prefs.lastRatedDate = getCurrentDateAsString()
        }
    }

    private fun setupView() {
        requireView().submit_button.setOnClickListener {
            submitDriverRating()
        }
        Glide.with(requireContext()).load(args.booking?.driver?.owner?.photo?.url)
                .transform(CenterCrop(), RoundedCorners(100)).into(requireView().driver_profile)

        // Ratings are rounded up to whole stars, with at least one star
        requireView().driver_rating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            requireView().submit_button.isEnabled = checkShouldSubmittable()
            // For example, a touch at 2.3 becomes 3, while 0 stays 0 after ceil and is raised to 1
            // by the check below.
            ratingBar.rating = ceil(rating.toDouble()).toFloat()
            if (rating < 1) {
                ratingBar.rating = 1f
            }
        }

        // The app bar follows the same rounding and minimum as the driver bar.
        requireView().app_rating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            requireView().submit_button.isEnabled = checkShouldSubmittable()
            ratingBar.rating = ceil(rating.toDouble()).toFloat()
            if (rating < 1) {
                ratingBar.rating = 1f
            }
        }
    }

    private fun submitDriverRating() {
        // The coroutine is tied to the view lifecycle, so it is cancelled along with the view that
        // the requireView calls inside depend on.
        viewLifecycleOwner.lifecycleScope.launch {
            // The booking must carry a driver id and a booking number, because the !! throws if
            // either is null. An empty comment is sent as null.
            val result = vm.rateDriver(
                args.booking?.driver?.id!!,
                DriverRatingDto.rateDriver(
                    args.booking?.bookingNumber!!,
                    requireView().driver_rating.rating.toDouble(),
                    requireView().app_rating.rating.toDouble(),
                    requireView().comment_edit.text.toString().let { if (it.isNullOrEmpty()) null else it },

                )
            )
            // On failure the screen stays open for another try and lastRatedDate is left
            // unchanged.
            if (result) {
                prefs.lastRatedDate = getCurrentDateAsString()
                toast("Thank you for your rating.")
                done()
            } else {
                toast("There is something wrong.")
            }
        }
    }

    /**
     * Submit is enabled only while both bars show at least one star.
     */
    private fun checkShouldSubmittable(): Boolean {
        return requireView().driver_rating.rating >= 1 && requireView().app_rating.rating >= 1
    }

}
