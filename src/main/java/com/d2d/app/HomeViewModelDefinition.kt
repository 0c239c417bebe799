/*
 * Creates a HomeViewModel for Koin by resolving D2dRepo and PageRepo from the scope. The arguments
 * are passed by name, so their order here need not match the constructor.
 */
package com.d2d.app

import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.PageRepo
import com.d2d.app.ui.home.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): HomeViewModel = HomeViewModel(
    repo = _scope.get<D2dRepo>(),
    pageRepo = _scope.get<PageRepo>(),
  )
}
