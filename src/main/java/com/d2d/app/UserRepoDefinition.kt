/*
 * Koin definition that builds UserRepo from the AuthApi, UsersApi and AppSharedPrefs in the scope.
 * Koin's get throws if any one of these types has no binding.
 */
package com.d2d.app

import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.apis.AuthApi
import com.d2d.app.swagger.apis.UsersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRepoDefinition : Function2<Scope, DefinitionParameters, UserRepo> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): UserRepo = UserRepo(
    authApi = _scope.get<AuthApi>(),
    userApi = _scope.get<UsersApi>(),
    prefs = _scope.get<AppSharedPrefs>(),
  )
}
