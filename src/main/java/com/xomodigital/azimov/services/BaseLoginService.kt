package com.xomodigital.azimov.services

import android.content.Context
import app.core.TaskExecutors
import auth.LoginCallback
import signin.SignInServer

abstract class BaseLoginService {
    /**
     * Told the outcome of each log in and log out.
     */
    var callback: LoginCallback? = null

    fun getLoginCallback(): LoginCallback? = callback

    /**
     * Asks the sign-in server, off the main thread, whether [username] and [password] are good, and
     * hands [result] true or false, or null when the sign-in call fails.
     */
    fun authenticate(context: Context, username: String, password: String, result: (Boolean?) -> Unit) {
        TaskExecutors.network.submitTask {
            val answer = try {
                SignInServer.signIn(username, password)
            } catch (e: Exception) {
                null
            }
            result(answer)
        }
    }
}
