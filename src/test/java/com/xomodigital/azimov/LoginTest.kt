/*
 * Drives the launched app under Robolectric. Helpers start the launcher activity, find the dialog
 * tagged "login" and the status text, type a name and password, tap the button, and pump the main
 * looper while the network pool answers. The tests cover accepted and refused log ins, repeated or
 * null showLogin calls, the login Observable, and logout handing the callback null. They rely on
 * alice/wonderland and bob/builder being accepted by the sign-in server.
 */
package com.xomodigital.azimov

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import auth.LoginCallback
import androidx.fragment.app.FragmentActivity
import dialogs.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Starts the launcher activity that the manifest names. */
fun launch(): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    // The manifest's launcher intent gives the activity class, so the tests never name it; each !!
    // fails the test if the manifest has none.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activityClass = Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java)
    // setup() creates, starts and resumes the activity, so its onCreate has already called
    // showLogin.
    return Robolectric.buildActivity(activityClass, intent).setup().get()
}

/**
 * Null until the fragment transaction has run on the main looper.
 */
fun FragmentActivity.dialog() = supportFragmentManager.findFragmentByTag("login") as LoginDialog?

fun FragmentActivity.status() =
    (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString()

/** Runs the main looper until [condition] holds, while the network pool answers. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Running the queued main-thread posts lets runOnUiThread blocks sent from the network
        // thread reach the views.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        // The pause gives the network pool time to answer before the next idle.
        Thread.sleep(10)
    }
}

/** Types the pair into the login dialog and taps its button. */
fun FragmentActivity.logIn(username: String, password: String) {
    // The dialog's view exists only once its transaction and onCreateView have run.
    waitFor { dialog()?.view != null }
    val view = dialog()!!.requireView()
    view.findViewById<EditText>(R.id.login_username).setText(username)
    view.findViewById<EditText>(R.id.login_password).setText(password)
    view.findViewById<View>(R.id.login_button).performClick()
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Each test launches a fresh activity, whose showLogin call has already set a callback that
     * updates the status text.
     */
    private val activity = launch()
    private val handler = Controller.getLoginHandler()

    @Test
    fun listedAccountClosesTheDialogAndShowsLoggedIn() {
        activity.logIn("alice", "wonderland")
        waitFor { activity.dialog() == null }
        assertEquals("Logged in", activity.status())
    }

    @Test
    fun wrongPasswordKeepsTheDialogWithItsMessage() {
        activity.logIn("alice", "wrong")
        waitFor { activity.status() == "Log in refused" }
        val message = activity.dialog()!!.requireView().findViewById<View>(R.id.login_message)
        assertEquals(View.VISIBLE, message.visibility)
    }

    @Test
    fun secondShowLoginAddsNoDialogAndKeepsTheCallback() {
        waitFor { activity.dialog() != null }
        var second: Boolean? = true
        handler.showLogin(activity) { second = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "login" })
        handler.logout().test().assertComplete()
        // Still true because logout never reached the second callback: with a dialog already
        // shown, showLogin kept the first one.
        assertEquals(true, second)
    }

    @Test
    fun nullActivityShowsNothingButReplacesTheCallback() {
        val results = mutableListOf<Boolean?>()
        handler.showLogin(null, LoginCallback { results.add(it) })
        shadowOf(Looper.getMainLooper()).idle()
        handler.logout().test().assertComplete()
        // With no activity, showLogin still installs the new callback, so logout hands it null
        // exactly once.
        assertEquals(listOf<Boolean?>(null), results)
    }

    @Test
    fun loginGivesTrueThenCompletesAndFalseWhenRefused() {
        // awaitDone waits for the network thread; assertResult needs exactly one value followed by
        // completion.
        handler.login("bob", "builder").test().awaitDone(10, TimeUnit.SECONDS).assertResult(true)
        handler.login("bob", "alice").test().awaitDone(10, TimeUnit.SECONDS).assertResult(false)
    }

    @Test
    fun logoutGivesTheCallbackNull() {
        activity.logIn("alice", "wonderland")
        waitFor { activity.status() == "Logged in" }
        handler.logout().test().assertComplete()
        // Logout's null reaches MainActivity's callback, which shows the logged out text.
        waitFor { activity.status() == "Not logged in" }
    }
}
