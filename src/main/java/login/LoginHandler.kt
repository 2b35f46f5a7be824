/*
 * Declares how the app logs in: showLogin with a callback, logout as a Completable, login as a
 * Boolean Observable.
 */
package login

import androidx.fragment.app.FragmentActivity
import auth.LoginCallback
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface LoginHandler {
    fun showLogin(activity: FragmentActivity?, callback: LoginCallback?)

    fun logout(): Completable

    fun login(username: String, password: String): Observable<Boolean>
}
