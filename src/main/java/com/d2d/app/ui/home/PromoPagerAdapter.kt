package com.d2d.app.ui.home

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.d2d.app.swagger.models.PromotionDto

class PromoPagerAdapter(
  fm: FragmentManager,
  private val items: List<PromotionDto>,
  private val action: (PromotionDto) -> Unit
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  override fun getCount() = items.size

  /**
   * Each call builds a new fragment, so the action is passed again every time.
   */
  override fun getItem(position: Int): Fragment = PromoItemFragment.newInstance(items[position], action)

  /**
   * A page restored from saved state was not built by getItem, so it gets the action here.
   */
  override fun instantiateItem(container: ViewGroup, position: Int): Any =
    super.instantiateItem(container, position).also { (it as PromoItemFragment).action = action }
}
