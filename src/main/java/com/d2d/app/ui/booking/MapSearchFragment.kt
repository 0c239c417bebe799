/*
 * Lets the user pick a location, either by typing a query into Google Places autocomplete or, in
 * drop-off mode, by tapping one of the suggestions the view model returns; the chosen LatLngDto is
 * passed to done under the key "data". Each text change goes to doSearch, which debounces, queries
 * predictions and fills the search adapter. Tapping a prediction triggers a second request in
 * loadPlace, and placeToAddress converts the result. All panel visibility goes through switchView,
 * and onViewCreated attaches the adapters before any typing can start a search.
 */
package com.d2d.app.ui.booking

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.done
import com.d2d.app.swagger.models.LatLngDto
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.ktx.api.net.awaitFetchPlace
import com.google.android.libraries.places.ktx.api.net.awaitFindAutocompletePredictions
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapSearchFragment : Fragment() {

    private val args: MapSearchFragmentArgs by navArgs()
    private val vm by viewModel<CheckoutViewModel>()

    private lateinit var searchAddressAdapter: SearchAddressAdapter
    /**
     * Lazy, so the adapter is only built when setupSuggestAddress receives suggestions; a tapped
     * suggestion goes straight to done with no Places lookup.
     */
    private val suggestLocationAdapter by lazy {
        SearchSuggestLocationAdapter {
            done(bundleOf("data" to it))
        }
    }

    /**
     * Holds the pending debounced search, so that each new edit can cancel the previous one.
     */
    private var searchJob: Job? = null
    /**
     * Lazy because requireContext only works once the fragment is attached; the client is created
     * on the first search or fetch.
     */
    internal val placesClient: PlacesClient by lazy {
        Places.createClient(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.map_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupViews()
        setupSearchAddresses()

        // A drop-off search starts with suggestions. Any other search shows the search list at
        // once, which stays empty until a query returns, and this overrides the GONE set in
        // setupSearchAddresses.
        if (args.isDropOff)
            setupSuggestAddress()
        else
            switchView(showSearchList = true)
    }

    private fun setupToolbar() {
        requireView().findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupViews() {
        requireView().findViewById<TextInputEditText>(R.id.search_edit).isFocusableInTouchMode = true
        requireView().findViewById<TextInputEditText>(R.id.search_edit).requestFocus()

        requireView().findViewById<TextInputEditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only drop-off mode swaps panels here. For example, clearing "ab" to "" shows the
                // suggestions again, and typing "a" shows the list.
                if (args.isDropOff) {
                    val showList = (s?.length ?: 0) > 0
                    val showSuggestion = (s?.length ?: 0) == 0

                    switchView(
                        showSuggestion = showSuggestion,
                        showSearchList = showList,
                    )
                }

                doSearch(requireView().findViewById<TextInputEditText>(R.id.search_edit).text.toString())
            }
        })
    }

    private fun setupSearchAddresses() {
        // Predictions carry only a place id and text, so a tap needs a details fetch before done
        // can receive coordinates.
        searchAddressAdapter = SearchAddressAdapter {
            loadPlace(it.placeId) {
                done(bundleOf("data" to it))
            }
        }

        // This is only the starting state; the next switchView call replaces it.
        requireView().findViewById<RecyclerView>(R.id.search_list).visibility = if (args.isDropOff) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.search_list).addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        requireView().findViewById<RecyclerView>(R.id.search_list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.search_list).adapter = searchAddressAdapter
    }

    private fun setupSuggestAddress() {
        viewLifecycleOwner.lifecycleScope.launch {
            val suggestions = vm.suggestDropOff()
            // On null nothing changes, so whatever setupSearchAddresses left visible stays.
            if (suggestions != null) {
                switchView(
                    showSuggestion = true
                )

                requireView().findViewById<RecyclerView>(R.id.suggest_location_list).addItemDecoration(
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                )
                requireView().findViewById<RecyclerView>(R.id.suggest_location_list).adapter = suggestLocationAdapter

                suggestLocationAdapter.setItems(suggestions)
            }
        }
    }

    /**
     * Shows the progress bar, fetches details for placeId, passes the converted result to action,
     * and then calls switchView with no arguments, which hides every panel. The failure handler
     * resets visibility the same way.
     */
    private fun loadPlace(placeId: String, action: (LatLngDto) -> Unit) {
        switchView(
            showLoading = true
        )

        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            switchView()
        }

        viewLifecycleOwner.lifecycleScope.launch(handler) {
            // Specify the fields to return.
            val placeFields = listOf(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS, Place.Field.TYPES)

            // Construct a request object, passing the place ID and fields array.
            val request = FetchPlaceRequest.builder(placeId, placeFields).build()
            // Suspends until the fetch completes, and is cancelled with the view lifecycle scope
            // if the view is destroyed first.
            val place = placesClient.awaitFetchPlace(request).place

            action.invoke(placeToAddress(place))

            switchView()
        }
    }

    /**
     * When latLng is null, both coordinates fall back to 0.0; for example, a place without
     * coordinates becomes (0.0, 0.0) with its name.
     */
    internal fun placeToAddress(place: Place): LatLngDto {
        return LatLngDto(
            latitude = place.latLng?.latitude ?: 0.0,
            longitude = place.latLng?.longitude ?: 0.0,
            addressName = place.name
        )
    }

    private fun doSearch(q: String) {
        // The job is cancelled before the empty check, so clearing the field also drops a query
        // that is still waiting.
        searchJob?.cancel()

        if (q.isEmpty()) {
            return
        }

        switchView(
            showLoading = true,
        )

        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            switchView(
                showEmpty = true,
            )
        }

        // The job first waits 1500 ms, and a newer edit cancels it during that wait. For example,
        // typing "ca" and then "cab" 0.5 s later sends only "cab", limited to establishments in
        // the country code "KH".
        searchJob = viewLifecycleOwner.lifecycleScope.launch(handler) {
            // Wait for typing to settle before querying.
            delay(1500)

            // Use the builder to create a FindAutocompletePredictionsRequest.
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setTypeFilter(TypeFilter.ESTABLISHMENT)
                    .setQuery(q)
                    .setCountries(listOf("KH"))
                    .build()

            // If this request fails, the handler shows the empty view. Cancellation caused by a
            // newer keystroke is not passed to a CoroutineExceptionHandler, so it does not show
            // the empty view.
            val response = placesClient.awaitFindAutocompletePredictions(request)
            searchAddressAdapter.setItems(response.autocompletePredictions)

            // The count is read after setItems, so it reflects this response; zero predictions
            // shows the empty view.
            if (searchAddressAdapter.itemCount == 0) {
                switchView(
                    showEmpty = true,
                )
            } else {
                switchView(
                    showSearchList = true,
                )
            }
        }
    }

    /**
     * Every flag defaults to false, so each call shows exactly the panels passed and hides all the
     * others. It calls requireView, so it must only run while the view exists, which the view
     * lifecycle scope of the callers ensures.
     */
    private fun switchView(showLoading: Boolean = false, showSuggestion: Boolean = false, showSearchList: Boolean = false, showEmpty: Boolean = false) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (showLoading) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.suggest_location_container).visibility = if (showSuggestion) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility = if (showEmpty) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.search_list).visibility = if (showSearchList) View.VISIBLE else View.GONE
    }
}
