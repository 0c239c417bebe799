/*
 * Koin factory function that builds a BalanceViewModel by resolving its D2dRepo from the scope
 * Koin passes in.
 */
package com.d2d.app

import com.d2d.app.repo.D2dRepo
import com.d2d.app.ui.balance.BalanceViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BalanceViewModelDefinition : Function2<Scope, DefinitionParameters, BalanceViewModel> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): BalanceViewModel = BalanceViewModel(
    repo = _scope.get<D2dRepo>(),
  )
}
