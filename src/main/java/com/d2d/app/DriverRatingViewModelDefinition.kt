/*
 * Koin definition that creates a DriverRatingViewModel whose single repository is resolved by
 * type.
 */
package com.d2d.app

import com.d2d.app.ui.rating.DriverRatingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DriverRatingViewModelDefinition : Function2<Scope, DefinitionParameters,
    DriverRatingViewModel> {
  /**
   * A missing binding for the repository type fails at the first request, not when the module is
   * loaded.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): DriverRatingViewModel =
      DriverRatingViewModel(repo = scope.get())
}
