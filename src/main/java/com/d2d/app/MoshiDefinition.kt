/*
 * Builds the Moshi instance that RetrofitDefinition resolves from the scope, with
 * KotlinJsonAdapterFactory added so Kotlin classes are read and written by reflection, honouring
 * constructor parameters, nullability and default values.
 */
package com.d2d.app

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/* --------------------------
 * Moshi
 * -------------------------*/

internal object MoshiDefinition : Function2<Scope, DefinitionParameters, Moshi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Moshi =
            Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
}
