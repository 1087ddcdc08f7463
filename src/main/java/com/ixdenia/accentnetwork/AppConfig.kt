package com.ixdenia.accentnetwork

import androidx.lifecycle.Lifecycle
import app.drive.DriveTabFragment
import app.drive.TabFragment
import app.logfile.LogfileFragment
import app.map.MapFragmentBase
import app.map.MapHostFragment
import app.map.MapTabFragment
import app.neighbor.NeighborTabFragment
import app.speedtest.DataTabFragment

/**
 * The pages of the main screen, in the order of the bottom navigation. One activity keeps the
 * same pages; once they are destroyed with it, the next activity gets new ones, since a fragment
 * is not added again after it is destroyed.
 */
object AppConfig {
    private class Pages {
        val filesTab = LogfileFragment()
        val driveTab = DriveTabFragment()
        val mapTab = MapTabFragment()
        val tabs = listOf<TabFragment>(NeighborTabFragment(), DataTabFragment(), MapHostFragment(), filesTab, driveTab)
    }

    private var pages = Pages()

    private fun pages(): Pages {
        if (pages.tabs[0].lifecycle.currentState == Lifecycle.State.DESTROYED) {
            pages = Pages()
        }
        return pages
    }

    fun getTabs(): List<TabFragment> = pages().tabs

    fun filesTab() = pages().filesTab

    fun driveTab() = pages().driveTab

    /** The outdoor map that MapHostFragment's root_frame receives. */
    fun mapTab() = pages().mapTab

    /** Indoor maps on floor plans are Pro only. */
    fun indoorMapTab(): MapFragmentBase? = null
}
