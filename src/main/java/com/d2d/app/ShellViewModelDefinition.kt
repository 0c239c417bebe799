/*
 * Koin definition that creates a ShellViewModel, which takes nothing from the container.
 */
package com.d2d.app

import com.d2d.app.ui.ShellViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShellViewModelDefinition : Function2<Scope, DefinitionParameters, ShellViewModel> {
  /**
   * This definition looks nothing up, so it depends on no other binding.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ShellViewModel = ShellViewModel()
}
