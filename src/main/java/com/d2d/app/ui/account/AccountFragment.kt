/*
 * Shows the account screen: a header with the user's name and photo, reward-point and voucher
 * counters, and rows that each open another screen through the navigation extension. Data comes
 * from AccountViewModel, and every refresh resets the photo, observes the refreshed profile to
 * fill the header and, only for a non-null profile, asks the view model to refresh its counters.
 * Point and voucher totals load in coroutines tied to the view lifecycle. The saved-addresses and
 * bank rows pass through ifLoggedIn, which sends a logged-out user to login. Each resume calls
 * refreshUser from both onResume and the observer added in onViewCreated.
 */
package com.d2d.app.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.ext.hide
import com.d2d.app.ext.launchFragmentWithActivityLauncher
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.show
import com.d2d.app.swagger.models.ProfileDto

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountFragment : Fragment() {
    /**
     * Koin supplies this view model, scoped to the fragment, and every profile, counter and login
     * check goes through it.
     */
    private val vm: AccountViewModel by viewModel()

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires; the login result is not read here because the next resume
     * refreshes the screen anyway.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // ignored
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.account_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header opens the profile screen without a login check; navigateFromBelow = false is
        // passed here and for bank info, while the other rows use the extension's default.
        requireView().findViewById<ConstraintLayout>(R.id.top_layout).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.profileFragment,
                navigateFromBelow = false
            )
        }

        requireView().findViewById<ConstraintLayout>(R.id.point_layout).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.pointFragment
            )
        }

        requireView().findViewById<ConstraintLayout>(R.id.voucher_layout).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.voucherFragment
            )
        }

        // Gated by ifLoggedIn, so a logged-out user is sent to login instead of the address list.
        requireView().findViewById<TextView>(R.id.saved_addresses).setOnClickListener {
            ifLoggedIn {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.addressFragment
                )
            }
        }

        requireView().findViewById<TextView>(R.id.bank_info).setOnClickListener {
            ifLoggedIn {
                findNavController().navigateFragmentUsingActivity(
                    requireContext(),
                    R.id.bankFragment,
                    navigateFromBelow = false
                )
            }
        }

        // About, contact, privacy and terms all open pageFragment; only the "title" string and
        // "slug" in the bundle differ, so a new static page needs just another bundle here.
        requireView().findViewById<TextView>(R.id.about).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.pageFragment,
                bundleOf(
                    "title" to getString(R.string.about_us),
                    "slug" to "about-us"
                )
            )
        }

        requireView().findViewById<TextView>(R.id.contact_us).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.pageFragment,
                bundleOf(
                    "title" to getString(R.string.contact_us),
                    "slug" to "contact-us"
                )
            )
        }

        requireView().findViewById<TextView>(R.id.connect_us).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.connectWithUsFragment
            )
        }

        requireView().findViewById<TextView>(R.id.privacy).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.pageFragment,
                bundleOf(
                    "title" to getString(R.string.privacy_policy),
                    "slug" to "privacy-policy"
                )
            )
        }

        requireView().findViewById<TextView>(R.id.terms).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.pageFragment,
                bundleOf(
                    "title" to getString(R.string.term_condition),
                    "slug" to "term-and-condition"
                )
            )
        }

        requireView().findViewById<TextView>(R.id.settings).setOnClickListener {
            findNavController().navigateFragmentUsingActivity(
                requireContext(),
                R.id.settingsFragment
            )
        }

        // Registered on the fragment's own lifecycle, not the view's, so refresh fires on each
        // ON_RESUME after this point.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun refresh() {
                refreshUser()
            }
        })

        // The bar starts visible and is hidden only when a profile observer in refreshUser or
        // isLogin receives a value.
        val bar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
        bar.show()
    }

    override fun onResume() {
        super.onResume()
        refreshUser()
    }

    private fun updateUI(profile: ProfileDto?) {}

    private fun isLogin() {
        vm.getProfile().observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).hide()
            updateUI(it)
        }
    }

    /**
     * Resetting the picture first keeps a previous user's photo from lingering when the new
     * profile has none, since setupUser loads a photo only if one exists.
     */
    private fun refreshUser() {
        requireView().findViewById<ImageView>(R.id.profile_pic).setImageResource(R.drawable.ic_defaultprofilesmall)
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. A null profile still hides the progress bar; setupUser then shows the
        // logged-out header and the counters are not refreshed.
        vm.refreshUser().observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).hide()
            setupUser(it)

            if (it != null) {
                vm.refreshCounters()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The amount is truncated toward zero, not rounded, so 12.9 points shows as "12".
            // A null result (logged out) shows 0.
            requireView().findViewById<TextView>(R.id.reward_points).text =
                (vm.getUserPoints()?.amount?.toInt() ?: 0).toString()
        }
        // getUserVouchers suspends, and its result is written with toString as it is returned,
        // with no fallback applied here.
        viewLifecycleOwner.lifecycleScope.launch {
            val amount = vm.getUserVouchers()
            requireView().findViewById<TextView>(R.id.voucher_amount).text = amount.toString()
        }
    }

    /**
     * The name falls back to "Welcome" when the user, its owner or fullName is null; the photo is
     * loaded with Glide, circle-cropped, only when owner.photo is present, otherwise the default
     * drawable set by refreshUser stays.
     */
    private fun setupUser(user: ProfileDto?) {
        requireView().findViewById<TextView>(R.id.profile_name).text =
            user?.owner?.fullName ?: "Welcome"
        user?.owner?.photo?.let {
            Glide
                .with(requireContext())
                .load(it.url)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.profile_pic))
        }
    }

    /**
     * The login check is synchronous through vm.isLoggedIn, so block runs on the same click or not
     * at all.
     */
    private fun ifLoggedIn(block: () -> Unit) {
        if (vm.isLoggedIn()) {
            block()
        } else {
            navigateToLogin()
        }
    }

    /**
     * Login opens through the activity-result launcher rather than the nav controller, so this
     * fragment regains focus and resumes afterwards.
     */
    private fun navigateToLogin() {
        loginLauncher.launchFragmentWithActivityLauncher(
            requireContext(), R.id.loginFragment
        )
    }
}
