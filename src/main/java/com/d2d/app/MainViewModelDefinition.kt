package com.d2d.app

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The repository is resolved by type, so a missing d2DRepo binding fails at resolution.
 */
internal object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel = MainViewModel(d2DRepo =
      scope.get())
}
