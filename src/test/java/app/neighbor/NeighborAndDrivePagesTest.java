/*
 * Robolectric tests of the neighbour list on the info tab and of the drive tab, run on a 400 by
 * 1000 dp screen. Cells and sites are seeded through Sandbox first; startOn then starts
 * MainActivity, selects a bottom-navigation item, idles and grants the licence. field reads
 * private fields by reflection so tests can check the neighbour graph's series and the bars'
 * paints.
 */
package app.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.AppConfig;
import com.ixdenia.accentnetwork.MainActivity;
import com.ixdenia.accentnetwork.Sandbox;
import com.ixdenia.accentnetwork.neighbor.NeighborGraph;
import com.ixdenia.accentnetwork.uicomponents.HorisontalBarView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class NeighborAndDrivePagesTest {

  private static MainActivity startOn(int item) throws Exception {
    MainActivity activity = Sandbox.start().get();
    ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
    Sandbox.idle(0);
    Sandbox.grantLicence(activity);
    return activity;
  }

  /**
   * getDeclaredField only sees fields declared on the exact class given, so type must be the
   * declaring class, not a subclass.
   */
  private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  @Test
  public void neighboursAreListedStrongestFirstWithTheirSitesAndGraphPaths() throws Exception {
    // Hill's "123457-001" and 302 match the neighbour cell built as (123457 << 8) + 1 with 302, so
    // that neighbour gets a site name; the cell with 304 matches no site and shows "-".
    Sandbox.addSite("Hill", 60.171, 24.951, "123457-001", 302, "HILL_L1", "4G", 240);
    MainActivity.Companion.setLatitude(60.17);
    MainActivity.Companion.setLongitude(24.95);
    // One serving cell and two neighbours; the list leaves out the serving cell and puts the
    // stronger first, so 304 at -99 comes before 302 at -103.
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11),
        Sandbox.lte(false, (123457 << 8) + 1, 302, 6300, -103, -14),
        Sandbox.lte(false, (123459 << 8) + 2, 304, 6300, -99, -12));
    MainActivity activity = startOn(R.id.bottom_item_info);
    // Sleeps and idles for up to 100 rounds until both neighbours are listed, letting other
    // threads run between idles; on timeout the count assertion reports it.
    for (int i = 0; i < 100 && ((ListView) activity.findViewById(R.id.neighbor_list)).getCount() < 2; i++) {
      Thread.sleep(10);
      Sandbox.idle(1);
    }
    ListView list = activity.findViewById(R.id.neighbor_list);
    assertEquals(2, list.getCount());
    NeighborCell strongest = (NeighborCell) list.getItemAtPosition(0);
    assertEquals("304", strongest.getCellId());
    assertEquals(-99, strongest.getRssi());
    assertEquals("-", strongest.getSiteName());
    NeighborCell hill = (NeighborCell) list.getItemAtPosition(1);
    assertEquals("302", hill.getCellId());
    assertEquals("Hill", hill.getSiteName());
    assertEquals(-14, hill.getPhysInfo());
    // One path per reported cell, the serving one included.
    Map<?, ?> paths = (Map<?, ?>) field(activity.findViewById(R.id.neighborGraph), NeighborGraph.class, "series");
    assertEquals(3, paths.size());
    assertTrue(paths.containsKey("301") && paths.containsKey("302") && paths.containsKey("304"));
  }

  @Test
  public void drivePageShowsLteValuesBarsAndTheNrBlockAndSecondSim() throws Exception {
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -90, -16));
    MainActivity activity = startOn(R.id.bottom_item_drive);
    Sandbox.idle(1);
    View page = AppConfig.INSTANCE.driveTab().requireView();
    // The cell built as (123456 << 8) + 7 shows as "123456-007": the shifted part, then the low
    // eight bits padded to three digits.
    assertEquals("123456-007", text(page, R.id.cell_id));
    assertEquals("6300 (LTE800)", text(page, R.id.drive_channel_value));
    assertEquals("-90", text(page, R.id.signal_strength_value));
    assertEquals("-16", text(page, R.id.signal_quality_value));
    Paint strength = (Paint) field(page.findViewById(R.id.signal_strength_bar), HorisontalBarView.class, "fillPaint");
    // -90 fills the strength bar green and -16 fills the quality bar orange.
    assertEquals(ContextCompat.getColor(activity, R.color.rxlevel_green_color_fill), strength.getColor());
    Paint quality = (Paint) field(page.findViewById(R.id.signal_quality_bar), HorisontalBarView.class, "fillPaint");
    assertEquals(ContextCompat.getColor(activity, R.color.rxlevel_orange_color_fill), quality.getColor());
    // The second-SIM block stays hidden until enableSecondSim is called.
    assertEquals(View.GONE, page.findViewById(R.id.dual_drive_layout).getVisibility());

    // Replacing the cells with a registered NR cell fills the NR values; the channel label reads
    // N77 for 632628 though the bands array holds 78, so it is not taken from that array.
    Sandbox.setCells(CellInfoNrBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("244").setMnc("91").setNci(68719476735L)
            .setPci(501).setTac(4660).setNrarfcn(632628).setBands(new int[] {78}).build())
        .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-88).setSsRsrq(-9).setSsSinr(17).build())
        .build());
    Sandbox.idle(1);
    assertEquals("-88", text(page, R.id.nr_signal_strength_value));
    assertEquals("-9", text(page, R.id.nr_signal_quality_value));
    assertEquals("17", text(page, R.id.nr_cell_snr_value));
    assertEquals("632628 (N77)", text(page, R.id.drive_channel_value));

    AppConfig.INSTANCE.driveTab().enableSecondSim();
    assertEquals(View.VISIBLE, page.findViewById(R.id.dual_drive_layout).getVisibility());
  }
}
