/*
 * Koin definition that builds a PageViewModel from the page repository bound in the container.
 */
package com.d2d.app

import com.d2d.app.ui.page.PageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PageViewModelDefinition : Function2<Scope, DefinitionParameters, PageViewModel> {
  /**
   * DefinitionParameters is unused, so every instance is built only from the resolved repository.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PageViewModel = PageViewModel(pageRepo =
      scope.get())
}
