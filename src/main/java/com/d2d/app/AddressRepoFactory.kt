/*
 * Koin definition that builds an AddressRepo, resolving its single constructor argument from the
 * scope by type and ignoring params.
 */
package com.d2d.app

import com.d2d.app.repo.AddressRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressRepoFactory : Function2<Scope, DefinitionParameters, AddressRepo> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AddressRepo = AddressRepo(scope.get())
}
