/*
 * Acts as a function that, each time it is called, asks Koin for the ShopViewModel held in the
 * owner's ViewModelStore, using the given qualifier and optional parameter supplier.
 */
package com.d2d.app.ui.shop

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ShopViewModelLazy(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : () -> ShopViewModel {
    override fun invoke(): ShopViewModel {
        return owner.getViewModel(
            qualifier = qualifier,
            clazz = ShopViewModel::class,
            parameters = function
        )
    }
}
