/*
 * Loads a page by its slug navigation argument and renders it. onViewCreated registers an observer
 * on vm.page, then passes the slug to the view model and shows the progress bar. Each page the
 * observer receives hides the bar and goes to setupPage. setupPage fills in the title and image.
 * It shows the HTML WebView only for non-empty content. When data is present, it shows the
 * subtitle and a divided category list, and otherwise it hides both.
 */
package com.d2d.app.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.ext.hide
import com.d2d.app.ext.setHtml
import com.d2d.app.ext.show
import com.d2d.app.swagger.models.PageDto
import org.koin.androidx.viewmodel.ext.android.viewModel

class SlugPageFragment : Fragment() {

    private val vm: SlugPageViewModel by viewModel()

    private val args: SlugPageFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.slug_page_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // The observer is registered before setSlug and bound to viewLifecycleOwner, so every page
        // emitted while the view exists reaches setupPage.
        vm.page.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).hide()
            setupPage(it)
        })
        vm.setSlug(args.slug)
        // The bar stays visible until the first page emission hides it.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).show()
    }

    private fun setupPage(page: PageDto) {

        requireView().findViewById<TextView>(R.id.title).text = page.title

        // Glide.with(view) ties the image request to the lifecycle of the screen that holds that
        // view.
        Glide.with(requireView().findViewById<ImageView>(R.id.image))
            .load(page.image?.url)
            .into(requireView().findViewById(R.id.image))

        // A null and an empty string both count as no content, and either one hides the WebView.
        if (!page.content.isNullOrEmpty()) {
            setHtml(requireView().findViewById(R.id.html), page.content)
            requireView().findViewById<WebView>(R.id.html).visibility = View.VISIBLE
        } else {
            requireView().findViewById<WebView>(R.id.html).visibility = View.GONE
        }

        if (page.data != null) {
            requireView().findViewById<TextView>(R.id.subtitle).text = page.data!!.subTitle
            requireView().findViewById<RecyclerView>(R.id.faq_list).apply {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                        // getDrawable returns a nullable value, and the assertion throws if
                        // list_divider cannot be loaded.
                        setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)!!)
                    }
                )
                // The adapter gets an empty action lambda and is given the page's categories
                // before it is attached.
                adapter = SlugSectionAdapter {
                }.apply {
                    setItems(page.data!!.categories)
                }
            }
            requireView().findViewById<TextView>(R.id.subtitle).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.faq_list).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.subtitle).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.faq_list).visibility = View.GONE
        }
    }
}
