/*
 * Exercises the local files page. Before each test the logfile database is emptied and given one
 * logfile, drive1, whose four measurements each carry one neighbour, then the files page is opened
 * and the test waits for its first row. Database work goes through off, which runs it on a fresh
 * single thread and waits, because Room refuses the main thread. The tests go through the row, the
 * logfile dialog with its counts and charts, renaming, deleting, cell file import, indoor floor
 * plans and KMZ export.
 */
package app.logfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.AppConfig;
import com.ixdenia.accentnetwork.MainActivity;
import com.ixdenia.accentnetwork.Sandbox;
import com.ixdenia.accentnetwork.database.LogfileDatabase;
import com.ixdenia.accentnetwork.uicomponents.BarChart;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.drive.SiteDatabaseHelper;
import model.Logfile2;
import model.Measurement2;
import model.Neighbor2;
import model.LogfileAndMeasurements;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class FilesPageTest {
  private MainActivity activity;
  private long logfileId;

  /**
   * Blocks until the call returns; an exception thrown inside comes back from Future.get wrapped
   * in an ExecutionException.
   */
  private static <T> T off(Callable<T> call) throws Exception {
    return Executors.newSingleThreadExecutor().submit(call).get();
  }

  /**
   * Up to 200 polls of 10 ms, about two seconds, returning quietly when time runs out.
   */
  private static void runUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      Sandbox.idle(0);
    }
  }

  /**
   * Only system, latitude and RSSI vary; the fixed longitude 24.9 is what the KMZ test looks for
   * beside each latitude.
   */
  private static Measurement2 sample(String system, double latitude, int rssi) {
    return new Measurement2(system, new Date(), latitude, 24.9, "244", "91", "-", "4660", "LTE", "123456-007",
        "301", "6300", 12, rssi, -11);
  }

  @Before
  public void logAndOpenTheFilesPage() throws Exception {
    logfileId = off(() -> {
      LogfileDatabase database = LogfileDatabase.getDatabase(Sandbox.app());
      // Removes whatever earlier tests stored in the same database.
      database.clearAllTables();
      // The counts match the samples below: one 2G and three 4G, four in all.
      long id = database.logfileDao().insertLogfile(new Logfile2(false, false, "drive1", null, null,
          new Date(0), false, 0, 1, 0, 3, 0));
      for (Measurement2 measurement : Arrays.asList(sample("4G", 60.1, -95), sample("4G", 60.2, -101),
          sample("4G", 60.3, -120), sample("2G", 60.4, -70))) {
        // Each measurement is linked to the logfile by the id that insertLogfile returned.
        measurement.setLogfileCreatorId(id);
        long measurementId = database.logfileDao().insertMeasurement(measurement);
        // One 4G neighbour per measurement, linked by that measurement's own id.
        Neighbor2 neighbor = new Neighbor2("4G", false, "-", 0, 0, 0, 0, 0, 0, 302, 6300, -104, -13);
        neighbor.setMeasurementCreatorId(measurementId);
        database.logfileDao().insertNeighbors(Arrays.asList(neighbor));
      }
      return id;
    });
    activity = Sandbox.start().get();
    ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_item_files);
    // The list fills after its database read, so the test waits for the first row to be laid out.
    runUntil(() -> row() != null);
  }

  private RecyclerView list() {
    return activity.findViewById(R.id.logfile_list);
  }

  private android.view.View row() {
    // There is no holder for position 0 until the list has laid it out, so row() is null until
    // then.
    RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(0);
    return holder == null ? null : holder.itemView;
  }

  private static String text(android.view.View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private DialogFragment openDialog() {
    row().performClick();
    Sandbox.idle(0);
    // The dialog opened by the click is taken as the first child fragment of the files tab.
    return (DialogFragment) AppConfig.INSTANCE.filesTab().getChildFragmentManager().getFragments().get(0);
  }

  @Test
  public void logfileIsListedAndItsDialogShowsItsCountsAndCharts() throws Exception {
    assertEquals("drive1", text(row(), R.id.rowlogfilename));
    // 4 matches both the stored counts, 1 + 3, and the four stored samples.
    assertEquals("4", text(row(), R.id.no_measurements));
    android.view.View dialog = openDialog().requireDialog().getWindow().getDecorView();
    assertEquals("4", text(dialog, R.id.logfile_no_measurements));
    // The chart's data array is private, so it is read by reflection.
    Field data = BarChart.class.getDeclaredField("data");
    data.setAccessible(true);
    // Percent shares of the four samples: one sample gives 25 and three give 75.
    assertEquals("[0.0, 25.0, 0.0, 75.0]", Arrays.toString((float[]) data.get(dialog.findViewById(R.id.barChart))));
    // Cumulative shares at -110 ... -75 and 0 dBm: -120 is below all, -101 from -100 up, -95
    // from -95 up, -70 only in the last.
    assertEquals("[25.0, 25.0, 50.0, 75.0, 75.0, 75.0, 75.0, 75.0, 100.0]",
        Arrays.toString((float[]) data.get(dialog.findViewById(R.id.lineChart))));
  }

  @Test
  public void renameIsStoredOnExit() throws Exception {
    android.view.View dialog = openDialog().requireDialog().getWindow().getDecorView();
    ((TextInputEditText) dialog.findViewById(R.id.logfilenametext)).setText("harbour loop");
    dialog.findViewById(R.id.button_exit).performClick();
    // The list shows the new name first; the stored row is read back after a further pause.
    runUntil(() -> row() != null && "harbour loop".equals(text(row(), R.id.rowlogfilename)));
    Thread.sleep(200);
    assertEquals("harbour loop", off(() -> LogfileDatabase.getDatabase(Sandbox.app()).logfileDao()
        .getLogfileById(logfileId).getLogfile().getName()));
  }

  @Test
  public void deleteAsksThenRemovesTheLogfile() throws Exception {
    row().findViewById(R.id.deleteRow).performClick();
    Sandbox.idle(0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    runUntil(() -> list().getAdapter().getItemCount() == 0);
    assertEquals(0, list().getAdapter().getItemCount());
    // Once deleted, the logfile is no longer found by its id.
    assertNull(off(() -> LogfileDatabase.getDatabase(Sandbox.app()).logfileDao().getLogfileById(logfileId)));
  }

  /** The picker's answer: the file goes to the page's importer. */
  private void importCells(String text) throws Exception {
    // The text goes through a temporary file so the importer reads a real file stream.
    File file = File.createTempFile("cells", ".txt");
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    importCells(new java.io.FileInputStream(file));
  }

  private void importCells(java.io.InputStream stream) throws Exception {
    LogfileFragment page = AppConfig.INSTANCE.filesTab();
    // CellfileImporter is an inner class of the page, so it is created on the page instance.
    page.new CellfileImporter(activity).startImport(stream);
    // Each import ends in a toast; toasts are reset between imports so this wait sees the new one.
    runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
  }

  private static long cellRows() {
    // Counts the rows of the cells table in the site database.
    return DatabaseUtils.queryNumEntries(SiteDatabaseHelper.getInstance(Sandbox.app()).getReadableDatabase(), "cells");
  }

  @Test
  public void cellFileImportStoresItsRowsAndRefusesBadFiles() throws Exception {
    activity.findViewById(R.id.loadCellfile).performClick();
    // The button opens the system document picker, which the test answers itself through
    // importCells.
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
    String header = "SITEID;LAT;LONG;CELLID;CODE;CELLNAME;SYSTEM;AZIMUTH\n";
    // The header names eight columns and each row fills all eight.
    importCells(header + "Harbour;60.17;24.95;4321;12;HARBOUR_G1;2G;120\nHill;60.2;24.9;123456-007;301;HILL_L1;4G;240\n");
    assertEquals("Imported 2 cells to DB!", ShadowToast.getTextOfLatestToast());
    assertEquals(2, cellRows());
    assertEquals("2", text(activity.findViewById(R.id.cellfile_layout), R.id.cells_value));

    ShadowToast.reset();
    // Seven columns, without AZIMUTH, so the header is refused.
    importCells("SITEID;LAT;LONG;CELLID;CODE;CELLNAME;SYSTEM\nHarbour;60.17;24.95;4321;12;HARBOUR_G1;2G\n");
    assertEquals("Error reading header!", ShadowToast.getTextOfLatestToast());

    ShadowToast.reset();
    importCells(header + "Harbour;60.17;24.95;4321;12;HARBOUR_G1;2G;120\nHill;60.2;24.9;77;x;HILL_L1;4G;240\n");
    assertEquals("Error in cellfile line 3 (number format error)!", ShadowToast.getTextOfLatestToast());

    // A read error after the first row: the rows roll back and the next import is not held up.
    ShadowToast.reset();
    byte[] start = (header + "Harbour;60.17;24.95;4321;12;HARBOUR_G1;2G;120\n").getBytes(StandardCharsets.UTF_8);
    // The header and one row read normally, then the next read throws.
    importCells(new java.io.SequenceInputStream(new java.io.ByteArrayInputStream(start), new java.io.InputStream() {
      @Override
      public int read() throws java.io.IOException {
        throw new java.io.IOException("card removed");
      }
    }));
    assertEquals("Error reading file (IO error)!", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    importCells(header + "Quay;10.2;20.9;999;77;QUAY_L1;4G;240\n");
    assertEquals("Imported 1 cells to DB!", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Marks drive1 indoor with the given floor plan, off the main thread.
   */
  private void setFloorplan(Uri floorplan) throws Exception {
    off(() -> {
      LogfileDatabase database = LogfileDatabase.getDatabase(Sandbox.app());
      Logfile2 logfile = database.logfileDao().getLogfileById(logfileId).getLogfile();
      logfile.setIndoor(true);
      logfile.setFloorplan(floorplan);
      database.logfileDao().updateLogfile(logfile);
      return null;
    });
    // The list takes the change from the database's own thread; the row then shows "indoor".
    runUntil(() -> row() != null && row().findViewById(R.id.indoorText).getVisibility() == android.view.View.VISIBLE);
  }

  @Test
  public void indoorLogfileShowsItsFloorplanTurnedByItsTagOrElseThePlaceholder() throws Exception {
    // A 40 by 20 JPEG tagged as turned 90 degrees, which the dialog must show 20 wide and 40 high.
    File jpeg = File.createTempFile("floor", ".jpg");
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    ExifInterface exif = new ExifInterface(jpeg.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    setFloorplan(Uri.fromFile(jpeg));
    DialogFragment dialog = openDialog();
    Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.requireDialog().findViewById(R.id.indoorMap)).getDrawable()).getBitmap();
    assertEquals(20, shown.getWidth());
    assertEquals(40, shown.getHeight());
    dialog.dismiss();
    Sandbox.idle(0);

    // With the file gone the floor plan cannot be read, and the dialog shows its placeholder
    // instead.
    assertTrue(jpeg.delete());
    android.view.View missing = openDialog().requireDialog().findViewById(R.id.no_floorplan);
    assertEquals(android.view.View.VISIBLE, missing.getVisibility());
  }

  @Test
  public void kmzExportIsAZipWhoseKmlHoldsEachSamplePosition() throws Exception {
    DialogFragment logfileDialog = openDialog();
    logfileDialog.requireDialog().findViewById(R.id.button_export).performClick();
    Sandbox.idle(0);
    // The export dialog is a child of the logfile dialog.
    DialogFragment export = (DialogFragment) logfileDialog.getChildFragmentManager().getFragments().get(0);
    export.requireDialog().findViewById(R.id.export_button).performClick();
    // Export asks the system to create a document named drive1.kmz; the test answers with a
    // temporary file's URI.
    Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("drive1.kmz", create.getStringExtra(Intent.EXTRA_TITLE));
    File kmz = File.createTempFile("drive1", ".kmz");
    shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(kmz)));
    Sandbox.idle(0);
    // All .kml entries of the zip are joined into one text to search.
    StringBuilder kml = new StringBuilder();
    try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(kmz))) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        if (entry.getName().endsWith(".kml")) {
          kml.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
      }
    }
    for (String latitude : new String[] {"60.1", "60.2", "60.3", "60.4"}) {
      // KML writes coordinates longitude first, so each sample appears as 24.9, a comma and its
      // latitude.
      assertTrue(latitude, kml.toString().contains("24.9," + latitude));
    }
  }
}
