/*
 * Koin definition that builds a PageRepo around the PagesApi it resolves from the scope passed to
 * invoke.
 */
package com.d2d.app

import com.d2d.app.repo.PageRepo
import com.d2d.app.swagger.apis.PagesApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PageRepoDefinition : Function2<Scope, DefinitionParameters, PageRepo> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): PageRepo = PageRepo(
    pagesApi = _scope.get<PagesApi>(),
  )
}
