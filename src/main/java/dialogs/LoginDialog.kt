package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import util.ThreadUtils

/**
 * Asks for a user name and password and logs in through the app's LoginHandler. It closes on
 * success and shows a message when the log in is refused.
 */
class LoginDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.login_dialog, container, false)
        val username = view.findViewById<EditText>(R.id.login_username)
        val password = view.findViewById<EditText>(R.id.login_password)
        val message = view.findViewById<TextView>(R.id.login_message)
        view.findViewById<Button>(R.id.login_button).setOnClickListener {
            Controller.getLoginHandler()
                .login(username.text.toString(), password.text.toString())
                .subscribe { success ->
                    ThreadUtils.runOnUiThread {
                        if (success) dismiss() else message.visibility = View.VISIBLE
                    }
                }
        }
        return view
    }
}
