/*
 * Koin definition that returns a NavDestRefresher from its no-argument constructor, needing
 * nothing from the scope.
 */
package com.d2d.app

import com.d2d.app.model.NavDestRefresher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NavDestRefresherDefinition : Function2<Scope, DefinitionParameters, NavDestRefresher> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): NavDestRefresher = NavDestRefresher(
  )
}
