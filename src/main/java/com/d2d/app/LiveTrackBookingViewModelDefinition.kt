/*
 * Koin definition that assembles a LiveTrackBookingViewModel from a booking repository, a user
 * repository and a map repository, all resolved by type.
 */
package com.d2d.app

import com.d2d.app.ui.livetrack.LiveTrackBookingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveTrackBookingViewModelDefinition : Function2<Scope, DefinitionParameters,
    LiveTrackBookingViewModel> {
  /**
   * All three lookups run in the requesting scope each time Koin creates this view model.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveTrackBookingViewModel =
      LiveTrackBookingViewModel(repo = scope.get(), userRepo = scope.get(), gMapRepo = scope.get())
}
