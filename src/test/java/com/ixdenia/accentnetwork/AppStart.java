package com.ixdenia.accentnetwork;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;

import java.io.FileOutputStream;

import cloud.CloudServer;
import cloud.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the app (README): MainActivity under Robolectric with the stand-ins, the cloud
 * and sign-in servers among them, and an LTE serving cell on the device. The licence check stays
 * in force and the stand-in refuses, so the services stay unbound and the panels empty. It opens
 * each bottom item and prints what the SIM panel and the page show, prints the first lines of the
 * Debug info and saves the main screen as target/main-screen.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    try (SignInServer signIn = new SignInServer(20003); CloudServer cloud = new CloudServer(20002, signIn)) {
      run();
    }
  }

  private void run() throws Exception {
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11),
        Sandbox.lte(false, (123457 << 8) + 1, 302, 6300, -103, -14));
    MainActivity activity = Sandbox.start().get();
    Sandbox.idle(2);
    BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
    int[] items = {R.id.bottom_item_info, R.id.bottom_item_data, R.id.bottom_item_map, R.id.bottom_item_files,
        R.id.bottom_item_drive};
    for (int item : items) {
      navigation.setSelectedItemId(item);
      Sandbox.idle(1);
      ViewPager2 pages = activity.findViewById(R.id.view_pager);
      System.out.println("== " + navigation.getMenu().findItem(item).getTitle() + ": SIM 1 ["
          + Sandbox.texts(activity.findViewById(R.id.sim1_panel)) + Sandbox.texts(activity.findViewById(R.id.sim1_secondary_panel))
          + "] page [" + Sandbox.texts(AppConfig.INSTANCE.getTabs().get(pages.getCurrentItem()).requireView()) + "]");
    }
    navigation.setSelectedItemId(R.id.bottom_item_info);
    Sandbox.idle(1);
    shadowOf(activity).clickMenuItem(R.id.menu_debug_info);
    Sandbox.idle(0);
    String debug = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    System.out.println("== Debug info:\n" + debug.substring(0, debug.indexOf("SignalStrength 2")).trim());
    ShadowDialog.getLatestDialog().dismiss();
    Sandbox.idle(0);
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new android.graphics.Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Main screen saved to target/main-screen.png");
  }
}
