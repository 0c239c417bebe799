/*
 * Koin definition that creates a ConnectWithUsViewModel with its page repository taken from the
 * container.
 */
package com.d2d.app

import com.d2d.app.ui.connectwithus.ConnectWithUsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConnectWithUsViewModelDefinition : Function2<Scope, DefinitionParameters,
    ConnectWithUsViewModel> {
  /**
   * The definition parameters are ignored, so callers cannot pass arguments into this view model.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ConnectWithUsViewModel =
      ConnectWithUsViewModel(pageRepo = scope.get())
}
