/*
 * Builds a CheckoutViewModel for Koin from three dependencies resolved out of the scope: D2dRepo,
 * UserRepo and PromotionRepo. Koin's get throws if the scope has no binding for any one of these
 * types.
 */
package com.d2d.app

import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.ui.booking.CheckoutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckoutViewModelDefinition : Function2<Scope, DefinitionParameters, CheckoutViewModel> {
  override fun invoke(_scope: Scope, params: DefinitionParameters): CheckoutViewModel = CheckoutViewModel(
    repo = _scope.get<D2dRepo>(),
    userRepo = _scope.get<UserRepo>(),
    promoRepo = _scope.get<PromotionRepo>(),
  )
}
