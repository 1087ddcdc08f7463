/*
 * Checks what CellInfoService broadcasts through LocalBroadcastManager when the cells that Sandbox
 * reports change. A @Before method grants the phone permissions and registers two receivers, one
 * per action, which collect each delivered intent into a list. Each test sets the cells, creates
 * the service, idles the main looper so broadcasts arrive, then changes the cells and advances the
 * clock. The assertions read Parcelable extras for full cell updates and String and number extras
 * for serving-cell changes.
 */
package com.ixdenia.accentnetwork.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cells.GsmServingCell;
import cells.LteServingCell;
import com.ixdenia.accentnetwork.Sandbox;

@RunWith(RobolectricTestRunner.class)
public class CellInfoServiceTest {
  /**
   * JUnit builds a new instance for each test method, so these lists start empty in every test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Intent> cellUpdates = new ArrayList<>();
  private final List<Intent> servingUpdates = new ArrayList<>();

  @Before
  public void listen() {
    // Permissions are granted before any service is built, because the service reads phone and
    // location cell data when it is created.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
    broadcasts.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        cellUpdates.add(intent);
      }
    }, new IntentFilter("com.ixdenia.accentnetwork.services.CellInfoUpdate"));
    broadcasts.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        servingUpdates.add(intent);
      }
    }, new IntentFilter("com.ixdenia.accentnetwork.services.ServingCellUpdate"));
  }

  @Test
  public void updatesCarryTheServingCellAndItsNeighbours() {
    // The first cell is flagged true and comes back as "sim1parcel"; the second is flagged false.
    // Both appear in "cellList1" and "cellListFull". The id (123456 << 8) + 7 is expected back as
    // "123456-007": the bits above the low 8, then the low 8 bits padded to three digits.
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11), Sandbox.lte(false, (123457 << 8) + 1, 302, 6300, -103, -14));
    Robolectric.buildService(CellInfoService.class).create();
    // LocalBroadcastManager delivers on the main looper, so nothing reaches the receivers until it
    // is idled.
    shadowOf(Looper.getMainLooper()).idle();

    // The service may broadcast more than once, so only the newest update is read.
    Intent update = cellUpdates.get(cellUpdates.size() - 1);
    LteServingCell lte = update.getParcelableExtra("sim1parcel");
    assertEquals("4G", lte.getType());
    // MCC, bandwidth, LAC and BSIC are not among the arguments passed to Sandbox, so these
    // expectations depend on values filled in outside this test.
    assertEquals("244", lte.getMcc());
    assertEquals("123456-007", lte.getCid());
    assertEquals(301, lte.getPci());
    assertEquals(6300, lte.getEarfcn());
    assertEquals(10, lte.getBandwidth());
    assertEquals(-95, lte.getRsrp());
    assertEquals(-11, lte.getRsrq());
    assertEquals(2, update.getParcelableArrayListExtra("cellList1").size());
    assertEquals(2, update.getParcelableArrayListExtra("cellListFull").size());

    Sandbox.setCells(Sandbox.gsm(true, 4321, 62, -71));
    // Advancing one second lets work the service scheduled for that time run and pick up the new
    // GSM cell.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    GsmServingCell gsm = cellUpdates.get(cellUpdates.size() - 1).getParcelableExtra("sim1parcel");
    assertEquals("2G", gsm.getType());
    assertEquals(4321, gsm.getCid());
    // 4321 is 0x10E1, so the hex form is followed by the decimal id in brackets.
    assertEquals("10E1 (4321)", gsm.getCidHex());
    assertEquals(100, gsm.getLac());
    assertEquals(62, gsm.getArfcn());
    assertEquals(12, gsm.getBsic());
    assertEquals(-71, gsm.getRssi());
  }

  @Test
  public void servingCellChangeNamesTheSiteFromTheCellFile() {
    Sandbox.addSite("Harbour", 60.17, 24.95, "4321", 12, "HARBOUR_G1", "2G", 120);
    // The test starts on cell 1111, which has no site, so the first serving update carries an
    // empty name (checked last).
    Sandbox.setCells(Sandbox.gsm(true, 1111, 62, -71));
    Robolectric.buildService(CellInfoService.class).create();
    shadowOf(Looper.getMainLooper()).idle();
    Sandbox.setCells(Sandbox.gsm(true, 4321, 62, -71));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    // One update comes at start and one at the change from 1111 to 4321; the change is at index 1.
    assertEquals(2, servingUpdates.size());
    Intent change = servingUpdates.get(1);
    assertEquals("1111", change.getStringExtra("oldCI"));
    assertEquals("4321", change.getStringExtra("newCI"));
    assertEquals("HARBOUR_G1", change.getStringExtra("newServingCellName"));
    assertEquals(60.17, change.getDoubleExtra("latitude", 0), 0);
    assertEquals(24.95, change.getDoubleExtra("longitude", 0), 0);
    assertEquals(120, change.getIntExtra("azimuth", 0));
    // The channel is the ARFCN (62) given to Sandbox.gsm, sent as a String.
    assertEquals("62", change.getStringExtra("channel"));
    assertTrue(servingUpdates.get(0).getStringExtra("newServingCellName").isEmpty());
  }
}
