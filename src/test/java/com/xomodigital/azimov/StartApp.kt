package com.xomodigital.azimov

import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host and logs in through the dialog with -Duser and -Dpassword, then prints
 * what the screen shows. An example, not a test: mvn -B test -Dtest=StartApp -Duser=.. -Dpassword=..
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        val activity = launch()
        activity.logIn(System.getProperty("user", ""), System.getProperty("password", ""))
        waitFor { activity.status() != activity.getString(R.string.status_logged_out) }
        println("Screen: " + activity.status())
        val dialog = activity.dialog()
        if (dialog == null) {
            println("Login dialog: closed")
        } else {
            val message = dialog.requireView().findViewById<TextView>(R.id.login_message)
            val shown = if (message.visibility == View.VISIBLE) message.text else "none"
            println("Login dialog: open, message: $shown")
        }
    }
}
