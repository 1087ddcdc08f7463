package com.ixdenia.accentnetwork

import app.drive.DriveTabFragment
import app.drive.SettingsFragment
import app.logfile.LogfileFragment
import app.map.MapFragmentBase
import app.map.MapHostFragment
import app.map.MapTabFragment
import app.neighbor.NeighborTabFragment
import app.speedtest.DataTabFragment

/** The pages of the main screen, made once, in the order of the bottom navigation. */
object AppConfig {
    private val filesTab = LogfileFragment()
    private val driveTab = DriveTabFragment()
    private val mapTab = MapTabFragment()
    private val tabs = listOf<SettingsFragment>(NeighborTabFragment(), DataTabFragment(), MapHostFragment(), filesTab, driveTab)

    fun getTabs(): List<SettingsFragment> = tabs

    fun filesTab() = filesTab

    fun driveTab() = driveTab

    /** The outdoor map that MapHostFragment's root_frame receives. */
    fun mapTab() = mapTab

    /** Indoor maps on floor plans are Pro only. */
    fun indoorMapTab(): MapFragmentBase? = null
}
