/*
 * Shows a bottom sheet that asks the user to rate a booking's driver, with the driver's photo, a
 * close button and a tappable area that opens the rating screen. The booking travels in the
 * fragment arguments under the "booking" key and is read lazily on first use. The same key then
 * carries it on to the rating destination. Both the close button and the rating tap go through the
 * overridden dismiss, which stores the current date in prefs.lastRatedDate.
 */
package com.d2d.app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.d2d.app.AppSharedPrefs
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.getCurrentDateAsString
import com.d2d.app.swagger.models.BookingDto
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class DriverRatingBottomSheet() : BottomSheetDialogFragment() {
    /**
     * Callers use this constructor. The empty primary constructor lets the system recreate the
     * fragment, which then reads the booking back from its arguments.
     */
    constructor(booking: BookingDto) : this() {
        arguments = bundleOf("booking" to booking)
    }

    // Kept in the arguments, so a sheet the system recreates still has its booking.
    private val booking by lazy { requireArguments().getParcelable<BookingDto>("booking")!! }
    private val prefs: AppSharedPrefs by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.driver_rating_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null anywhere in the driver, owner, photo or url chain hands Glide a null model.
        // RoundedCorners takes a radius of 100 pixels.
        Glide.with(requireContext())
            .load(booking.driver?.owner?.photo?.url)
            .transform(CenterCrop(), RoundedCorners(100))
            .into(requireView().findViewById<ImageView>(R.id.driver_profile))

        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.rating_container).setOnClickListener {
            // The booking goes to the rating destination under the same "booking" key the sheet
            // read it from.
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.driverRatingFragment,
                bundleOf("booking" to booking),
                true
            )

            // Dismissing after navigation means the rated date is recorded even when the user goes
            // on to rate.
            dismiss()
        }
    }

    override fun getTheme() = R.style.AppTheme_BottomSheetDialog

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss on both the close and the rating path, so either one stamps the
        // current date.
        prefs.lastRatedDate = getCurrentDateAsString()
    }
}
