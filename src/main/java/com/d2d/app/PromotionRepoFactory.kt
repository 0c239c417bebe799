/*
 * Koin definition that builds a PromotionRepo, resolving its single constructor argument from the
 * scope by type and ignoring params.
 */
package com.d2d.app

import com.d2d.app.repo.PromotionRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PromotionRepoFactory : Function2<Scope, DefinitionParameters, PromotionRepo> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PromotionRepo = PromotionRepo(scope.get())
}
