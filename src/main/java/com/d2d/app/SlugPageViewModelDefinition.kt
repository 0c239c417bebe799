/*
 * Koin definition that creates a SlugPageViewModel backed by the page repository from the
 * container.
 */
package com.d2d.app

import com.d2d.app.ui.page.SlugPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SlugPageViewModelDefinition : Function2<Scope, DefinitionParameters, SlugPageViewModel>
    {
  /**
   * The parameters are unused, so nothing request-specific is passed in at construction.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SlugPageViewModel =
      SlugPageViewModel(pageRepo = scope.get())
}
