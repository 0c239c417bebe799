/*
 * Builds the shared AppSharedPrefs from the Android context registered with Koin.
 */
package com.d2d.app

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppSharedPrefsDefinition : Function2<Scope, DefinitionParameters, AppSharedPrefs> {
  /**
   * androidContext() throws if Koin was started without an Android context, so startup must
   * register one before this singleton is first requested.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): AppSharedPrefs =
      AppSharedPrefs(context = scope.androidContext())
}
