/*
 * Builds the settings screen, which sends each row to another destination through
 * navigateFragmentUsingActivity and shows the account rows only while a session token is stored.
 * Logout is a chain of steps: the confirm dialog's OK calls logout(), which observes the view
 * model's logout LiveData, and its emission navigates back.
 */
package com.d2d.app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.d2d.app.R
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.repo.PageRepo
import kotlinx.android.synthetic.main.settings_fragment.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : Fragment() {

    /**
     * The Koin delegate provides the view model, which is kept across configuration changes of
     * this fragment.
     */
    private val vm : SettingsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.settings_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().my_account.setOnClickListener {
            findNavController().navigateFragmentUsingActivity(context = requireContext(), fragmentId = R.id.profileFragment)
        }
        requireView().terms.setOnClickListener {
            // Terms and About open the same slugPageFragment and differ only in the "slug" bundle
            // value taken from PageRepo.
            findNavController().navigateFragmentUsingActivity(context = requireContext(), fragmentId = R.id.slugPageFragment, bundle = bundleOf("slug" to PageRepo.SLUG_TERMS))
        }
        requireView().about.setOnClickListener {
            findNavController().navigateFragmentUsingActivity(context = requireContext(), fragmentId = R.id.slugPageFragment, bundle = bundleOf("slug" to PageRepo.SLUG_ABOUT_US))
        }
        requireView().logout.setOnClickListener {
            confirmLogout()
        }

        // The observer gets the stored token when the view is observed; a null token hides
        // my_account, my_account_line and logout, so a logged-out user sees only the page links.
        vm.session.observe(viewLifecycleOwner) { token ->
            requireView().my_account.visibility = if (token == null) View.GONE else View.VISIBLE
            requireView().my_account_line.visibility = if (token == null) View.GONE else View.VISIBLE

            requireView().logout.visibility = if (token == null) View.GONE else View.VISIBLE
        }
    }

    private fun confirmLogout() {
        // The callback is held only in the constructor, so a dialog rebuilt by the system closes
        // itself.
        LogoutConfirmDialog { logout() }.show(parentFragmentManager)
    }

    private fun logout() {
        // This observer fires only when logout emits, which happens only if a token was stored; it
        // then leaves the screen.
        vm.logout().observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }
    }
}
