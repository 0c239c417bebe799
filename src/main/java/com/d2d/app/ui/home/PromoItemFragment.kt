/*
 * Shows one promotion as a single tappable image page. newInstance puts the PromotionDto in the
 * arguments Bundle under "data" and the lambda in action. After the view exists, setupViews reads
 * the Bundle back, loads the picture and sends taps to action.
 */
package com.d2d.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.swagger.models.PromotionDto

class PromoItemFragment : Fragment() {
  /**
   * The click action lives only in this field, not in the arguments Bundle; PromoPagerAdapter sets
   * it again on a fragment the system recreates.
   */
  internal var action: (PromotionDto) -> Unit = {}

  companion object {
    fun newInstance(item: PromotionDto, function: (PromotionDto) -> Unit) =
      PromoItemFragment().apply {
        action = function
        arguments = Bundle().apply {
          putParcelable("data", item)
        }
      }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.promo_pager_item, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
  }

  private fun setupViews() {
    // The fragment must have been built through newInstance; if the arguments or "data" are
    // missing, this cast throws.
    val dto = (arguments?.get("data") as PromotionDto)
    Glide.with(requireContext()).load(
      dto.banner?.url ?: dto.image?.url
    ).centerCrop().into(requireView().findViewById<ImageView>(R.id.image))
    requireView().findViewById<ImageView>(R.id.image).setOnClickListener { action(dto) }
  }
}
