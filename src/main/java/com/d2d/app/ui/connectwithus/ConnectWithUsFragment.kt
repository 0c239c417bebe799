/*
 * Shows a screen of contact buttons that open outside apps or an in-app page. Each social or phone
 * button passes a setting key to redirectIntent. redirectIntent asks the view model for that
 * setting as LiveData and builds an intent from its value when it emits. The contact button skips
 * the view model and navigates to the page fragment with a fixed title and slug. The Facebook SDK
 * is initialised in onCreate, which runs before any view or click handler exists.
 */
package com.d2d.app.ui.connectwithus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.toast
import com.facebook.FacebookSdk
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConnectWithUsFragment : Fragment() {

    private val vm by viewModel<ConnectWithUsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.connect_with_us_fragment, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, so the SDK is ready before the Facebook button can be pressed.
        FacebookSdk.sdkInitialize(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.face_button).setOnClickListener {
            redirectIntent("facebook")
        }
        requireView().findViewById<TextView>(R.id.insta_button).setOnClickListener {
            redirectIntent("instagram")
        }
        requireView().findViewById<TextView>(R.id.phone_button).setOnClickListener {
            redirectIntent("phoneNumber")
        }
        requireView().findViewById<TextView>(R.id.messenger_button).setOnClickListener {
            redirectIntent("messengerLink")
        }
        requireView().findViewById<TextView>(R.id.contact_button).setOnClickListener {
            // The page fragment gets the localized title and the "contact-us" slug in its
            // arguments bundle.
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.pageFragment,
                bundleOf(
                    "title" to getString(R.string.contact_us),
                    "slug" to "contact-us"
                )
            )
        }

    }

    private fun redirectIntent(key: String) {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        // The when block runs on every emission of the setting, not once per click.
        vm.getSetting(key).observe(viewLifecycleOwner) {
            when (key) {
                "facebook" -> {
                    run {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + it.value)))
                        } catch (e: Exception) {
                            toast("Facebook app not found")
                        }
                    }
                }
                "instagram"-> {
                    // The Instagram and Messenger values are parsed as complete URIs.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.value)))
                }
                "messengerLink"-> {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.value)))
                }
                "phoneNumber" -> {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. For example, "123" becomes "tel:123".
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it.value}")))
                }
            }
        }
    }

    companion object {
        private const val FACEBOOK_URL = "https://www.facebook.com/examplebrand"
        private const val INSTAGRAM_URL = "https://www.instagram.com/examplebrand/"
        private const val YOUTUBE_URL = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"
    }


}
