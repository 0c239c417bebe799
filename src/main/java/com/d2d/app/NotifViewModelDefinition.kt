/*
 * Koin definition that creates a NotifViewModel with its repository resolved from the container by
 * type.
 */
package com.d2d.app

import com.d2d.app.ui.notif.NotifViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotifViewModelDefinition : Function2<Scope, DefinitionParameters, NotifViewModel> {
  /**
   * Construction depends on a binding for the repository type, which is checked only when the view
   * model is first requested.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): NotifViewModel = NotifViewModel(d2dRepo =
      scope.get())
}
