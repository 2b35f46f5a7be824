package app.core

import androidx.fragment.app.FragmentActivity
import auth.LoginCallback
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.services.BaseLoginService
import dialogs.LoginDialog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import login.LoginHandler
import util.ThreadUtils

open class LoginService : BaseLoginService(),
    LoginHandler {

    override fun showLogin(
        activity: FragmentActivity?,
        callback: LoginCallback?
    ) {
        val manager = activity?.supportFragmentManager
        // The dialog is posted only when manager is null or nothing tagged "login" is found. The
        // tag must match the one used in showLoginDialog.
        if (manager == null || manager.findFragmentByTag("login") == null) {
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

    override fun logout(): Completable {
        // pass null to the callback on logout
        getLoginCallback()?.onResult(null)
        return Completable.complete()
    }

    override fun login(
        username: String,
        password: String
    ): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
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
            emitter: ObservableEmitter<Boolean>
        ) {
            loginService.authenticate(Controller.getContext(), username, password) {
                onLoginResult(
                    emitter,
                    loginService,
                    it
                )
            }
        }

        /**
         * Handle the login response
         *
         * @param emitter      The emitter to return data to
         * @param loginService The [LoginService] that is calling the request
         * @param success      True if successful, false otherwise
         */
        private fun onLoginResult(
            emitter: ObservableEmitter<Boolean>,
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
        private fun showLoginDialog(activity: FragmentActivity?) {
            if (activity == null || activity.supportFragmentManager.isStateSaved) {
                return
            }
            LoginDialog().show(
                activity.supportFragmentManager,
                "login"
            )
        }
    }
}
