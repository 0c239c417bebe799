/*
 * Builds a BankViewModel for Koin by resolving its D2dRepo from the scope given to invoke.
 */
package com.d2d.app

import com.d2d.app.repo.D2dRepo
import com.d2d.app.ui.bank.BankViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BankViewModelDefinition : Function2<Scope, DefinitionParameters, BankViewModel> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): BankViewModel = BankViewModel(
    repo = _scope.get<D2dRepo>(),
  )
}
