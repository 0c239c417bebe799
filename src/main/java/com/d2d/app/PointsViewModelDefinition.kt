/*
 * Koin definition that creates a PointsViewModel from a promo repository and a user repository,
 * both resolved by type.
 */
package com.d2d.app

import com.d2d.app.ui.points.PointsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PointsViewModelDefinition : Function2<Scope, DefinitionParameters, PointsViewModel> {
  /**
   * The two lookups are independent, and a missing binding for either one stops construction.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PointsViewModel = PointsViewModel(promoRepo
      = scope.get(), userRepo = scope.get())
}
