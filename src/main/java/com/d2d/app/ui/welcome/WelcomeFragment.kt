/*
 * Runs a swipeable welcome flow and reports its end to the host activity. A fixed list of page
 * data goes to WelcomePagerAdapter, which turns each entry into one page, and a CircleIndicator is
 * bound to the same pager. A page-change listener swaps the skip button for the start button on
 * the last page. Both buttons set RESULT_OK on the activity and finish it.
 */
package com.d2d.app.ui.welcome

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.d2d.app.R
import com.d2d.app.swagger.models.WelcomeDto
import com.google.android.material.button.MaterialButton
import me.relex.circleindicator.CircleIndicator

class WelcomeFragment : Fragment() {
    /**
     * List order is page order. The size also decides which page shows the start button: with four
     * entries that is index 3. The first entry only carries a name, because page 0 keeps its
     * layout's default content.
     */
    private val welcomeData = listOf(
        WelcomeDto(name = "welcome"),
        WelcomeDto(R.drawable.welcome_image2, "Shop", "Our online shop is easiler find out and purchase your favorite product.",
            R.color.clay
        ),
        WelcomeDto(R.drawable.welcome_image3, "Discover", "Personalized product recommended.",
            R.color.lily_pink
        ),
        WelcomeDto(R.drawable.welcome_image4, "Favorites", "Browse past loves, save new ones and easily to checkout in the app.",
            R.color.light_green
        )
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.welcome_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childFragmentManager is used because the pages are fragments nested inside this one.
        requireView().findViewById<ViewPager>(R.id.welcome_pager).adapter =
            WelcomePagerAdapter(childFragmentManager, welcomeData)
        // The indicator is bound after the adapter is set, so the pager it reads already has its
        // pages.
        requireView().findViewById<CircleIndicator>(R.id.welcome_indicators).setViewPager(requireView().findViewById(R.id.welcome_pager))

        // Only the last page shows the start button instead of skip
        requireView().findViewById<ViewPager>(R.id.welcome_pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Both buttons are reset on every selection, so swiping back from the last page
                // brings skip back. Selecting 3 shows start; selecting 2 afterwards shows skip
                // again.
                requireView().findViewById<MaterialButton>(R.id.skip_btn).visibility = View.VISIBLE
                requireView().findViewById<MaterialButton>(R.id.started_btn).visibility = View.GONE
                if (position == welcomeData.size - 1) {
                    requireView().findViewById<MaterialButton>(R.id.skip_btn).visibility = View.GONE
                    requireView().findViewById<MaterialButton>(R.id.started_btn).visibility = View.VISIBLE
                }
            }
        })

        requireView().findViewById<MaterialButton>(R.id.skip_btn).setOnClickListener {
            // Skipping and finishing give the caller the same RESULT_OK, so it cannot tell which
            // button was used.
            requireActivity().setResult(RESULT_OK)
            requireActivity().finish()
        }
        requireView().findViewById<MaterialButton>(R.id.started_btn).setOnClickListener {
            requireActivity().setResult(RESULT_OK)
            requireActivity().finish()
        }

    }
}
