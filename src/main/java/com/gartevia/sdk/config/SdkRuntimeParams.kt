/*
 * Keeps one process-wide set of runtime state in a Kotlin object, created on first access. The
 * login user, role and game config start with empty strings and zeros. The var fields may be
 * replaced whole, while the val fields only change inside. StorageEngine keeps ints in the private
 * SharedPreferences file "cf_sdk_storage".
 */
package com.gartevia.sdk.config

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.gartevia.sdk.pojo.MsgDotRes
import com.gartevia.sdk.pojo.request.BoxDiscountInfoRes
import com.gartevia.sdk.pojo.request.LastPayRes

/**
 * What the frame knows while it runs: the logged-in user, the game's role and config, the game's
 * activity, the last discount and payment, a small key-value store and the global view model.
 */
object SdkRuntimeParams {

    class LoginUser {
        var userName: String = ""
        var currency: Int = 0
        var uid: String = ""
        var userId: String = ""
        var guid: String = ""
        var token: String = ""
    }

    class GameRoleParam {
        var roleId: String = ""
        var roleName: String = ""
        var serverName: String = ""
        var serverId: String = ""
        var level: Int = 0
    }

    class GameConfig {
        var gameId: String = ""
        var platform: String = ""
    }

    class StorageEngine {
        private fun prefs(context: Context) = context.getSharedPreferences("cf_sdk_storage", Context.MODE_PRIVATE)

        fun getInt(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

        /**
         * apply() updates the in-memory preferences at once and writes to disk in the background,
         * so a getInt right after already sees the new value.
         */
        fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()
    }

    class GlobalViewModel {
        /**
         * Starts with no value, so observers get nothing until a MsgDotRes is set or posted.
         */
        val msgDotLiveData = MutableLiveData<MsgDotRes>()
    }

    var loginUser = LoginUser()
    var gameRoleParam = GameRoleParam()
    val gameConfig = GameConfig()
    var gameMainActivity: Activity? = null
    var gameDiscountInfo = BoxDiscountInfoRes()
    var lastPayRes: LastPayRes? = null
    val storageEngine = StorageEngine()
    val globalViewModel = GlobalViewModel()
}
