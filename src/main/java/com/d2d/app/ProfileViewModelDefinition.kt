/*
 * Koin definition that creates a ProfileViewModel from a prefs dependency and the user repository,
 * both resolved by type.
 */
package com.d2d.app

import com.d2d.app.ui.profile.ProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileViewModel> {
  /**
   * Each call resolves prefs and userRepo from the same scope the view model is requested in.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileViewModel =
      ProfileViewModel(prefs = scope.get(), userRepo = scope.get())
}
