/*
 * Builds a small dialog in code with a user-name field and a Share button. On click it copies the
 * logfile with the trimmed name appended to sharedWith and sends the copy as an Amplify GraphQL
 * update. Both callbacks post to the main looper before touching the UI. Success also dismisses
 * the dialog, while failure leaves it open for another try.
 */
package app.logfile

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.amplifyframework.api.graphql.model.ModelMutation
import com.amplifyframework.core.Amplify
import com.amplifyframework.datastore.generated.model.Logfile

/** Shares a cloud logfile: the user name typed in joins the logfile's sharedWith list. */
class LogfileShareDialog(context: Context, private val logfile: Logfile) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("Share ${logfile.name}")
        val userName = EditText(context).apply { hint = "User name" }
        val share = Button(context).apply { text = "Share" }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(userName)
            addView(share)
        })
        share.setOnClickListener {
            // A null sharedWith starts from an empty list. An empty or repeated name is appended
            // as typed.
            val shared = logfile.copyOfBuilder()
                .sharedWith(logfile.sharedWith.orEmpty() + userName.text.toString().trim())
                .build()
            val main = Handler(Looper.getMainLooper())
            Amplify.API.mutate(ModelMutation.update(shared),
                { main.post { Toast.makeText(context, "Logfile shared", Toast.LENGTH_SHORT).show(); dismiss() } },
                { main.post { Toast.makeText(context, "Logfile not shared", Toast.LENGTH_SHORT).show() } })
        }
    }
}
