/*
 * Shows the signed-in user's profile and lets them edit it, with ProfileViewModel as the single
 * source of data. The vm.profile observer copies each loaded ProfileDto into the text fields and
 * the round avatar. The save menu item sends the name, gender, business and date-of-birth values
 * to vm.updateProfile. Phone, email and password go through UpdateProfileDialog, and a profile
 * photo goes through EasyImage, Glide downscaling and vm.uploadProfilePhoto. Both of those reload
 * the profile on success, which refills the form through the same observer.
 */
package com.d2d.app.ui.profile

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.d2d.app.R
import com.d2d.app.common.ListBottomSheet
import com.d2d.app.ext.clearKeyboard
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.ext.toast
import com.d2d.app.setTitleColor
import com.d2d.app.swagger.models.DateOfBirthDto
import com.d2d.app.swagger.models.ProfileDto
import com.d2d.app.swagger.models.UpdateProfileDto
import com.firebase.ui.auth.AuthUI
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.TimeZone

class ProfileFragment : Fragment() {

    internal val vm: ProfileViewModel by viewModel()

    /**
     * Built lazily because requireContext() only works once the fragment is attached. First use is
     * a click or an activity result, both of which happen after the view exists.
     */
    private val easyImage by lazy {
        EasyImage.Builder(requireContext())
            .setChooserTitle(getString(R.string.choose_photo_with))
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .build()
    }
    /**
     * Read from the menu only after inflateMenu has run in setupViews. Reading it any earlier
     * would find no action_save item.
     */
    private lateinit var saveMenuItem: MenuItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are wired first so that the observers set up next can write into fields that
        // already have their listeners.
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .inflateMenu(R.menu.profile)

        requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu
            .findItem(R.id.action_save)
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setOnMenuItemClickListener {
                if (it.itemId == R.id.action_save) {
                    clearKeyboard()
                    saveForm()
                    true
                } else {
                    false
                }
            }

