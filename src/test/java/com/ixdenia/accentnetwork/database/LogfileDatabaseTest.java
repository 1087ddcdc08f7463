/*
 * Exercises LogfileDatabase's DAO under Robolectric. logLogfile stores a logfile with one LTE
 * measurement and its neighbour, plus one dual GSM measurement and its neighbour. The tests read
 * it back through getLogfileById and the getAllLogfiles LiveData, round-trip a speed-test row
 * through insert, update and delete, and delete a logfile. All DAO calls run on one worker thread
 * through off, and LiveData results are awaited on the main looper through valueOf. After each
 * test, clear empties every table so that no rows carry into the next test.
 */
package com.ixdenia.accentnetwork.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelvara.db.PelvaRaDao;
import model.DualMeasurement2;
import model.DualNeighbor2;
import model.Logfile2;
import model.LogfileAndMeasurements;
import model.Measurement2;
import model.Neighbor2;
import speedtest.SpeedtestMeasurement;

@RunWith(RobolectricTestRunner.class)
public class LogfileDatabaseTest {
  /**
   * A single thread, so the submitted DAO calls run one at a time in submission order.
   */
  private final ExecutorService worker = Executors.newSingleThreadExecutor();
  private final PelvaRaDao dao =
      LogfileDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).logfileDao();

  @After
  public void clear() throws Exception {
    off(() -> {
      LogfileDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
      return null;
    });
    worker.shutdown();
  }

  /** Room refuses queries on the main thread, so writes and reads run on a worker. */
  private <T> T off(Callable<T> call) throws Exception {
    // get() blocks until the call ends, and rethrows its failure wrapped in an ExecutionException.
    return worker.submit(call).get();
  }

  /**
   * Room's LiveData only loads while it has an active observer, so a no-op observer is attached
   * for the read.
   */
  private static <T> T valueOf(LiveData<T> data) throws InterruptedException {
    Observer<T> observer = value -> { };
    data.observeForever(observer);
    // Polls up to 200 times, 10 ms apart (about two seconds), idling the main looper so the posted
    // value arrives; if no value ever comes, the result is null.
    for (int i = 0; i < 200 && data.getValue() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    data.removeObserver(observer);
    return data.getValue();
  }

  private long logLogfile(String name) throws Exception {
    return off(() -> {
      Logfile2 logfile = new Logfile2(false, true, name, Uri.parse("content://plans/1"), null,
          new Date(1000), false, 0, 0, 0, 1, 0);
      long id = dao.insertLogfile(logfile);
      Measurement2 lte = new Measurement2("4G", new Date(2000), 60.1, 24.9, "244", "91", "-", "4660",
          "LTE", "1234567", "301", "6300", 12, -95, -11);
      // The measurement is tied to the logfile through its id, and the neighbour to the
      // measurement through the returned measurement id; getLogfileById nests rows by these links.
      lte.setLogfileCreatorId(id);
      long measurementId = dao.insertMeasurement(lte);
      Neighbor2 neighbor = new Neighbor2("4G", false, "-", 0, 0, 0, 0, 0, 0, 302, 6300, -101, -13);
      neighbor.setMeasurementCreatorId(measurementId);
      dao.insertNeighbors(Arrays.asList(neighbor));
      DualMeasurement2 gsm = new DualMeasurement2("2G", new Date(2000), 60.1, 24.9, "244", "05", "-", "100",
          "GSM", "4321", "-", "62", Integer.MAX_VALUE, -70, Integer.MAX_VALUE);
      gsm.setLogfileCreatorId(id);
      // The dual measurement is linked the same way, and it comes back under getCellRecords
      // instead of getSamples.
      long dualId = dao.insertDualMeasurement(gsm);
      DualNeighbor2 gsmNeighbor = new DualNeighbor2("2G", false, "555", 12, 70, -80, 0, 0, 0, 0, 0, 0, 0);
      gsmNeighbor.setMeasurementCreatorId(dualId);
      dao.insertDualNeighbors(Arrays.asList(gsmNeighbor));
      return id;
    });
  }

  @Test
  public void logfileIsReadBackWholeAndNewestFirst() throws Exception {
    long first = logLogfile("first");
    long second = logLogfile("second");

    LogfileAndMeasurements read = off(() -> dao.getLogfileById(first));
    assertEquals("first", read.getLogfile().getName());
    assertTrue(read.getLogfile().isDual());
    assertEquals(Uri.parse("content://plans/1"), read.getLogfile().getFloorplan());
    assertEquals(new Date(1000), read.getLogfile().getDate());
    assertEquals(1, read.getLogfile().getNoLte());
    assertEquals(1, read.getSamples().size());
    Measurement2 lte = read.getSamples().get(0).getMeasurement();
    assertEquals("6300", lte.getLogfileChannelValue());
    assertEquals(-95, lte.getCurrentRSSI());
    assertEquals(60.1, lte.getCurrentLatitude(), 0);
    assertEquals(302, read.getSamples().get(0).getNeighbors().get(0).getPci());
    assertEquals(1, read.getCellRecords().size());
    assertEquals("GSM", read.getCellRecords().get(0).getMeasurement().getNetworkType());
    assertEquals(70, read.getCellRecords().get(0).getNeighbors().get(0).getBcch());

    List<LogfileAndMeasurements> all = valueOf(dao.getAllLogfiles());
    assertEquals(2, all.size());
    // Both logfiles carry the same date, yet the one inserted second is listed first.
    assertEquals(Long.valueOf(second), all.get(0).getLogfile().getLogfileId());
    assertEquals(1, all.get(1).getSamples().size());
  }

  @Test
  public void throughputIsInsertedUpdatedAndDeleted() throws Exception {
    off(() -> {
      dao.insertThroughput(new SpeedtestMeasurement(false, new Date(5000), 60.2, 25.0, 23, 4.5f, 18.25f));
      return null;
    });
    SpeedtestMeasurement saved = valueOf(dao.getAllThroughputMeasurements()).get(0);
    assertEquals(23, saved.getLatency());
    assertEquals(18.25f, saved.getDownload(), 0);

    // The object read back is changed and then written with updateThroughput, so the next read
    // shows it as uploaded.
    saved.setUploaded(true);
    off(() -> {
      dao.updateThroughput(saved);
      return null;
    });
    assertTrue(valueOf(dao.getAllThroughputMeasurements()).get(0).isUploaded());

    off(() -> {
      dao.deleteThroughput(saved);
      return null;
    });
    assertTrue(valueOf(dao.getAllThroughputMeasurements()).isEmpty());
  }

  @Test
  public void deletedLogfileIsGone() throws Exception {
    long id = logLogfile("gone");
    Logfile2 logfile = off(() -> dao.getLogfileById(id)).getLogfile();
    off(() -> {
      dao.deleteLogfile(logfile);
      return null;
    });
    // Once the logfile is deleted, getLogfileById returns null for its id.
    assertNull(off(() -> dao.getLogfileById(id)));
  }
}
