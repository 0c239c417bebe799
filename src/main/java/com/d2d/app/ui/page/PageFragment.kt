/*
 * Shows a page built from navigation arguments: a title, plus optional plain text, inline HTML, a
 * slug whose HTML comes from PageViewModel, or a URL loaded into the html WebView. onViewCreated
 * checks each argument in turn and fills the matching view. Only a URL page gets the WebViewClient
 * that routes phone, mail and PDF links to other apps. The WebView is shown only when html, url or
 * slug is set.
 */
package com.d2d.app.ui.page

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.d2d.app.R
import com.d2d.app.ext.setHtml
import org.koin.androidx.viewmodel.ext.android.viewModel

class PageFragment : Fragment() {

    /**
     * Resolved through Koin and kept in the ViewModel store, so a configuration change reuses the
     * same instance and its slug.
     */
    private val vm: PageViewModel by viewModel()

    private val args: PageFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
        = inflater.inflate(R.layout.page_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.title).text = this.args.title

        if (this.args.text != null) {
            requireView().findViewById<TextView>(R.id.text).text = this.args.text
        }
        if (this.args.html != null) {
            // The !! is needed because args is a delegated property, so the null check above
            // cannot smart-cast it.
            setHtml(requireView().findViewById(R.id.html), this.args.html!!)
        }

        if (this.args.slug != null) {
            vm.setSlug(args.slug!!)
            // Bound to viewLifecycleOwner, so delivery stops once the view is destroyed; LiveData
            // still hands this observer the latest HTML even though setSlug ran first.
            vm.getSlugHtml.observe(viewLifecycleOwner, Observer {
                setHtml(requireView().findViewById(R.id.html), it, null)
            })
        }

        if (this.args.url != null) {
            customWebViewClient()
            println(">>> page url: ${this.args.url!!}")
            requireView().findViewById<WebView>(R.id.html).loadUrl(this.args.url!!)
        }

        requireView().findViewById<WebView>(R.id.html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.html).settings.setSupportZoom(true)
        // On a back key-down with WebView history, the WebView steps back and consumes the event;
        // otherwise false passes the key on to normal handling.
        requireView().findViewById<WebView>(R.id.html).setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && requireView().findViewById<WebView>(R.id.html).canGoBack()) {
                    requireView().findViewById<WebView>(R.id.html).goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }

        requireView().findViewById<WebView>(R.id.html).visibility = if (this.args.html != null || this.args.url != null || this.args.slug != null) View.VISIBLE else View.GONE
    }

    private fun customWebViewClient() {
        requireView().findViewById<WebView>(R.id.html).webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the link itself. tel: opens the
            // dialer, while mailto: and .pdf go to ACTION_VIEW. A missing handler is caught and
            // the link is dropped, and a null url returns false. For example, a.pdf?x=1 does not
            // end in .pdf, so it loads in the WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return try {
                    when {
                        url?.startsWith("tel:") == true -> {
                            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                            true
                        }
                        url?.startsWith("mailto:") == true -> {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            true
                        }
                        url?.endsWith(".pdf") == true -> {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            true
                        }
                        else -> false
                    }
                } catch (e: ActivityNotFoundException) {
                    true
                }
            }
        }
    }
}
