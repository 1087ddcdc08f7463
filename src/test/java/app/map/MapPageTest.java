/*
 * Robolectric tests of the map tab that check what the app draws, read back through the GoogleMap
 * built by StandInMap. The setup seeds one site and a serving LTE cell through Sandbox, starts
 * MainActivity, switches to the map tab, gives the map fragment that GoogleMap and then grants the
 * licence. Every map built here reports into the one recorder field. Tests click views, feed cell
 * lists through Sandbox.setCells and location fixes through locate, then check the recorded shape
 * options, camera target and map type.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.AppConfig;
import com.ixdenia.accentnetwork.MainActivity;
import com.ixdenia.accentnetwork.Sandbox;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import signal.SignalIcons;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPageTest {
  /**
   * Every GoogleMap this test builds reports here, so shapes from a second onMapReady land in the
   * same list unless it is cleared first.
   */
  private final StandInMap recorder = new StandInMap();
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private MapTabFragment map;

  @Before
  public void openTheMapPage() throws Exception {
    // The site's "123458-003" and 303 match the cell built as (123458 << 8) + 3 with 303, so
    // switching to that cell makes Harbour the serving site; its final 90 is the same value later
    // passed to destinationPoint.
    Sandbox.addSite("Harbour", 60.17, 24.95, "123458-003", 303, "HARBOUR_L3", "4G", 90);
    // The starting serving cell's -95 and -11 are the values the first test expects to see as the
    // signal and quality colours.
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11));
    controller = Sandbox.start();
    activity = controller.get();
    ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_item_map);
    // Idles so the tab switch has run before the map fragment is fetched from AppConfig.
    Sandbox.idle(0);
    map = AppConfig.INSTANCE.mapTab();
    map.onMapReady(StandInMap.create(recorder));
    Sandbox.grantLicence(activity);
    Sandbox.idle(1);
  }

  private int circles() {
    return count(CircleOptions.class);
  }

  private int count(Class<?> shape) {
    return (int) recorder.shapes.stream().filter(shape::isInstance).count();
  }

  /**
   * Scans in insertion order, so the result is the most recently added circle, or null when none
   * was recorded.
   */
  private CircleOptions lastCircle() {
    Object last = null;
    for (Object shape : recorder.shapes) {
      if (shape instanceof CircleOptions) {
        last = shape;
      }
    }
    return (CircleOptions) last;
  }

  /**
   * Returns whatever dialog was shown last, so it is only meaningful for views whose click opens
   * an androidx AlertDialog; otherwise the cast fails or an older dialog comes back.
   */
  private AlertDialog click(int id) {
    activity.findViewById(id).performClick();
    Sandbox.idle(0);
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  @Test
  public void cellUpdatesAddPointsColouredByTheShownMeasure() {
    // The layer button cycles signal, quality, system and back to signal, and after each press the
    // latest circle's fill follows the new measure, e.g. -95 on 4G for signal and -11 for quality,
    // so the points are redrawn, not left in their old colour.
    assertTrue(circles() >= 1);
    assertEquals(SignalIcons.getSignalColor("4G", -95), lastCircle().getFillColor());
    Button layer = activity.findViewById(R.id.layer_button);
    layer.performClick();
    assertEquals(activity.getString(R.string.names_QUALITY), layer.getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.quality_legend).getVisibility());
    assertEquals(SignalIcons.getQualityColor(-11), lastCircle().getFillColor());
    layer.performClick();
    assertEquals(activity.getString(R.string.names_SYSTEM), layer.getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.system_legend).getVisibility());
    assertEquals(SignalIcons.getSystemColor("4G"), lastCircle().getFillColor());
    layer.performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.signal_legend).getVisibility());
  }

  @Test
  public void mapTypeAndClearAreChosenInDialogs() {
    // Row 1 of the map-type list selects satellite, which reaches the recorder through setMapType.
    click(R.id.mapLayer).getListView().performItemClick(null, 1, 1);
    Sandbox.idle(0);
    assertEquals(GoogleMap.MAP_TYPE_SATELLITE, recorder.mapType);

    // Declining the clear dialog must leave the recorded points in place.
    click(R.id.clearMap).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Sandbox.idle(0);
    assertTrue(circles() >= 1);
    // Accepting it clears the map, which empties the recorder; the tile overlay is then the first
    // shape added back and no circle returns.
    click(R.id.clearMap).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Sandbox.idle(0);
    assertEquals(0, circles());
    assertTrue(recorder.shapes.get(0) instanceof TileOverlayOptions);
  }

  @Test
  public void indoorModeIsProOnly() {
    AlertDialog dialog = click(R.id.switchToIndoor);
    assertEquals("Indoor mode is available in Accent Network Pro only!",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }

  /** A fix as the fused location client would hand it to MainActivity. */
  private void locate(double latitude, double longitude) throws ReflectiveOperationException {
    // Calls the activity's private mLocationCallback directly, so the field name must match
    // MainActivity's or getDeclaredField throws.
    Location fix = new Location("fused");
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    Field callback = MainActivity.class.getDeclaredField("mLocationCallback");
    callback.setAccessible(true);
    ((LocationCallback) callback.get(activity)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
  }

  @Test
  public void servingCellChangeDrawsTheServingLineAndLocationMovesItsNearEnd() throws Exception {
    locate(60.16, 24.94);
    assertEquals(60.16, MainActivity.Companion.getLatitude(), 0);
    // Switching to the Harbour cell draws the serving line: its first point is the device fix and
    // its second is destinationPoint from the site's coordinates with 20 and 90.
    Sandbox.setCells(Sandbox.lte(true, (123458 << 8) + 3, 303, 6300, -97, -12));
    Sandbox.idle(1);
    // Keeps the last polyline recorded; the same object is checked again after the move, which
    // works because StandInMap writes setPoints into its own point list.
    PolylineOptions line = (PolylineOptions) recorder.shapes.stream()
        .filter(s -> s instanceof PolylineOptions).reduce((a, b) -> b).get();
    assertEquals(new LatLng(60.16, 24.94), line.getPoints().get(0));
    LatLng far = MapTabFragment.destinationPoint(new LatLng(60.17, 24.95), 20, 90);
    assertEquals(far, line.getPoints().get(1));
    assertEquals("HARBOUR_L3",
        ((TextView) activity.findViewById(R.id.sim1_cell_name)).getText().toString());

    // A new fix moves the camera there and moves only the near end of the line, while the far end
    // stays at the site's computed point.
    locate(60.18, 24.96);
    assertEquals(new LatLng(60.18, 24.96), recorder.target);
    assertEquals(new LatLng(60.18, 24.96), line.getPoints().get(0));
    assertEquals(far, line.getPoints().get(1));
  }

  @Test
  public void aHiddenOrClearedServingLineIsNotDrawnAgain() throws Exception {
    locate(60.16, 24.94);
    Sandbox.setCells(Sandbox.lte(true, (123458 << 8) + 3, 303, 6300, -97, -12));
    Sandbox.idle(1);
    assertEquals(1, count(PolylineOptions.class));
    // The test relies on the pause and resume cycle for the changed preference to take effect
    // before the next redraw.
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_key_servingcell_line", false).commit();
    controller.pause().resume();
    activity.findViewById(R.id.layer_button).performClick();
    assertEquals(0, count(PolylineOptions.class));

    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_key_servingcell_line", true).commit();
    controller.pause().resume();
    // Moving to another cell and back gives a fresh serving-cell change, which is what draws the
    // line again once it is re-enabled.
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11));
    Sandbox.idle(1);
    Sandbox.setCells(Sandbox.lte(true, (123458 << 8) + 3, 303, 6300, -97, -12));
    Sandbox.idle(1);
    assertTrue(count(PolylineOptions.class) > 0);
    // After a clear, a redraw must not bring the line back, though the preference is on and the
    // serving cell is unchanged.
    click(R.id.clearMap).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Sandbox.idle(0);
    activity.findViewById(R.id.layer_button).performClick();
    assertEquals(0, count(PolylineOptions.class));
  }

  @Test
  public void withoutLocationPermissionTheMapStillDrawsSitesAndPoints() {
    shadowOf(Sandbox.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    // Clearing first makes index 0 the first shape from the new onMapReady: the tile overlay, with
    // earlier points drawn after it even without location permission.
    recorder.shapes.clear();
    map.onMapReady(StandInMap.create(recorder));
    assertTrue(recorder.shapes.get(0) instanceof TileOverlayOptions);
    assertTrue(circles() >= 1);
  }

  @Test
  public void cellSitesAreDrawnIntoTilesFromZoomEleven() {
    TileProvider tiles = new CellTileProvider(activity);
    assertSame(TileProvider.NO_TILE, tiles.getTile(0, 0, 10));
    // The zoom 11 tile that holds 60.17 N 24.95 E.
    int x = (int) ((24.95 + 180) / 360 * 2048);
    double latitude = Math.toRadians(60.17);
    int y = (int) ((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * 2048);
    Tile tile = tiles.getTile(x, y, 11);
    assertNotSame(TileProvider.NO_TILE, tile);
    Bitmap image = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
    int drawn = 0;
    // Samples every second pixel both ways and counts those whose top byte, the alpha, is
    // non-zero.
    for (int i = 0; i < image.getWidth(); i += 2) {
      for (int j = 0; j < image.getHeight(); j += 2) {
        drawn += image.getPixel(i, j) >>> 24 != 0 ? 1 : 0;
      }
    }
    assertTrue(drawn > 0);
    // A tile eight columns east and eight rows south, away from the site, is compared only by byte
    // length, which the test uses as a measure of less being drawn.
    assertTrue(new CellTileProvider(activity).getTile(x + 8, y + 8, 11).data.length < tile.data.length);
  }
}
