/*
 * Koin definition that returns a LoginDestination from its no-argument constructor, needing
 * nothing from the scope.
 */
package com.d2d.app

import com.d2d.app.model.LoginDestination
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginDestinationDefinition : Function2<Scope, DefinitionParameters, LoginDestination> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): LoginDestination = LoginDestination(
  )
}
