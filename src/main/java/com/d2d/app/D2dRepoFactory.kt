/*
 * Koin definition that builds a D2dRepo, resolving its single constructor argument from the scope
 * by type.
 */
package com.d2d.app

import com.d2d.app.repo.D2dRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object D2dRepoFactory : Function2<Scope, DefinitionParameters, D2dRepo> {
    override fun invoke(scope: Scope, params: DefinitionParameters): D2dRepo = D2dRepo(scope.get())
}
