/*
 * Koin definition that creates a ShopViewModel from product, cart and promo repositories resolved
 * by type.
 */
package com.d2d.app

import com.d2d.app.ui.shop.ShopViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShopViewModelDefinition : Function2<Scope, DefinitionParameters, ShopViewModel> {
  /**
   * Each argument's type comes from ShopViewModel's constructor parameter, and Koin must hold a
   * binding for all three.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ShopViewModel = ShopViewModel(productRepo =
      scope.get(), cartsRepo = scope.get(), promoRepo = scope.get())
}
