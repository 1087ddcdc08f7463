/*
 * Builds a sign-in form in code with a user name field, a masked password field and a button. Each
 * tap passes the typed text to Amplify Auth. The dialog closes only on success; a failure shows
 * the error message and leaves the form open.
 */
package auth

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.amplifyframework.core.Amplify

/** Signs in with a user name and password; it closes once signed in. */
class SignInDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("Sign in")
        val username = EditText(context).apply { hint = "User name" }
        val password = EditText(context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val signIn = Button(context).apply { text = "Sign in" }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(username)
            addView(password)
            addView(signIn)
        })
        // The callbacks are posted to the main looper, so dismiss and the toast run on the main
        // thread whichever thread Amplify calls them on.
        val main = Handler(Looper.getMainLooper())
        // Both fields are read at the moment of the tap, and every tap starts its own sign-in
        // call; on an error the typed text stays, so the user can correct it and tap again.
        signIn.setOnClickListener {
            Amplify.Auth.signIn(username.text.toString(), password.text.toString(),
                { main.post { dismiss() } },
                { error -> main.post { Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show() } })
        }
    }
}
