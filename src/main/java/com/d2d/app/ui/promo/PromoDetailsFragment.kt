/*
 * Runs in one of two modes chosen by isPromoScreen. As a promotion, it observes PromoViewModel's
 * promo and HTML, then starts the load with setPromoId. As a reward, it fetches fresher data once
 * and offers redeeming behind a confirm dialog. In both modes, a passed promo is drawn at once
 * through show.
 */
package com.d2d.app.ui.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.d2d.app.R
import com.d2d.app.ext.asFormattedDate
import com.d2d.app.ext.done
import com.d2d.app.ext.setHtml
import com.d2d.app.ext.showConfirmDialog
import com.d2d.app.ext.showIf
import com.d2d.app.ext.showMessageDialog
import com.d2d.app.swagger.models.PromotionDto
import kotlinx.android.synthetic.main.promo_details_fragment.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows a promotion (given as "promo" or "promoId"), or, opened from points with
 * isPromoScreen=false, a reward that can be redeemed; a successful redeem returns RESULT_OK.
 */
class PromoDetailsFragment : Fragment() {

    private val vm: PromoViewModel by viewModel()
    private val args: PromoDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.promo_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        args.promo?.let { show(it) }
        points.showIf(!args.isPromoScreen)
        redeem_btn.showIf(!args.isPromoScreen)

        if (args.isPromoScreen) {
            vm.promo.observe(viewLifecycleOwner) { show(it) }
            vm.promoHtml.observe(viewLifecycleOwner) { setHtml(html, it) }
            // promoId wins over the passed promo's id; with neither given, the !! throws.
            vm.setPromoId(args.promoId ?: args.promo!!.id)
        } else {
            toolbar.setTitle(R.string.reward_details_title)
            // Reward mode needs the promo argument; without it, the !! throws.
            val reward = args.promo!!
            viewLifecycleOwner.lifecycleScope.launch {
                // A failed fetch is swallowed and the passed copy stays on screen.
                runCatching { vm.getReward(reward.id) }.onSuccess { show(it) }
            }
            redeem_btn.setOnClickListener {
                showConfirmDialog(getString(R.string.reward_redeem_confirm, reward.pointsRequired.toString())) {
                    redeem(reward.id)
                }
            }
        }
    }

    private fun redeem(id: String) {
        // Disabled during the request so a second tap cannot redeem twice; it is re-enabled only
        // on failure.
        redeem_btn.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            if (vm.redeemReward(id)) {
                done(dismissFromBelow = false)
            } else {
                redeem_btn.isEnabled = true
                // The view model's error text is preferred, with a generic message as the
                // fallback.
                showMessageDialog(vm.errorMsg ?: getString(R.string.reward_redeem_failed))
            }
        }
    }

    private fun show(promo: PromotionDto) {
        title.text = promo.title
        // When asFormattedDate gives null, the date text is cleared.
        date.text = promo.endDate.asFormattedDate()?.let { getString(R.string.until_date, it) }
        points.text = getString(R.string.point_amount, promo.pointsRequired.toString())
        // A reward has no HTML page of its own; its content is shown instead.
        if (!args.isPromoScreen) setHtml(html, promo.content)
        // The full image is preferred over the thumbnail and is cropped to fill the view.
        Glide.with(this).load((promo.image ?: promo.thumbnail)?.url).centerCrop().into(image)
    }
}
