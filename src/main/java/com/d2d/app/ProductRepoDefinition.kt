/*
 * Supplies Koin with a ProductRepo, passing the ProductApi fetched from the scope as the
 * constructor's api argument.
 */
package com.d2d.app

import com.d2d.app.repo.ProductRepo
import com.d2d.app.swagger.apis.ProductApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductRepoDefinition : Function2<Scope, DefinitionParameters, ProductRepo> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): ProductRepo = ProductRepo(
    api = _scope.get<ProductApi>(),
  )
}
