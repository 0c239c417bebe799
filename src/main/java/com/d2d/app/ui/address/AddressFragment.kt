/*
 * Shows a paged list of saved addresses in one of two modes, chosen by a navigation argument:
 * picking an address to hand back to the caller, or opening one for editing. The adapter gets
 * three callbacks for tapping an address, making it the default and deleting it. The default and
 * delete callbacks observe a view-model result and reload the list through onDefault when it
 * succeeds. The list also reloads on every resume and whenever the shared view model's refresh
 * trigger emits, and a load-state listener switches between the progress bar, the empty
 * placeholder and the list.
 */
package com.d2d.app.ui.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.R
import com.d2d.app.ext.done
import com.d2d.app.ext.navigateFragmentUsingActivity
import com.d2d.app.ext.show
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.swagger.models.LatLngDto
import com.d2d.app.ui.ShellViewModel
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddressFragment : Fragment() {
    internal val vm: AddressViewModel by viewModel()
    /**
     * Koin's sharedViewModel is scoped to the host activity, so other screens can post to the same
     * refreshTrigger.
     */
    private val vmShared: ShellViewModel by sharedViewModel()
    private val args: AddressFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.address_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.title).text = if (args.isChooseAddress) getString(R.string.choose_saved_address) else getString(R.string.saved_addresses)

        requireView().findViewById<MaterialButton>(R.id.add_new_address_button).setOnClickListener {
            // Disabling the button stops a second tap from navigating twice; onResume enables it
            // again when the screen comes back.
            requireView().findViewById<MaterialButton>(R.id.add_new_address_button).isEnabled = false
            findNavController().navigateFragmentUsingActivity(requireContext(), R.id.addressEditFragment, null, false)
        }

        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            val addAdapter = AddressAdapter(
                { address ->
                    if (args.isChooseAddress) {//Returning the chosen data
                        // In choose mode the address goes back to the caller, along with a
                        // LatLngDto built from its coordinates, name and landmark note; lat and
                        // lng are null when googleMapData or its coordinate is missing.
                        done(bundleOf(
                            "addressData" to address,
                            "latlng" to LatLngDto(address.googleMapData?.coordinate?.lat, address.googleMapData?.coordinate?.lng, address.name, address.landmarkNote),
                            "addressName" to address.name,
                            "landmarkNote" to address.landmarkNote
                        ))
                    } else {//Editing
                        findNavController().navigateFragmentUsingActivity(
                            requireContext(),
                            R.id.addressEditFragment,
                            bundleOf("address" to address),
                            false
                        )
                    }
                },
                { address ->
                    vm.setDefault(address.id!!).observe(viewLifecycleOwner) { onDefault(it)}
                },
            ) { address ->
                showConfirmDelete { vm.deleteAddress(address.id!!).observe(viewLifecycleOwner) { onDefault(it)} }
            }
            adapter = addAdapter
            addAdapter.addLoadStateListener { loadState ->
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    if (loadState.refresh is LoadState.Loading) View.VISIBLE else View.GONE
                // While a refresh is loading, the placeholders stay hidden. For example, once the
                // refresh finishes with 0 items, both placeholders appear and the progress bar
                // hides.
                val emptyVisibility = if (loadState.refresh is LoadState.Loading) View.GONE
                else if (addAdapter.itemCount == 0) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.empty_placeholder).visibility = emptyVisibility
                requireView().findViewById<TextView>(R.id.empty_text2).visibility = emptyVisibility
            }
            vm.addresses.observe(viewLifecycleOwner) { pagingData ->
                addAdapter.submitData(lifecycle, pagingData)
            }
        }


        // The emitted value is ignored; any emission reloads the list.
        vmShared.refreshTrigger.observe(viewLifecycleOwner) { refresh() }

        //Initial progress bar which should get hidden then refresh from adapter
        requireView().findViewById<ProgressBar>(R.id.progress_bar).show()
    }


    private fun showConfirmDelete(deleteAction: () -> Unit) {
        showConfirmDialog(
            message = "Are you sure you want to delete this address?",
            title = "Delete address",
            ok = { deleteAction() },
            okLabel = "Delete"
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume means changes made on the edit screen appear when the user
        // comes back.
        refresh()
        requireView().findViewById<MaterialButton>(R.id.add_new_address_button).isEnabled = true
    }

    /**
     * Called after addresses are changed.
     */
    internal fun onDefault(success: Boolean) {
        // On failure nothing is reloaded, and the list stays as it was.
        if(success) refresh()
    }

    private fun refresh() =  vm.loadAddresses()
}
