/*
 * Koin definition that builds an AccountViewModel, resolving all three constructor arguments from
 * the scope by their parameter types and ignoring the definition parameters.
 */
package com.d2d.app

import com.d2d.app.ui.account.AccountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountViewModelFactory : Function2<Scope, DefinitionParameters, AccountViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AccountViewModel {
        return AccountViewModel(scope.get(), scope.get(), scope.get())
    }
}
