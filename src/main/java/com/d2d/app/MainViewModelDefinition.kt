package com.d2d.app

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The repository is resolved by type, so a missing D2dRepo binding fails at resolution.
 */
internal object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel = MainViewModel(repo =
      scope.get())
}
