/*
 * Koin definition that creates a LoginViewModel with the user repository from the container.
 */
package com.d2d.app

import com.d2d.app.ui.login.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition : Function2<Scope, DefinitionParameters, LoginViewModel> {
  /**
   * Parameters passed at injection are not read, so only the resolved repository reaches the
   * constructor.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel = LoginViewModel(userRepo =
      scope.get())
}
