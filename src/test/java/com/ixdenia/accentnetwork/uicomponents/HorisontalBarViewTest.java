/*
 * Draws a HorisontalBarView into a bitmap and checks the fill colour for values in each signal
 * band. The view is laid out 90 by 10 pixels and one pixel near its left edge is read back. Native
 * graphics mode makes Robolectric render real pixels, without which getPixel would not show the
 * drawn colour.
 */
package com.ixdenia.accentnetwork.uicomponents;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ixdenia.accentlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorisontalBarViewTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private int fillColorAt(float value) {
    // The empty attribute set leaves every styled attribute at the view's default.
    HorisontalBarView bar = new HorisontalBarView(context, Robolectric.buildAttributeSet().build());
    // Without a layout the view has zero size and draws nothing.
    bar.layout(0, 0, 90, 10);
    bar.setCurrentValue(value);
    Bitmap bitmap = Bitmap.createBitmap(90, 10, Bitmap.Config.ARGB_8888);
    bar.draw(new Canvas(bitmap));
    // Pixel (3, 5) is near the left end, halfway down, so it lies inside the fill even for the
    // weakest value tried, -130.
    return bitmap.getPixel(3, 5);
  }

  @Test
  public void fillTakesTheLevelColourFromResources() {
    // -80, -95, -110 and -130 each fall in a different band, expected to give green, yellow,
    // orange and red.
    assertEquals(ContextCompat.getColor(context, R.color.rxlevel_green_color_fill), fillColorAt(-80));
    // A value on a threshold takes the lower colour.
    assertEquals(ContextCompat.getColor(context, R.color.rxlevel_yellow_color_fill), fillColorAt(-95));
    assertEquals(ContextCompat.getColor(context, R.color.rxlevel_orange_color_fill), fillColorAt(-110));
    assertEquals(ContextCompat.getColor(context, R.color.rxlevel_red_color_fill), fillColorAt(-130));
    // Integer.MAX_VALUE means no reading: the full bar turns neutral grey.
    assertEquals(Color.rgb(200, 200, 200), fillColorAt(Integer.MAX_VALUE));
  }
}
