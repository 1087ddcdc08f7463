/*
 * Shows the preference screen from R.xml.preferences in a PreferenceFragmentCompat that fills the
 * activity's content view.
 */
package com.ixdenia.accentnetwork

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.ixdenia.accentlite.R

/** The settings screen; the app reads the values when MainActivity starts and as each page resumes. */
class SettingsActivity : AppCompatActivity() {

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.menu_settings_title)
        // Only on a fresh start; after a recreation the fragment manager restores the fragment
        // itself, and replacing it would swap in a new instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
