/*
 * Shows a driver's bank account name and number from navigation arguments and lets the user attach
 * a photo, from camera or gallery, for a booking's driver fee transfer. A picked image goes from
 * onActivityResult through EasyImage to savePhoto, which compresses it in a coroutine, then to
 * uploadPhoto, which observes the view model upload. setupImageCard is the one place that switches
 * between the upload and preview layouts and keeps vm.fileId and the submit button in step.
 * Submitting sends the booking number and vm.fileId; a null result finishes the hosting activity
 * with RESULT_OK, and any other result is shown as a toast.
 */
package com.d2d.app.ui.booking

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.ext.toast
import com.d2d.app.swagger.models.FileDto
import com.google.android.material.button.MaterialButton
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

class DriverBankFragment : Fragment() {
    private val args : DriverBankFragmentArgs by navArgs()
    private val vm : BookingViewModel by viewModel()
    /**
     * Built lazily because requireContext and getString need an attached fragment; the same
     * instance opens the chooser and parses its result.
     */
    private val easyImage: EasyImage by lazy {
        EasyImage.Builder(requireContext())
            .setChooserTitle(getString(R.string.choose_photo_with))
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .build()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.driver_bank_fragmentt, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results of the chooser opened in setupView arrive here; only the first picked file is
        // used and any others are dropped.
        easyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), object : DefaultCallback() {
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                imageFiles.firstOrNull()?.let {
                    savePhoto(it.file)
                }
            }
        })
    }

    private fun savePhoto(photo : File) {
        // Compressor.compress is a suspend call, so it runs in this coroutine, which is tied to
        // the fragment's lifecycle.
        lifecycleScope.launch {
            val fileCompressed = Compressor.compress(requireContext(), photo)
            uploadPhoto(fileCompressed)
        }
    }

    private fun uploadPhoto(photo : File) {
        Toast.makeText(requireContext(), "Uploading photo...", Toast.LENGTH_SHORT).show()
        // Runs on each emission while the view is alive; a null FileDto puts the card back in the
        // upload state and clears vm.fileId.
        vm.uploadFile(photo).observe(viewLifecycleOwner, Observer {
            toast("Photo uploaded!")
            setupImageCard(it)
        })
    }

    /**
     * A non-null file shows the preview, loads its url with Glide, stores its id and enables
     * submit; null does the reverse. For example, remove_photo_btn passes null, so vm.fileId
     * becomes null and submit cannot be pressed.
     */
    private fun setupImageCard(file : FileDto?) {
        requireView().findViewById<ConstraintLayout>(R.id.upload_photo_layout).visibility = if (file == null) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.show_photo_layout).visibility = if (file != null) View.VISIBLE else View.GONE

        file?.let {
            Glide.with(requireContext())
                .load(it.url)
                .into(requireView().findViewById<ImageView>(R.id.photo_img))
        }

        vm.fileId = file?.id
        requireView().findViewById<MaterialButton>(R.id.submit_btn).isEnabled = vm.fileId != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupView()
    }

    private fun setupToolbar() {
        // The listener covers the whole toolbar, so a tap anywhere on it goes back.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupView() {
        // A transfer fee passed in the arguments seeds the card, so an existing photo shows as the
        // preview and submit starts enabled.
        vm.fileId = args.transferFee?.id
        setupImageCard(args.transferFee)

        requireView().findViewById<TextView>(R.id.acc_name).text = args.bankInfo.accountName
        requireView().findViewById<TextView>(R.id.acc_num).text = args.bankInfo.accountNumber
        requireView().findViewById<TextView>(R.id.acc_num).setOnClickListener {
            copyTextToClipboard(requireView().findViewById<TextView>(R.id.acc_num).text.toString())
        }

        requireView().findViewById<ImageView>(R.id.upload_btn).setOnClickListener {
            easyImage.openChooser(this)
        }

        requireView().findViewById<ImageView>(R.id.remove_photo_btn).setOnClickListener {
            setupImageCard(null)
        }

        // The label depends only on whether the arguments carried an existing fee id, not on the
        // current photo.
        requireView().findViewById<MaterialButton>(R.id.submit_btn).text = if (args.transferFee?.id != null) "Re-submit" else "Submit"
        requireView().findViewById<MaterialButton>(R.id.submit_btn).setOnClickListener {
            onSubmitForm()
        }
    }

    private fun onSubmitForm() {
        // The !! relies on setupImageCard disabling submit whenever vm.fileId is null. A non-null
        // emission is shown as a message; null means success.
        vm.transferDriverFees(args.bookingNum, vm.fileId!!).observe(viewLifecycleOwner, Observer {
            if (it != null) {
                toast(it)
            } else {
                toast("Operation successful")
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        })
    }

    private fun copyTextToClipboard(text : String) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
        toast("Account number copied to clipboard")
    }
}
