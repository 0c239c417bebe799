/*
 * Creates a ShopInfoViewModel for Koin, filling its three constructor arguments from the scope by
 * type and ignoring definition parameters.
 */
package com.d2d.app

import com.d2d.app.ui.shopinfo.ShopInfoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShopInfoViewModelDefinition : Function2<Scope, DefinitionParameters, ShopInfoViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShopInfoViewModel =
            ShopInfoViewModel(scope.get(), scope.get(), scope.get())
}
