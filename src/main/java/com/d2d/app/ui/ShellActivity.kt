/*
 * Activity shell that inflates a navigation graph, chosen by the graph argument or nav_graph by
 * default. It starts that graph at the fragment argument with mBundle as the arguments. It also
 * watches the app's connectivity LiveData. Losing the connection shows one NoInternetDialog.
 * Regaining it after a dialog was shown dismisses the dialog and posts ShellViewModel's
 * refreshTrigger. finish picks the exit animation from the navigateFromBelow extra.
 */
package com.d2d.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.d2d.app.MainApp
import com.d2d.app.R
import com.d2d.app.connectivity.NoInternetDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts one screen of the nav graph: the destination given by "fragment", started with "mBundle" as
 * its arguments.
 */
class ShellActivity : AppCompatActivity() {

    private val args: ShellActivityArgs by navArgs()
    private val app: MainApp by inject()
    private val vm: ShellViewModel by viewModel()
    private var noInternetDialog: NoInternetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shell)

        val navHost = supportFragmentManager.findFragmentById(R.id.shell_nav_host) as NavHostFragment
        val navController = navHost.navController
        // A graph argument of 0 means none was given, so the default nav_graph is used.
        val graph = navController.navInflater.inflate(if (args.graph != 0) args.graph else R.xml.nav_graph)
        // The start destination must be set before setGraph, which opens it with mBundle.
        graph.startDestination = args.fragment
        navController.setGraph(graph, args.mBundle)

        app.isConnected.observe(this) {
            if (it == false) {
                // Repeated false values do not stack dialogs while one is still added.
                if (noInternetDialog?.isAdded == true) return@observe
                noInternetDialog = NoInternetDialog().apply {
                    show(supportFragmentManager, NoInternetDialog::class.java.name)
                }
            } else if (noInternetDialog != null) {
                // Allows state loss, so the dismiss also works after the activity has saved its
                // state.
                noInternetDialog?.dismissAllowingStateLoss()
                vm.refreshTrigger.postValue(Unit)
            }
        }
    }

    override fun finish() {
        super.finish()
        if (intent.getBooleanExtra("navigateFromBelow", false))
            // Called right after super.finish so the animation applies to this exit.
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down)
        else
            overridePendingTransition(R.anim.pop_enter_horizontal, R.anim.pop_exit_horizontal)
    }
}
