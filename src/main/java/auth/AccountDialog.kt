/*
 * Builds a plain dialog in code: a vertical layout with the signed-in user name and a sign-out
 * button that asks Amplify Auth to sign out.
 */
package auth

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.amplifyframework.core.Amplify

/** Shows the signed-in user and signs out. */
class AccountDialog(context: Context, private val username: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("Account")
        val signOut = Button(context).apply { text = "Sign out" }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { text = "Signed in as $username" })
            addView(signOut)
        })
        // The dialog closes on both the success and the error callback, so a failed sign-out shows
        // no message and simply closes.
        signOut.setOnClickListener { Amplify.Auth.signOut({ dismiss() }, { dismiss() }) }
    }
}
