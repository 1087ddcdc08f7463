package app.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.MainActivity;
import com.ixdenia.accentnetwork.Sandbox;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import speedtest.SpeedtestServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceTraffic.class, qualifiers = "w400dp-h1000dp")
public class DataTabTest {
  private SpeedtestServer server;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private Button start;

  @Before
  public void startOnTheDataPage() throws Exception {
    server = new SpeedtestServer(80);
    // Set before the activity starts, so the shadow already holds the server when a run begins.
    DeviceTraffic.server = server;
    // commit writes synchronously, so the values are stored before Sandbox.start builds the
    // activity.
    PreferenceManager.getDefaultSharedPreferences(Sandbox.app()).edit()
        .putString("pref_key_ping_server", "127.0.0.1")
        .putString("pref_key_upload_path", "http://127.0.0.1:80/")
        .putString("pref_key_download_path", "http://127.0.0.1:80/100M.iso").commit();
    controller = Sandbox.start();
    activity = controller.get();
    ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_item_data);
    Sandbox.idle(0);
    start = activity.findViewById(R.id.speedtestButton);
  }

  @After
  public void stopServer() {
    server.close();
  }

  /** Lets the test's threads work while the main looper's clock moves on, until done holds. */
  private static void runUntil(BooleanSupplier done) throws InterruptedException {
    // At most 1500 rounds of 10 ms sleep and 100 ms of looper time, about 15 s of wall clock and
    // 150 s of looper time; it returns quietly on timeout and callers assert afterwards.
    for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
  }

  private RecyclerView history() {
    return activity.findViewById(R.id.throughputRow);
  }

  @Test
  public void speedTestSavesItsResultAndTheRowCanBeShownAndDeleted() throws Exception {
    start.performClick();
    // The button stays disabled while a run is in progress.
    assertFalse(start.isEnabled());
    runUntil(() -> start.isEnabled() && history().findViewHolderForAdapterPosition(0) != null);
    // The message carries the latest toast and both byte counts to show where a failed run
    // stopped.
    assertTrue("toast " + ShadowToast.getTextOfLatestToast() + ", uploaded " + server.bytesReceived()
        + ", downloaded " + server.bytesSent(), start.isEnabled());
    assertEquals(1, history().getAdapter().getItemCount());
    RecyclerView.ViewHolder row = history().findViewHolderForAdapterPosition(0);
    String upload = ((TextView) row.itemView.findViewById(R.id.uploadValue)).getText().toString();
    String download = ((TextView) row.itemView.findViewById(R.id.downloadValue)).getText().toString();
    // Rejecting a "0.00" prefix makes a zero-speed result fail.
    assertTrue(upload, upload.endsWith(" Mbps") && !upload.startsWith("0.00"));
    assertTrue(download, download.endsWith(" Mbps") && !download.startsWith("0.00"));
    assertTrue(server.bytesReceived() > 0 && server.bytesSent() > 0);

    // Tapping the row opens a detail dialog that repeats the row's download value.
    row.itemView.performClick();
    Sandbox.idle(0);
    assertEquals(download, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.downloadValue2)).getText());
    ShadowDialog.getLatestDialog().dismiss();

    // Deleting asks for confirmation; the row goes only after the positive button, and runUntil
    // waits for the adapter to empty.
    row.itemView.findViewById(R.id.deleteRow).performClick();
    Sandbox.idle(0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    runUntil(() -> history().getAdapter().getItemCount() == 0);
    assertEquals(0, history().getAdapter().getItemCount());
  }

  @Test
  public void wifiDialogCancelEnablesTheButton() {
    ConnectivityManager connectivity = Sandbox.app().getSystemService(ConnectivityManager.class);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    // Marking the active network as Wi-Fi makes a press ask for confirmation first, with the
    // button disabled while the dialog shows.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    start.performClick();
    Sandbox.idle(0);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.wifi_activated_text),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertFalse(start.isEnabled());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Sandbox.idle(0);
    assertTrue(start.isEnabled());

    // Back closes it the same way.
    start.performClick();
    Sandbox.idle(0);
    ShadowDialog.getLatestDialog().cancel();
    Sandbox.idle(0);
    assertTrue(start.isEnabled());
  }

  @Test
  public void unreachablePingServerShowsItsErrorAndEnablesTheButton() throws Exception {
    // With the server closed nothing listens on port 80, so the run ends with an "IO error" toast
    // and the button enabled again.
    server.close();
    start.performClick();
    runUntil(() -> start.isEnabled());
    assertTrue(start.isEnabled());
    assertEquals("IO error", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aFailedLastPingEndsTheRunWithoutAResult() throws Exception {
    server.close();
    // Bound on the loopback port the preferences name; the thread accepts four connections,
    // closing each at once, then closes the listening socket so later connections find nothing.
    ServerSocket fourPings = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
    new Thread(() -> {
      try (ServerSocket pings = fourPings) {
        for (int i = 0; i < 4; i++) {
          pings.accept().close();
        }
      } catch (IOException e) {
        throw new AssertionError(e);
      }
    }).start();
    start.performClick();
    runUntil(() -> start.isEnabled());
    // No upload follows: its error would be a second toast.
    for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
      Thread.sleep(10);
      Sandbox.idle(0);
    }
    assertEquals("IO error", ShadowToast.getTextOfLatestToast());
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void leavingTheScreenDuringARunEndsItQuietly() throws Exception {
    Throwable[] crash = new Throwable[1];
    Thread main = android.os.Looper.getMainLooper().getThread();
    Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
    // Captures any exception that reaches the main thread while the activity is destroyed mid-run;
    // the old handler is restored in finally so later tests keep it.
    main.setUncaughtExceptionHandler((thread, thrown) -> crash[0] = thrown);
    try {
      start.performClick();
      controller.pause().stop().destroy();
      for (int i = 0; i < 100; i++) {
        Thread.sleep(10);
        Sandbox.idle(0);
      }
    } finally {
      main.setUncaughtExceptionHandler(before);
    }
    assertNull(crash[0]);
  }

  @Test
  public void uploadProgressIsReportedOnTheMainThread() throws Exception {
    Thread[] progress = new Thread[1];
    // Runs the upload on its own against the setup's server and records which thread the progress
    // callback arrives on.
    new UploadTestRunner(new PingCallback() {
      @Override
      public void onFinished(float average) {
      }

      @Override
      public void onProgress(float average) {
        progress[0] = Thread.currentThread();
      }

      @Override
      public void onError(String message) {
      }
    }, "http://127.0.0.1:80/").runUploadTest();
    runUntil(() -> progress[0] != null);
    assertEquals(android.os.Looper.getMainLooper().getThread(), progress[0]);
  }
}
