/*
 * Runs a logging session through MainActivity and checks what it stores: rows in the Room database
 * and a text CSV file. The test sets two LTE cells, starts the activity, grants the licence, and
 * toggles logging with the logfile menu item. A cell change while logging must show up as an event
 * line in the CSV, and pausing must post a notification. lastLogfile waits for the logger's own
 * thread, then reads the newest logfile through the DAO's LiveData.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.MainActivity;
import com.ixdenia.accentnetwork.Sandbox;
import com.ixdenia.accentnetwork.database.LogfileDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import model.LogfileAndMeasurements;
import model.Measurement2;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

  /** The newest logfile; the logger writes on its own thread, so this waits for the database. */
  private static LogfileAndMeasurements lastLogfile() throws Exception {
    // The first wait gives the writer thread time to commit before the query starts.
    Thread.sleep(300);
    LiveData<List<LogfileAndMeasurements>> all =
        LogfileDatabase.getDatabase(Sandbox.app()).logfileDao().getAllLogfiles();
    // A Room LiveData only runs its query while it has an active observer, so an empty one is
    // attached.
    Observer<List<LogfileAndMeasurements>> observer = value -> { };
    all.observeForever(observer);
    // The loop polls for at most 100 rounds of 10 ms, idling between them, until the query has
    // delivered a value.
    for (int i = 0; i < 100 && all.getValue() == null; i++) {
      Thread.sleep(10);
      Sandbox.idle(0);
    }
    all.removeObserver(observer);
    // Throws if no logfile was stored, since get(0) on an empty list fails.
    return all.getValue().get(0);
  }

  @Test
  public void cellUpdatesWhileLoggingAreStoredAndCounted() throws Exception {
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11),
        Sandbox.lte(false, (123457 << 8) + 1, 302, 6300, -103, -14));
    ActivityController<MainActivity> controller = Sandbox.start();
    MainActivity activity = controller.get();
    // The logfile menu item is clicked only after the licence is granted.
    Sandbox.grantLicence(activity);
    shadowOf(activity).clickMenuItem(R.id.action_logfile);
    assertTrue(activity.getLogger().isLogging());
    Sandbox.idle(1);
    // A reselection while logging goes into the text logfile.
    Sandbox.setCells(Sandbox.lte(true, (123458 << 8) + 3, 303, 6300, -97, -12));
    Sandbox.idle(1);
    // Pausing while logging posts the notification read next, with id 0.
    controller.pause();
    NotificationManager notifications = Sandbox.app().getSystemService(NotificationManager.class);
    assertEquals("Accent lite is logging...",
        shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    controller.resume();
    // The same menu item toggles logging off.
    shadowOf(activity).clickMenuItem(R.id.action_logfile);
    assertFalse(activity.getLogger().isLogging());

    LogfileAndMeasurements logfile = lastLogfile();
    int samples = logfile.getSamples().size();
    // The sample count depends on timing, so only a lower bound of two is checked.
    assertTrue(samples >= 2);
    // Every cell set in this test is LTE, so the LTE counter matches the sample count and the GSM
    // counter stays 0.
    assertEquals(samples, logfile.getLogfile().getNoLte());
    assertEquals(0, logfile.getLogfile().getNoGsm());
    assertFalse(logfile.getLogfile().isDual());
    Measurement2 lte = logfile.getSamples().get(0).getMeasurement();
    assertEquals("4G", lte.getSystemValueShort());
    assertEquals("123456-007", lte.getCellIDValue());
    assertEquals("6300", lte.getLogfileChannelValue());
    assertEquals("4660", lte.getLACValue());
    assertEquals("301", lte.getPSCValue());
    assertEquals(-95, lte.getCurrentRSSI());
    assertEquals(-11, lte.getCurrentRSRQ());
    assertEquals(12, lte.getCurrentSNR());
    assertEquals(2, logfile.getSamples().get(0).getNeighbors().size());
    // The second neighbour entry is the cell flagged false, with PCI 302.
    assertEquals(302, logfile.getSamples().get(0).getNeighbors().get(1).getPci());

    File text = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
        + activity.getString(R.string.folder_logfiles), logfile.getLogfile().getName() + ".csv");
    String lines = new String(Files.readAllBytes(text.toPath()));
    assertTrue(lines.startsWith("SERVING;"));
    // The event line names the old and the new cell id in the same "high-low" form as the cell id
    // values.
    assertTrue(lines.contains("EVENT;Cell Reselection;From: 123456-007 () To: 123458-003 ();C832FA32"));

    Sandbox.idle(2);
    // After logging stops, two more idle rounds must add no samples.
    assertEquals(samples, lastLogfile().getSamples().size());
  }
}
