/*
 * Hosts the SDK pages in one activity. start() builds an explicit intent carrying the action and
 * copies the arguments into its extras. onCreate turns that action into the nav graph's start
 * destination. The graph is set only on a fresh create.
 */
package com.gartevia.sdk.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.gartevia.core.common.utils.CFResourceUtil

/**
 * Hosts the com.gartevia pages in the nav host "cfMainAcHostFragment" (graph xml
 * cf_main_navigation). The intent's action picks the start destination: login (cfQuickLoginFragment),
 * pay (cfPayCenterFragment) or welfare (cfWelfareContainerFragment); its extras are the start
 * destination's arguments.
 */
class CFMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(CFResourceUtil.getLayoutId(this, "activity_cf_main"))
        val host = supportFragmentManager.findFragmentById(CFResourceUtil.getId(this, "cfMainAcHostFragment")) as NavHostFragment
        // On recreation the NavHostFragment restores its own graph and back stack; setting the
        // graph again here would reset it to the start page.
        if (savedInstanceState != null) return
        val controller = host.navController
        val graph = controller.navInflater.inflate(resources.getIdentifier("cf_main_navigation", "xml", packageName))
        // Any other action falls back to quick login, including ACTION_LOGIN and a null action.
        val start = when (intent.action) {
            ACTION_PAY -> "cfPayCenterFragment"
            ACTION_WELFARE -> "cfWelfareContainerFragment"
            else -> "cfQuickLoginFragment"
        }
        graph.startDestination = CFResourceUtil.getId(this, start)
        // The intent extras become the start destination's arguments, so a "keyParamsInfo" bundle
        // passed to start() reaches the pay page.
        controller.setGraph(graph, intent.extras)
    }

    companion object {
        const val ACTION_LOGIN = "com.gartevia.action.LOGIN"
        const val ACTION_PAY = "com.gartevia.action.PAY"
        const val ACTION_WELFARE = "com.gartevia.action.WELFARE"

        fun start(activity: Activity, action: String, args: Bundle?) {
            val intent = Intent(activity, CFMainActivity::class.java).setAction(action)
            args?.let { intent.putExtras(it) }
            activity.startActivity(intent)
        }
    }
}
