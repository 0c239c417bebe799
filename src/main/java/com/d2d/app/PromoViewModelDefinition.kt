/*
 * Koin definition that creates a PromoViewModel with its promo repository resolved from the
 * container.
 */
package com.d2d.app

import com.d2d.app.ui.promo.PromoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PromoViewModelDefinition : Function2<Scope, DefinitionParameters, PromoViewModel> {
  /**
   * A missing binding for that repository type surfaces when the view model is first injected.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PromoViewModel = PromoViewModel(promoRepo =
      scope.get())
}
