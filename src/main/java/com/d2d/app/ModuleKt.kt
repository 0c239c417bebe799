/*
 * Collects the app's Koin declarations into one module: two singletons and sixteen view model
 * factories, each backed by a Function2 definition object. A definition resolves its dependencies
 * only when an instance is requested, so the order of declarations inside the block does not
 * matter. Every type a definition resolves with scope.get() must be bound in some module loaded
 * alongside this one, or the lookup fails when that instance is first created.
 */
package com.d2d.app

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers the application singletons and the view models
private val appModuleDeclaration: Module.() -> Unit = {
  single(definition = MainAppDefinition)
  single(definition = AppSharedPrefsDefinition)
  viewModel(definition = MainViewModelDefinition)
  viewModel(definition = NotifViewModelDefinition)
  viewModel(definition = PromoViewModelDefinition)
  viewModel(definition = PageViewModelDefinition)
  viewModel(definition = ConnectWithUsViewModelDefinition)
  viewModel(definition = ProfileViewModelDefinition)
  viewModel(definition = BookingViewModelDefinition)
  viewModel(definition = DriverRatingViewModelDefinition)
  viewModel(definition = LiveTrackBookingViewModelDefinition)
  viewModel(definition = SettingsViewModelDefinition)
  viewModel(definition = ShellViewModelDefinition)
  viewModel(definition = SlugPageViewModelDefinition)
  viewModel(definition = LoginViewModelDefinition)
  viewModel(definition = PointsViewModelDefinition)
  viewModel(definition = VoucherViewModelDefinition)
  viewModel(definition = ShopViewModelDefinition)
}

/**
 * createdAtStart = false defers both singletons until first use. override = false makes a second
 * definition for any of these types an error at load, rather than a silent replacement.
 */
val appModule: Module = module (createdAtStart = false, override = false, moduleDeclaration = appModuleDeclaration)
