package com.ixdenia.accentnetwork;

import android.graphics.Bitmap;
import android.view.View;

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

/**
 * The start of the app (README): MainActivity under Robolectric with the stand-ins, the cloud
 * and sign-in servers among them. The licence
 * stand-in refuses, so it then runs the licence callback's granted path, feeds an LTE serving
 * cell, opens each bottom item and prints what the page shows, and saves the main screen as
 * target/main-screen.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    try (CloudServer cloud = new CloudServer(20002); SignInServer signIn = new SignInServer(20003)) {
      run();
    }
  }

  private void run() throws Exception {
    Sandbox.setCells(Sandbox.lte(true, (123456 << 8) + 7, 301, 6300, -95, -11),
        Sandbox.lte(false, (123457 << 8) + 1, 302, 6300, -103, -14));
    MainActivity activity = Sandbox.start().get();
    System.out.println("Licence refused by the stand-in; granted path run by hand.");
    Sandbox.grantLicence(activity);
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
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new android.graphics.Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Main screen saved to target/main-screen.png");
  }
}
