/*
 * Exposes the running Application, cast to MainApp, as a Koin singleton.
 */
package com.d2d.app

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainAppDefinition : Function2<Scope, DefinitionParameters, MainApp> {
  /**
   * androidApplication() fails if no application was registered with Koin, and the cast throws
   * ClassCastException if the registered one is not a MainApp.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MainApp = scope.androidApplication() as MainApp
}
