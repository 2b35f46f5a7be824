package com.xomodigital.azimov

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import util.ThreadUtils

/**
 * The launcher activity: shows the login dialog and what the last log in or log out gave.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = TextView(this)
        status.setText(R.string.status_logged_out)
        setContentView(status)
        Controller.getLoginHandler().showLogin(this) { success ->
            ThreadUtils.runOnUiThread {
                status.setText(
                    when (success) {
                        true -> R.string.status_logged_in
                        false -> R.string.status_refused
                        null -> R.string.status_logged_out
                    }
                )
            }
        }
    }
}
