/*
 * Koin definition that builds a BookingViewModel from three dependencies resolved by type.
 */
package com.d2d.app

import com.d2d.app.ui.booking.BookingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookingViewModelDefinition : Function2<Scope, DefinitionParameters, BookingViewModel> {
  /**
   * Each scope.get() takes its type from the matching constructor parameter, and an unbound type
   * fails when the view model is first requested.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): BookingViewModel = BookingViewModel(repo
      = scope.get(), pageRepo = scope.get(), userRepo = scope.get())
}
