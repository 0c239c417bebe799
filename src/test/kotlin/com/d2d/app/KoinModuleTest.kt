/*
 * Resolves every definition declared by AppModuleConfig from the global Koin container that
 * ServerTest's setup started. If any definition resolves to null, the test fails with that type's
 * simple name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.d2d.app

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import kotlin.reflect.KClass

class KoinModuleTest : ServerTest() {
    @Test
    fun everyDefinitionOfTheAppModuleCanBeCreated() {
        // The module is built only to read its definition list. Each type is created through the
        // container the app already runs, so its real dependencies are resolved too.
        val definitions = module(moduleDeclaration = AppModuleConfig).definitions
        val koin = GlobalContext.get()
        for (definition in definitions) {
            assertNotNull(definition.primaryType.simpleName, koin.get<Any>(definition.primaryType as KClass<Any>, null, null))
        }
    }
}
