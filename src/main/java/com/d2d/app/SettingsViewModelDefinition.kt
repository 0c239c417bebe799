/*
 * Koin definition that builds a SettingsViewModel from a prefs dependency and the user repository,
 * both resolved by type.
 */
package com.d2d.app

import com.d2d.app.ui.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : Function2<Scope, DefinitionParameters, SettingsViewModel> {
  /**
   * Parameters passed at injection are ignored by this definition, so only the two resolved
   * dependencies are used.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsViewModel =
      SettingsViewModel(prefs = scope.get(), userRepo = scope.get())
}
