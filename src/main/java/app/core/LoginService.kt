package app.core

import androidx.fragment.app.h_2
import auth.LoginCallback
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.services.BaseLoginService
import dialogs.LoginDialog
import dr.b_2
import dr.r_2
import dr.s_2
import login.LoginHandler
import util.ThreadUtils

open class LoginService : BaseLoginService(),
    LoginHandler {

    override fun showLogin(
        activity: h_2?,
        callback: LoginCallback?
    ) {
        val manager = activity?.u()
        // The dialog is posted only when manager is null or nothing tagged "login" is found. The
        // tag must match the one used in showLoginDialog.
        if (manager == null || manager.f0("login") == null) {
            // The callback is replaced even when activity is null. In that case showLoginDialog
            // returns without showing anything.
            this.callback = callback
            ThreadUtils.runOnUiThread {
                showLoginDialog(
                    activity
                )
            }
        }
    }

    override fun logout(): b_2 {
        // pass null to the callback on logout
        getLoginCallback()?.onResult(null)
        return b_2.g()
    }

    override fun login(
        username: String,
        password: String
    ): r_2<Boolean> {
        return r_2.B { emitter: s_2<Boolean> ->
            loginAsync(
                this,
                username,
                password,
                emitter
            )
        }
    }

    companion object {
        /**
         * Attempt a log in and report the result to the emitter
         *
         * @param username The username of the user
         * @param password The password of the user
         * @param emitter  The emitter to return information to
         */
        private fun loginAsync(
            loginService: LoginService,
            username: String,
            password: String,
            emitter: s_2<Boolean>
        ) {
            loginService.authenticate(Controller.getContext(),username, password,
                 { onLoginResult(
                        emitter,
                        loginService,
                        it
                    ) })
        }

        /**
         * Handle the login response
         *
         * @param emitter      The emitter to return data to
         * @param loginService The [LoginService] that is calling the request
         * @param success      True if successful, false otherwise
         */
        private fun onLoginResult(
            emitter: s_2<Boolean>,
            loginService: LoginService,
            success: Boolean?
        ) {
            // A null result reaches the emitter as false, but the callback receives the raw value,
            // null included. The emitter completes before the callback runs.
            emitter.onNext(success == true)
            emitter.onComplete()

            loginService.getLoginCallback()?.onResult(success)
        }

        /**
         * Show the log in dialog
         */
        private fun showLoginDialog(activity: h_2?) {
            if (activity == null || activity.u().L0()) {
                return
            }
  LoginDialog().y3(
                activity.u(),
                "login"
            )
        }
    }
}
