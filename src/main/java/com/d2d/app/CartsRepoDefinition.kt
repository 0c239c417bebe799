/*
 * Koin definition that creates a CartsRepo, pulling the CartsApi dependency from the scope on each
 * invocation.
 */
package com.d2d.app

import com.d2d.app.repo.CartsRepo
import com.d2d.app.swagger.apis.CartsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CartsRepoDefinition : Function2<Scope, DefinitionParameters, CartsRepo> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): CartsRepo = CartsRepo(
    cartsApi = _scope.get<CartsApi>(),
  )
}
