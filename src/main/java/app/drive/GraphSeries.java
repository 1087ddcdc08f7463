/*
 * Holds a bounded, newest-first list of samples for one plotted line, together with its Paint, the
 * last sample other than -999 and an active flag. addSample inserts at the front and drops the
 * oldest entry past maxSize, and the CopyOnWriteArrayList lets readers iterate getValues while
 * samples arrive.
 */
package app.drive;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GraphSeries {
  @NonNull private final Paint paint;

  @NonNull private final List<Integer> values;
  private final int maxSize;

  private int lastValue;

  private boolean active;

  public GraphSeries(int maxValue, int paintStyle, int maxSize) {
    this.maxSize = maxSize;
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);

    // Style 0 gets a random colour and a 4px stroke, and style 1 a fixed colour and a 6px stroke;
    // any other value keeps the Paint defaults.
    switch (paintStyle) {
      case 0:
        paint.setColor(randomColor());
        paint.setStrokeWidth(4.0f);
        break;
      case 1:
          paint.setColor(Color.rgb(255, 138, 101));
          paint.setStrokeWidth(6.0f);
      default:

        break;
    }
    values = new CopyOnWriteArrayList<>();

    // The seed maxValue sits at the oldest end, so with maxSize 3 it is dropped on the third
    // addSample, when the list reaches four entries.
    values.add(maxValue);
    lastValue = 0;
    active = true;
  }

  private int randomColor() {
    return Color.rgb((int) Math.ceil(Math.random() * 255.0), (int) Math.ceil(Math.random() * 255.0), (int) Math.ceil(Math.random() * 255.0));
  }

  @NonNull
  public Paint getPaint() {
    return paint;
  }

  public void start() {
    active = true;
  }

  public void addSample(int value) {
    values.add(0, value);
    if (value != -999)
      lastValue = value;
    if (values.size() > maxSize) {
      values.remove(values.size() - 1);
    }
  }

  @NonNull
  public List<Integer> getValues() {
    return values;
  }

  public void stop() {
    active = false;
  }

  public int getColor() { return paint.getColor(); }

  public boolean isActive() { return active; }

  public int getLastValue() { return lastValue; }

  public void removeNewest() {
    if (values.size() > 0) {
      values.remove(0);
    }
  }
}
