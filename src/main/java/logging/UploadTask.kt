/*
 * Runs off the main thread as an AsyncTask. doInBackground sends every path passed to execute in
 * turn and returns whether all of them went through, and onPostExecute shows that outcome as a
 * toast.
 */
package logging

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import androidx.preference.PreferenceManager
import java.io.File
import java.net.URL
import java.net.URLEncoder

/**
 * Uploads a text logfile to the FTP server of the settings, in binary mode. With
 * deleteAfterUpload the local file goes once it is sent.
 */
@Suppress("DEPRECATION")
class UploadTask(context: Context, private val deleteAfterUpload: Boolean) : AsyncTask<String, Void, Boolean>() {
    /**
     * The application context lets the toast be shown even after the calling screen is gone.
     */
    private val context = context.applicationContext

    override fun doInBackground(vararg paths: String): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val server = preferences.getString("pref_key_ftp_server_path", "ftp.example.com")
        // Encoded so characters such as @ or : in the name or password cannot split the URL's user
        // part.
        val user = URLEncoder.encode(preferences.getString("pref_key_ftp_server_username", "Username"), "UTF-8")
        val password = URLEncoder.encode(preferences.getString("pref_key_ftp_server_password", "Password"), "UTF-8")
        // The first failure ends the loop and gives false; files sent before it stay sent, and are
        // deleted when asked.
        return try {
            for (path in paths) {
                val file = File(path)
                URL("ftp://$user:$password@$server/${file.name};type=i").openConnection().getOutputStream().use { out ->
                    file.inputStream().use { it.copyTo(out) }
                }
                if (deleteAfterUpload) {
                    file.delete()
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onPostExecute(uploaded: Boolean) {
        Toast.makeText(context, if (uploaded) "Logfile uploaded" else "Logfile not uploaded", Toast.LENGTH_SHORT).show()
    }
}
