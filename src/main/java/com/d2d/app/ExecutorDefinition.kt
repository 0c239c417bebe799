/*
 * Supplies an Executor to Koin, and each call to invoke creates a new single-thread executor, so
 * tasks submitted to that instance run one at a time in submission order.
 */
package com.d2d.app

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* --------------------------
 * Other
 * -------------------------*/

internal object ExecutorDefinition : Function2<Scope, DefinitionParameters, Executor> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Executor = Executors.newSingleThreadExecutor()
}
