/*
 * Runs the app's cloud logfile list against a local sign-in server and cloud server started for
 * each test. Setup signs in as tester and uses the Amplify API to create drive1, with one
 * measurement and one neighbour, and drive2, with none. It then opens the list and waits for both
 * rows. Amplify calls answer through callbacks, so the helpers wait on a CompletableFuture for up
 * to ten seconds, and runUntil polls the page because list reloads finish later. Teardown signs
 * out and closes both servers.
 */
package app.logfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.amplifyframework.api.graphql.model.ModelMutation;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.model.temporal.Temporal;
import com.amplifyframework.datastore.generated.model.Logfile;
import com.amplifyframework.datastore.generated.model.Measurement;
import com.amplifyframework.datastore.generated.model.Neighbor;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.AppConfig;
import com.ixdenia.accentnetwork.MainActivity;
import com.ixdenia.accentnetwork.Sandbox;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.telephony.LogfileRequests;
import cloud.CloudServer;
import cloud.SignInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CloudLogfilesTest {
  /**
   * Answers the app's data requests; objects(type) lets a test read what it holds, keyed by id.
   */
  private CloudServer cloud;
  private SignInServer signIn;
  private MainActivity activity;
  /**
   * drive1 as the server returned it, so its id is the one the server stores it under.
   */
  private Logfile drive;

  /**
   * Turns the callback pair into one blocking call: the response's data on success, an
   * ExecutionException from get on failure, a TimeoutException after ten seconds.
   */
  private static <T> T send(com.amplifyframework.api.graphql.GraphQLRequest<T> request) throws Exception {
    CompletableFuture<T> done = new CompletableFuture<>();
    Amplify.API.mutate(request, response -> done.complete(response.getData()), done::completeExceptionally);
    return done.get(10, TimeUnit.SECONDS);
  }

  /**
   * At most 300 polls of 10 ms, about three seconds; on timeout it returns quietly and leaves the
   * failure to the next assertion.
   */
  private static void runUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      Sandbox.idle(0);
    }
  }

  @Before
  public void logfilesOnTheCloud() throws Exception {
    // The sign-in server comes first because the cloud server is built with it.
    signIn = new SignInServer(20003);
    cloud = new CloudServer(20002, signIn);
    signIn.addUser("tester", "secret1!");
    // The second user is the one drive1 is later shared with.
    signIn.addUser("field-team", "secret2!");
    activity = Sandbox.start().get();
    // Signed in before anything is created, so both logfiles are made as tester.
    signIn("tester", "secret1!");
    // These counts give the row's figure: 0 + 1 + 0 + 2 + 0 = 3.
    Logfile logfile = Logfile.builder().userId("tester").indoor(false).dual(false).name("drive1").floorplan("")
        .date(new Temporal.DateTime(new Date(0), 0)).noUnknown(0).noGsm(1).noWcdma(0).noLte(2).no5G(0).build();
    drive = send(LogfileRequests.FACTORY.createLogfileRequest(logfile));
    // The measurement points at drive1 and the neighbour at the measurement, so deleting drive1
    // can be checked to remove all three.
    Measurement measurement = send(ModelMutation.create(Measurement.builder().systemValueShort("4G")
        .timestamp(new Temporal.DateTime(new Date(0), 0)).latitude(60.1).longitude(24.9).mcc("244").mnc("91")
        .rnc("-").lac("4660").networkType("LTE").cellid("123456-007").psc("301").xArfcn("6300").snr(12).rsrp(-95)
        .rsrq(-11).logfile(drive).build()));
    send(ModelMutation.create(Neighbor.builder().system("4G").serving(false).measurement(measurement).pci(302).build()));
    // A copy with another name and noLte 5, so its row shows 0 + 1 + 0 + 5 + 0 = 6 with no
    // measurement stored behind it.
    send(LogfileRequests.FACTORY.createLogfileRequest(logfile.copyOfBuilder().name("drive2").noLte(5).build()));
    openCloudList();
    runUntil(() -> shownRows().size() == 2);
  }

  @After
  public void stopCloud() throws Exception {
    // Sign-out goes first, while the sign-in server still answers.
    signOut();
    cloud.close();
    signIn.close();
  }

  private static void signOut() throws Exception {
    CompletableFuture<Object> out = new CompletableFuture<>();
    Amplify.Auth.signOut(() -> out.complete(null), out::completeExceptionally);
    out.get(10, TimeUnit.SECONDS);
  }

  /**
   * Signs out and clears the cloud list, as MainActivity does once its account dialog has signed
   * the user out, and lets the files page show that before the page is left.
   */
  private void signOutOnThePage() throws Exception {
    signOut();
    AppConfig.INSTANCE.filesTab().clearLogfileList();
    runUntil(() -> activity.findViewById(R.id.logfile_not_logged_in).getVisibility() == View.VISIBLE);
  }

  /**
   * A refused password completes the future with the error, so get throws and the test stops
   * there.
   */
  private static void signIn(String user, String password) throws Exception {
    CompletableFuture<Object> done = new CompletableFuture<>();
    Amplify.Auth.signIn(user, password, done::complete, done::completeExceptionally);
    done.get(10, TimeUnit.SECONDS);
  }

  /** The files page, which reloads the cloud list, and its arrow, which opens it. */
  private void openCloudList() {
    ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_item_files);
    Sandbox.idle(0);
    activity.findViewById(R.id.arrow_down).performClick();
    Sandbox.idle(0);
  }

  /** The names on the rows that the shown list lays out at its next frame, sorted. */
  private List<String> shownRows() {
    Sandbox.idle(1);
    List<String> names = new ArrayList<>();
    // isShown is checked on every pass, so a hidden list gives no names at all.
    for (int i = 0; cloudList().isShown() && i < cloudList().getChildCount(); i++) {
      names.add(((TextView) cloudList().getChildAt(i).findViewById(R.id.rowlogfilename)).getText().toString());
    }
    // Sorted so the checks do not depend on the list's row order.
    Collections.sort(names);
    return names;
  }

  private RecyclerView cloudList() {
    return activity.findViewById(R.id.cloud_logfile_list);
  }

  /**
   * Searches only rows laid out as children; null when none shows that name.
   */
  private View row(String name) {
    for (int i = 0; i < cloudList().getChildCount(); i++) {
      View row = cloudList().getChildAt(i);
      if (name.equals(((TextView) row.findViewById(R.id.rowlogfilename)).getText().toString())) {
        return row;
      }
    }
    return null;
  }

  /** The row's popup menu answers with the given item. */
  private void choose(String name, int item) throws Exception {
    // The holder's menu handler is private, so it is called by reflection with a menu item
    // carrying the chosen id; a throwaway PopupMenu supplies the item, since a MenuItem is made
    // through a menu.
    RecyclerView.ViewHolder holder = cloudList().getChildViewHolder(row(name));
    MenuItem menuItem = new PopupMenu(activity, row(name)).getMenu().add(0, item, 0, "");
    Method click = holder.getClass().getDeclaredMethod("onPopupMenuItemClick", LogfileFragment.class,
        Logfile.class, MenuItem.class);
    click.setAccessible(true);
    // The handler also needs the row's Logfile, read from the adapter's private items list at the
    // holder's position.
    java.lang.reflect.Field items = cloudList().getAdapter().getClass().getDeclaredField("items");
    items.setAccessible(true);
    Logfile logfile = ((java.util.List<Logfile>) items.get(cloudList().getAdapter())).get(holder.getAdapterPosition());
    click.invoke(holder, AppConfig.INSTANCE.filesTab(), logfile, menuItem);
    Sandbox.idle(0);
  }

  @Test
  public void cloudLogfilesAreListedWithTheirCounts() throws Exception {
    runUntil(() -> row("drive1") != null);
    // 3 and 6 come from each logfile's counts, not from stored measurements: drive2 has none
    // stored.
    assertEquals("3", ((TextView) row("drive1").findViewById(R.id.no_measurements)).getText().toString());
    assertEquals("6", ((TextView) row("drive2").findViewById(R.id.no_measurements)).getText().toString());
  }

  @Test
  public void deleteWithTheListShownRemovesTheLogfileWithItsMeasurementsAndNeighbours() throws Exception {
    // Picks delete from the row menu; the confirming dialog's positive button is pressed next.
    choose("drive1", R.id.popup_delete);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    runUntil(() -> shownRows().size() == 1);
    assertEquals(Arrays.asList("drive2"), shownRows());
    assertFalse(cloud.objects("Logfile").containsKey(drive.getId()));
    // drive1 held the only measurement and neighbour, so empty tables show the delete reached
    // both.
    assertTrue(cloud.objects("Measurement").isEmpty());
    assertTrue(cloud.objects("Neighbor").isEmpty());
  }

  @Test
  public void sharedLogfileIsReadOnlyForTheUserItIsSharedWith() throws Exception {
    choose("drive1", R.id.popup_share);
    // The share dialog's view is a LinearLayout whose first child takes the user name and whose
    // second sends it.
    LinearLayout dialog = (LinearLayout) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
        .findViewById(android.R.id.content)).getChildAt(0);
    ((EditText) dialog.getChildAt(0)).setText("field-team");
    ((Button) dialog.getChildAt(1)).performClick();
    // Sharing has reached the server once its Logfile object carries a sharedWith list.
    runUntil(() -> cloud.objects("Logfile").get(drive.getId()).optJSONArray("sharedWith") != null);
    assertEquals("field-team", cloud.objects("Logfile").get(drive.getId()).getJSONArray("sharedWith").getString(0));
    // Shared by the signed-in owner, so the reloaded row keeps its name and its menu.
    AppConfig.INSTANCE.filesTab().clearLogfileList();
    AppConfig.INSTANCE.filesTab().reloadLogfiles();
    runUntil(() -> shownRows().size() == 2);
    // For the owner the row's menu stays enabled.
    assertTrue(row("drive1").findViewById(R.id.menu_button).isEnabled());

    signOutOnThePage();
    signIn("field-team", "secret2!");
    // Waits until the page drops its not-logged-in notice.
    runUntil(() -> activity.findViewById(R.id.logfile_not_logged_in).getVisibility() == View.GONE);
    AppConfig.INSTANCE.filesTab().reloadLogfiles();
    runUntil(() -> shownRows().size() == 1);
    // field-team sees only the shared drive1, marked " (Shared)" and with its menu disabled;
    // drive2 is not listed.
    assertEquals(Arrays.asList("drive1 (Shared)"), shownRows());
    assertFalse(row("drive1 (Shared)").findViewById(R.id.menu_button).isEnabled());
  }

  @Test
  public void signedOutReloadShowsNoRowsAndLogsTheQueryFailure() throws Exception {
    signOutOnThePage();
    // A fresh activity started while signed out, so its list reload cannot be answered.
    activity = Sandbox.start().get();
    ShadowLog.clear();
    openCloudList();
    // Waits for the first message under the Logfile tag, then checks that it reports the query
    // failure.
    runUntil(() -> !ShadowLog.getLogsForTag("Logfile").isEmpty());
    assertEquals("Query failure", ShadowLog.getLogsForTag("Logfile").get(0).msg);
    // The list still opens, just without rows.
    assertTrue(cloudList().isShown());
    assertEquals(Collections.emptyList(), shownRows());
  }
}