        saveMenuItem = requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.action_save)

        requireView().findViewById<TextInputEditText>(R.id.gender_edit)
            .setOnClickListener {
                showGenderPicker(requireView().findViewById<TextInputEditText>(R.id.gender_edit).text.toString())
            }

        requireView().findViewById<TextInputEditText>(R.id.dob_edit)
            .setOnClickListener {
                // Selecting a date both stores it in vm.dateOfBirth, which saveForm sends, and
                // shows it in the field. For a picker selection of 5 March 2000, MONTH is 2, so
                // the stored month is 3 and the text reads "5/3/2000".
                openDateDialog {
                    val day = it.get(Calendar.DAY_OF_MONTH)
                    val month = it.get(Calendar.MONTH) + 1 // 0 to 11
                    val year = it.get(Calendar.YEAR)
                    vm.dateOfBirth = DateOfBirthDto(day, month, year)
                    requireView().findViewById<TextInputEditText>(R.id.dob_edit)
                        .setText("" + day + "/" + month + "/" + year)
                }
        }

        requireView().findViewById<TextInputEditText>(R.id.phone_edit)
            .setOnClickListener { openUpdateDialog(UpdateProfileDialog.UpdateMode.PHONE_NUMBER) }
        requireView().findViewById<TextInputEditText>(R.id.email_edit)
            .setOnClickListener { openUpdateDialog(UpdateProfileDialog.UpdateMode.EMAIL) }
        requireView().findViewById<TextView>(R.id.change_password)
            .setOnClickListener { openUpdateDialog(UpdateProfileDialog.UpdateMode.PASSWORD) }

        // Logout first asks for confirmation. Only a true result from vm.logout signs out of
        // Firebase UI auth, finishes the hosting activity and navigates to the login destination.
        // A false result leaves the screen as it is.
        requireView().findViewById<MaterialButton>(R.id.logout_button)
            .setOnClickListener {
                showConfirmDialog(
                    getString(R.string.logout_confirm_message),
                    getString(R.string.logout)
                ) {
                    vm.logout().observe(viewLifecycleOwner, Observer<Boolean> {
                        if (it) {
                            AuthUI.getInstance()
                                .signOut(requireContext())
                                .addOnCompleteListener {
                                    Log.d("ProfileLogout", "Logout successful")
                                }
                            requireActivity().finish()
                            findNavController().navigateFragmentUsingActivity(requireContext(), R.id.loginFragment)
                        }
                    })
                }
            }

        val appVersion = "v2.5 (65)"
        requireView().findViewById<TextView>(R.id.version).text = appVersion
    }

    /**
     * The dialog reports a Boolean. Only true reloads the profile, and that reload refreshes the
     * phone and email fields through the vm.profile observer.
     */
    private fun openUpdateDialog(mode: UpdateProfileDialog.UpdateMode) {
        UpdateProfileDialog(mode) { if (it) vm.loadProfile() }.show(childFragmentManager, "UpdateProfileDialog")
    }

    /**
     * Name, gender and business fields are taken from the on-screen text as they are, so an empty
     * field is sent as an empty string. The date of birth comes from vm.dateOfBirth, not from the
     * dob_edit text. A false result shows nothing here.
     */
    private fun saveForm() {
        val name = requireView().findViewById<TextInputEditText>(R.id.name_edit).text.toString()
        val gender = requireView().findViewById<TextInputEditText>(R.id.gender_edit).text.toString()
        val businessName =
            requireView().findViewById<TextInputEditText>(R.id.business_name_edit).text.toString()
        val businessWeb =
            requireView().findViewById<TextInputEditText>(R.id.website_edit).text.toString()
        val dob = vm.dateOfBirth

        vm.updateProfile(UpdateProfileDto(name, gender, dob, businessName, businessWeb)).observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    toast(R.string.success_name_saved)
                }
            })
    }


    /**
     * vm.message carries any text the view model wants shown, and each emission is shown as a long
     * toast.
     */
    private fun setupObservers() {
        vm.message.observe(viewLifecycleOwner, Observer { text ->
            Toast.makeText(requireContext(), text.toString(), Toast.LENGTH_LONG).show()
        })

        setupProfileDetails()
    }

    private fun setupProfileDetails() {
        // Null emissions are skipped, so the form keeps its last values until a non-null profile
        // arrives.
        vm.profile.observe(viewLifecycleOwner, Observer {
            it?.let {
                setupProfile(it)
            }
        })
    }

    /**
     * Runs on every profile emission and overwrites all fields, including any unsaved edits. A
     * null owner leaves the personal fields empty. The avatar click listener is set again each
     * time, replacing the previous one, and the image is loaded only when a photo URL exists.
     */
    private fun setupProfile(profile: ProfileDto) {
        requireView().findViewById<TextInputEditText>(R.id.phone_edit)
            .setText(profile.owner?.phoneNumber)
        requireView().findViewById<TextInputEditText>(R.id.email_edit)
            .setText(profile.owner?.email)
        requireView().findViewById<TextInputEditText>(R.id.name_edit)
            .setText(profile.owner?.fullName)
        profile.owner?.dateOfBirth?.let {
            requireView().findViewById<TextInputEditText>(R.id.dob_edit)
                .setText("${it.date}/${it.month}/${it.year}")
        }
        requireView().findViewById<TextInputEditText>(R.id.gender_edit)
            .setText(profile.owner?.gender)
        requireView().findViewById<TextInputEditText>(R.id.business_name_edit)
            .setText(profile.businessName)
        requireView().findViewById<TextInputEditText>(R.id.website_edit)
            .setText(profile.businessWebsite)

        requireView().findViewById<ImageView>(R.id.profile_pic)
            .setOnClickListener { easyImage.openChooser(this@ProfileFragment) }
        profile.owner?.photo?.url?.let {
            Glide.with(requireContext())
                .load(it)
                .transform(CircleCrop())
                .into(requireView().findViewById<ImageView>(R.id.profile_pic))
        }
    }

    /**
     * The current field text is handed to the sheet along with the two options. The choice is
     * written back into gender_edit, where saveForm later reads it.
     */
    private fun showGenderPicker(currentGender: String) {
        val items = listOf("Male", "Female")
        ListBottomSheet(currentGender, "Gender", items) {
            requireView().findViewById<TextInputEditText>(R.id.gender_edit).setText(it)
        }.show(childFragmentManager, "ListBottomSheet")
    }

    /**
     * The caller gets a Calendar set to the chosen day rather than raw milliseconds, so it can
     * read the day, month and year fields directly.
     */
    private fun openDateDialog(action: (cal: Calendar) -> Unit) {
        val picker = MaterialDatePicker.Builder.datePicker()
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .setTheme(R.style.AppTheme_CalendarDialog)
            .apply {
                setCalendarConstraints(CalendarConstraints.Builder().build())
            }
            .build()
        picker.addOnPositiveButtonClickListener {
            val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // The picker hands back the selection as epoch milliseconds. Day, month and year are
            // then read in UTC, the zone the picker uses for its selection.
            c.timeInMillis = it
            action(c)
        }
        picker.show(parentFragmentManager, "date_picker")
    }

    /**
     * EasyImage's chooser was opened with this fragment, so its camera or gallery result arrives
     * here. Only the first picked file is used, and an empty array does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        easyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            requireActivity(),
            object : DefaultCallback() {

                override fun onMediaFilesPicked(
                    imageFiles: Array<out MediaFile>,
                    source: MediaSource
                ) {
                    val photo = imageFiles.firstOrNull()
                    photo?.let {
                        savePhoto(photo.file)
                    }
                }
            }
        )
    }

    /**
     * Glide decodes the picked file into a Bitmap off the main thread. The scaled JPEG, at quality
     * 80, then overwrites that same file, and the rewritten file is uploaded. Any exception while
     * scaling or writing is only logged, and nothing is uploaded.
     */
    private fun savePhoto(photo: File) {
        Glide.with(this)
            .asBitmap()
            .load(photo)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) = Unit

                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    try {
                        // Downscale to at most 720 px wide, keeping the aspect ratio
                        val requiredWidth = minOf(720, bitmap.width)
                        // The ratio is capped at 1.0, so small images are never enlarged. For
                        // example, 1440x1080 gives a width of 720, a ratio of 0.5 and a height of
                        // 540. A 500x400 image keeps a width of 500, a ratio of 1.0 and a height
                        // of 400.
                        val ratio = minOf(1.0, 720.0 / bitmap.width)
                        val requiredHeight = (bitmap.height * ratio).toInt()

                        // This is the path of the file being overwritten, so the upload sends the
                        // resized content from the same location.
                        val newFile = photo.absolutePath
                        val out = FileOutputStream(photo)
                        Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, false)
                            .compress(Bitmap.CompressFormat.JPEG, 80, out)
                        out.close()
                        uploadPhoto(File(newFile))
                    } catch (e: Exception) {
                        Log.e(">>>", ">>> can't resize photo: ", e)
                    }
                }
            })
    }

    /**
     * A null result is treated the same as false, so it shows the error toast. On success, the
     * profile is reloaded so the avatar shows the new photo URL.
     */
    internal fun uploadPhoto(photo: File) {
        Toast.makeText(requireContext(), "Uploading photo...", Toast.LENGTH_SHORT).show()
        vm.uploadProfilePhoto(photo).observe(viewLifecycleOwner, Observer<Boolean> {
            if (it ?: false) {
                vm.loadProfile()
                Toast.makeText(requireContext(), "Photo uploaded!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Error: cannot upload photo!", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
