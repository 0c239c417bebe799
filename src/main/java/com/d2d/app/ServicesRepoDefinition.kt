/*
 * Koin definition that creates a ServicesRepo whose servicesApi is the ServicesApi looked up in
 * the scope handed to invoke.
 */
package com.d2d.app

import com.d2d.app.repo.ServicesRepo
import com.d2d.app.swagger.apis.ServicesApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServicesRepoDefinition : Function2<Scope, DefinitionParameters, ServicesRepo> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): ServicesRepo = ServicesRepo(
    servicesApi = _scope.get<ServicesApi>(),
  )
}
