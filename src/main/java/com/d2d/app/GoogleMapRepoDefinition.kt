/*
 * Koin definition that constructs a GoogleMapRepo and hands it the GoogleMapApi resolved from the
 * scope whenever Koin needs an instance.
 */
package com.d2d.app

import com.d2d.app.repo.GoogleMapRepo
import com.d2d.app.swagger.apis.GoogleMapApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GoogleMapRepoDefinition : Function2<Scope, DefinitionParameters, GoogleMapRepo> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): GoogleMapRepo = GoogleMapRepo(
    googleMapApi = _scope.get<GoogleMapApi>(),
  )
}
