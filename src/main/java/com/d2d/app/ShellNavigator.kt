/*
 * Declares an abstract Navigation component navigator for fragment destinations. Subclasses must
 * create the destinations, carry out navigation with its arguments and options, and pop the back
 * stack.
 */
package com.d2d.app

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

abstract class ShellNavigator : Navigator<FragmentNavigator.Destination>(
) {

    abstract override fun createDestination(): FragmentNavigator.Destination

    abstract override fun navigate(
        destination: FragmentNavigator.Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination?

    abstract override fun popBackStack(): Boolean

}
