/*
 * Drives MainActivity under Robolectric through Sandbox, which supplies the refusing licence
 * service, the granted permissions and the cells the telephony shadows report. The tests cover the
 * bottom pages, the SIM panels before and after the licence callback, the service bindings across
 * a destroy, a second SIM, the menu items with their dialogs, intents and toasts, the paused-state
 * notification, and settings read back. Each test sets any preferences, sites and cells it needs
 * before Sandbox.start. It then advances the main looper with Sandbox.idle, so that posted updates
 * and dialogs have run before it asserts.
 */
package com.ixdenia.accentnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Clicks an options item through the shadow and runs the pending main-looper tasks so that any
   * dialog it opens is shown. It returns the latest dialog if that is an AlertDialog, else null.
   * Items that only toast or start an activity are called for that effect, and the result is
   * ignored.
   */
  private static AlertDialog menu(MainActivity activity, int item) {
    shadowOf(activity).clickMenuItem(item);
    Sandbox.idle(0);
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
  }

  private static String message(AlertDialog dialog) {
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void bottomItemsOpenTheFivePagesWithTheirSimPanels() {
    MainActivity activity = Sandbox.start().get();
    BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
    ViewPager2 pages = activity.findViewById(R.id.view_pager);
    int[] items = {R.id.bottom_item_info, R.id.bottom_item_data, R.id.bottom_item_map, R.id.bottom_item_files,
        R.id.bottom_item_drive};
    // The expected SIM 1 panel visibility for each page, in the same order as items: shown on the
    // first three pages and hidden on the files and drive pages.
    boolean[] panels = {true, true, true, false, false};
    for (int i = 0; i < items.length; i++) {
      navigation.setSelectedItemId(items[i]);
      Sandbox.idle(0);
      // Each bottom item selects the pager page at its own index, and the matching fragment in
      // AppConfig.getTabs() is resumed.
      assertEquals(i, pages.getCurrentItem());
      assertTrue(AppConfig.INSTANCE.getTabs().get(i).isResumed());
      assertEquals(panels[i], activity.findViewById(R.id.sim1_panel).getVisibility() == View.VISIBLE);
    }
    // The map host holds the outdoor map; indoor maps are Pro only.
    assertTrue(AppConfig.INSTANCE.mapTab().isAdded());
  }

  @Test
  public void refusedLicenceKeepsTheServicesStopped() {
    Sandbox.setCells(Sandbox.lte(true, 4660, 301, 6300, -95, -11));
    MainActivity activity = Sandbox.start().get();
    Sandbox.idle(2);
    Intent update = new Intent("com.ixdenia.accentnetwork.services.CellInfoUpdate")
        .putExtra("sim1parcel", new cells.LteServingCell());
    // Even a direct CellInfoUpdate broadcast carrying an LTE cell leaves the type field empty, so
    // while the licence is refused the panel takes no updates.
    LocalBroadcastManager.getInstance(activity).sendBroadcast(update);
    assertEquals("", text(activity, R.id.sim1_type));
    // Only one service connection exists while the licence is refused; granting it raises the
    // count to two, as the configuration-change test shows.
    assertEquals(1, shadowOf(Sandbox.app()).getBoundServiceConnections().size());
    String debug = message(menu(activity, R.id.menu_debug_info));
    assertTrue(debug.startsWith("Version 2.0.8 lite\n\nLicense status: Unknown"));
    assertTrue(debug.contains("SignalStrength 1: No info"));
  }

  @Test
  public void behindTheLicenceThePanelShowsTheServingCell() throws Exception {
    // With this format the id is shown as hex of the whole id, then its 20-bit and 8-bit parts in
    // decimal. For example, (123456 << 8) + 7 is 0x1E24007, shown as "1E24007 (123456-007)", with
    // the 8-bit part padded to three digits.
    PreferenceManager.getDefaultSharedPreferences(Sandbox.app()).edit()
        .putString("pref_key_cellid_format", "Hex + Dec (20 + 8-bit)").commit();
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11));
    // The site row carries the serving cell's split id 123456-007 and its PCI 301, and the panel
    // shows this row's cell name DOCK_L7.
    Sandbox.addSite("Dock", 59.91, 10.75, "123456-007", 301, "DOCK_L7", "4G", 30);
    MainActivity activity = Sandbox.start().get();
    Sandbox.grantLicence(activity);
    Sandbox.idle(1);
    assertEquals("DOCK_L7", text(activity, R.id.sim1_cell_name));
    assertEquals("LTE", text(activity, R.id.sim1_type));
    // EARFCN 6300 resolves to LTE800, and [20] is the band that Sandbox.lte sets on the cell
    // identity.
    assertEquals("6300 (LTE800) [20]", text(activity, R.id.sim1_channel));
    assertEquals("1E24007 (123456-007)", text(activity, R.id.sim1_cell_id));
    assertEquals("-95", text(activity, R.id.sim1_signal));
    assertEquals("-11", text(activity, R.id.sim1_quality));
    assertEquals("BW", text(activity, R.id.sim1_rnc_label));

    // The shadow's cells are replaced by a GSM serving cell, and after one second of looper time
    // the running activity shows it.
    Sandbox.setCells(Sandbox.gsm(true, 4321, 62, -71));
    Sandbox.idle(1);
    // 12 is the BSIC that Sandbox.gsm sets, and 62 is the ARFCN, which resolves to GSM900.
    assertEquals("12/62 (GSM900)", text(activity, R.id.sim1_channel));
    // 4321 is 0x10E1; a GSM id is shown as hex then decimal, without the split used for LTE.
    assertEquals("10E1 (4321)", text(activity, R.id.sim1_cell_id));
    assertEquals("-71", text(activity, R.id.sim1_signal));
    assertEquals("-", text(activity, R.id.sim1_quality));
    assertEquals(Sandbox.app().getString(R.string.names_BSIC_BCCH), text(activity, R.id.sim1_channel_label));
  }

  @Test
  public void anActivityDestroyedForAConfigurationChangeLeavesNoServiceBound() throws Exception {
    ActivityController<MainActivity> controller = Sandbox.start();
    Sandbox.grantLicence(controller.get());
    assertEquals(2, shadowOf(Sandbox.app()).getBoundServiceConnections().size());
    // Destroyed without finishing, as the old instance is when the device turns.
    controller.pause().stop().destroy();
    // Every binding the granted activity made must be released on such a destroy, leaving none.
    assertEquals(0, shadowOf(Sandbox.app()).getBoundServiceConnections().size());
  }

  @Test
  public void secondSimIsShownOnThePanelTheDrivePageAndTheMap() throws Exception {
    TelephonyManager sim1 = Sandbox.app().getSystemService(TelephonyManager.class);
    // TelephonyManager's (Context, int) constructor is not public, so reflection builds a second
    // instance for subscription 2. Registering both instances with the shadow lets
    // per-subscription lookups return the right one.
    java.lang.reflect.Constructor<TelephonyManager> perSubscription =
        TelephonyManager.class.getDeclaredConstructor(android.content.Context.class, int.class);
    perSubscription.setAccessible(true);
    TelephonyManager sim2 = perSubscription.newInstance(Sandbox.app(), 2);
    shadowOf(sim1).setTelephonyManagerForSubscriptionId(1, sim1);
    shadowOf(sim1).setTelephonyManagerForSubscriptionId(2, sim2);
    shadowOf(Sandbox.app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
        ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Alpha").buildSubscriptionInfo(),
        ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Beta").buildSubscriptionInfo());
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11));
    // SIM 1 reports an LTE cell and SIM 2 a GSM cell at -71, so each panel and each set of map
    // points can be told apart.
    shadowOf(sim2).setAllCellInfo(java.util.Collections.singletonList(Sandbox.gsm(true, 4321, 62, -71)));
    MainActivity activity = Sandbox.start().get();
    app.map.StandInMap recorder = new app.map.StandInMap();
    // The map tab draws into the recorder, and recorder.shapes then holds every shape in drawing
    // order.
    AppConfig.INSTANCE.mapTab().onMapReady(app.map.StandInMap.create(recorder));
    Sandbox.grantLicence(activity);
    Sandbox.idle(1);

    assertEquals(View.VISIBLE, activity.findViewById(R.id.sim2_panel).getVisibility());
    assertEquals("Beta", text(activity, R.id.sim2_operator));
    assertEquals("2G", text(activity, R.id.sim2_type));
    assertEquals("12/62 (GSM900)", text(activity, R.id.sim2_channel));
    assertEquals("-71", text(activity, R.id.sim2_signal));
    View drive = AppConfig.INSTANCE.driveTab().requireView();
    assertEquals(View.VISIBLE, drive.findViewById(R.id.dual_drive_layout).getVisibility());
    assertEquals("4321", ((TextView) drive.findViewById(R.id.dual_cellid_value)).getText().toString());

    // The map shows SIM 1's points until the SIM button switches to SIM 2's.
    activity.findViewById(R.id.sim_button).performClick();
    assertEquals(activity.getString(R.string.names_SIM2), text(activity, R.id.sim_button));
    // The last circle is the newest point drawn; after the switch, its fill must be the colour for
    // SIM 2's 2G cell at -71.
    com.google.android.gms.maps.model.CircleOptions last = null;
    for (Object shape : recorder.shapes) {
      if (shape instanceof com.google.android.gms.maps.model.CircleOptions) {
        last = (com.google.android.gms.maps.model.CircleOptions) shape;
      }
    }
    assertEquals(signal.SignalIcons.getSignalColor("2G", -71), last.getFillColor());
  }

  @Test
  public void testCallNeedsANumberAndThePermission() {
    MainActivity activity = Sandbox.start().get();
    // With no test number stored, the call item only shows a toast.
    menu(activity, R.id.action_testing_call);
    assertEquals("No phone number specified!", ShadowToast.getTextOfLatestToast());

    PreferenceManager.getDefaultSharedPreferences(Sandbox.app()).edit().putString("pref_key_test_number", "112").commit();
    // A new activity is started so that it reads the number just stored; Sandbox.start destroys
    // the previous activity first.
    activity = Sandbox.start().get();
    shadowOf(Sandbox.app()).denyPermissions(Manifest.permission.CALL_PHONE);
    assertEquals(Sandbox.app().getString(R.string.info_missing_call_permission),
        message(menu(activity, R.id.action_testing_call)));
    shadowOf(Sandbox.app()).grantPermissions(Manifest.permission.CALL_PHONE);
    // Once the permission is granted, the item starts ACTION_CALL for "tel:" plus the stored
    // number.
    menu(activity, R.id.action_testing_call);
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals(Uri.parse("tel:112"), call.getData());
  }

  @Test
  public void menuDialogsAndScreens() {
    MainActivity activity = Sandbox.start().get();
    // The About Pro dialog has an empty message, and its text lies in the dialog's other views,
    // which Sandbox.texts collects.
    assertTrue(message(menu(activity, R.id.menu_about_pro)).isEmpty());
    assertTrue(Sandbox.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("About Pro"));
    assertTrue(Sandbox.texts(menu(activity, R.id.menu_help_about).getWindow().getDecorView()).contains("Accent lite 2.0.8"));

    menu(activity, R.id.menu_change_rat);
    assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    // From here on Robolectric only starts intents that some registered activity resolves; nothing
    // resolves the roaming settings action, so the item falls back to the not-supported toast.
    shadowOf(Sandbox.app()).checkActivities(true);
    menu(activity, R.id.menu_change_rat);
    assertEquals(Sandbox.app().getString(R.string.error_not_supported), ShadowToast.getTextOfLatestToast());

    menu(activity, R.id.menu_settings);
    assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    assertEquals(Sandbox.app().getString(R.string.info_exit), message(menu(activity, R.id.menu_exit)));
    // The back button shows the same exit confirmation as the Exit item, and confirming it
    // finishes the activity.
    activity.onBackPressed();
    AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(Sandbox.app().getString(R.string.info_exit), message(exit));
    exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Sandbox.idle(0);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void debugInfoIsShownAndSaved() throws Exception {
    MainActivity activity = Sandbox.start().get();
    Sandbox.grantLicence(activity);
    AlertDialog debug = menu(activity, R.id.menu_debug_info);
    assertTrue(message(debug).startsWith("Version 2.0.8 lite\n\nLicense status: Granted (0)"));
    debug.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    Sandbox.idle(0);
    Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
    File file = File.createTempFile("debug", ".txt");
    // The test answers the save request with a temporary file's URI; the app writes the debug text
    // into it and toasts success.
    shadowOf(activity).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Network: "));
    assertEquals("Debug file saved successfully!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pausedAppShowsItIsRunning() {
    ActivityController<MainActivity> controller = Sandbox.start();
    // Pausing posts notification 0 saying the app is running, and resuming removes every
    // notification.
    controller.pause();
    NotificationManager notifications = Sandbox.app().getSystemService(NotificationManager.class);
    assertEquals("Accent lite is running...",
        shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    controller.resume();
    assertFalse(shadowOf(notifications).getAllNotifications().size() > 0);
  }

  @Test
  public void settingsAreSavedAndReadBack() {
    SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class).setup().get();
    SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
        settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertNotNull(fragment);
    ((androidx.preference.EditTextPreference) fragment.findPreference("pref_key_ping_server")).setText("127.0.0.1");
    Sandbox.start();
    assertEquals("127.0.0.1", MainActivity.Companion.getPingServer());
  }
}
