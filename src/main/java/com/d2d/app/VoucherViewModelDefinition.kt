/*
 * Koin definition that creates a VoucherViewModel from a promo repository and a user repository,
 * both resolved by type.
 */
package com.d2d.app

import com.d2d.app.ui.voucher.VoucherViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VoucherViewModelDefinition : Function2<Scope, DefinitionParameters, VoucherViewModel> {
  /**
   * Construction fails if either repository type has no binding when the view model is requested.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): VoucherViewModel =
      VoucherViewModel(promoRepo = scope.get(), userRepo = scope.get())
}
