package com.ixdenia.accentnetwork;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;

import app.drive.SiteDatabaseHelper;

import licensing.RefusingLicensingService;

/**
 * The device around the app under Robolectric: the licence-server stand-in where the store's
 * service would be, the app's own services created when bound, the permissions and the cells
 * the telephony shadows report.
 */
public final class Sandbox {
  private static ActivityController<MainActivity> current;

  private Sandbox() {
  }

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Binds the stand-ins and grants the permissions, then starts MainActivity. AppConfig gives a
   * new activity new pages once the old ones are destroyed, so the activity started before in
   * this test is destroyed first, as Android does; one left by an earlier test, whose looper is
   * gone, has its pages dropped instead.
   */
  public static ActivityController<MainActivity> start() {
    Application app = app();
    if (current != null && current.get().getApplication() == app && !current.get().isDestroyed()) {
      current.pause().stop().destroy();
    } else if (current != null) {
      try {
        Field pages = AppConfig.class.getDeclaredField("pages");
        pages.setAccessible(true);
        java.lang.reflect.Constructor<?> fresh = pages.getType().getDeclaredConstructor();
        fresh.setAccessible(true);
        pages.set(null, fresh.newInstance());
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(CellUpdater.SERVICE_ACTION).setPackage(CellUpdater.STORE_PACKAGE),
        new ComponentName(CellUpdater.STORE_PACKAGE, "LicensingService"), new RefusingLicensingService());
    // The app's own CellInfoService is created when the app binds it, as on a device.
    System.setProperty("robolectric.bindRealServices", "true");
    current = Robolectric.buildActivity(MainActivity.class).setup();
    idle(0);
    return current;
  }

  /** Runs the callback that CellUpdater calls when the licence is granted. */
  public static void grantLicence(MainActivity activity) throws ReflectiveOperationException {
    Field updater = MainActivity.class.getDeclaredField("cellUpdater");
    updater.setAccessible(true);
    Field callback = CellUpdater.class.getDeclaredField("callback");
    callback.setAccessible(true);
    ((y3.b_2) callback.get(updater.get(activity))).a(0);
    idle(0);
  }

  /** A row of the imported cell file. */
  public static void addSite(String site, double latitude, double longitude, String cellId, int code,
      String cellName, String system, int azimuth) {
    ContentValues row = new ContentValues();
    row.put("sitename", site);
    row.put("latitude", latitude);
    row.put("longitude", longitude);
    row.put("cellid", cellId);
    row.put("cellcode", code);
    row.put("cellname", cellName);
    row.put("cellsystem", system);
    row.put("azimuth", azimuth);
    SiteDatabaseHelper.getInstance(app()).getWritableDatabase().insert("cells", null, row);
  }

  public static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  public static void setCells(CellInfo... cells) {
    shadowOf(app().getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(cells));
  }

  public static CellInfo lte(boolean registered, int ci, int pci, int earfcn, int rsrp, int rsrq) {
    return CellInfoLteBuilder.newBuilder().setRegistered(registered)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("244").setMnc("91").setCi(ci)
            .setPci(pci).setTac(4660).setEarfcn(earfcn).setBandwidth(10000).setBands(new int[] {20}).build())
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(rsrq)
            .setRssnr(12).build())
        .build();
  }

  public static CellInfo gsm(boolean registered, int cid, int arfcn, int rssi) {
    return CellInfoGsmBuilder.newBuilder().setRegistered(registered)
        .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("244").setMnc("05").setCid(cid)
            .setLac(100).setArfcn(arfcn).setBsic(12).build())
        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())
        .build();
  }

  /** The texts of the shown text views below a view, in layout order. */
  public static String texts(View view) {
    StringBuilder out = new StringBuilder();
    collect(view, out);
    return out.toString().trim();
  }

  private static void collect(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(((TextView) view).getText()).append(" | ");
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
