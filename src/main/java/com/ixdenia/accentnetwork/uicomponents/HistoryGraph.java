/*
 * Plots a list of throughput samples as a line, one pixel per sample from the left, smoothed by a
 * five-sample moving average and filled below. Values map to height through a vertical scale that
 * starts at 0.1 per pixel and grows when the line reaches the top, and the scale persists between
 * draws. onDraw draws the grid and labels first, then the stroked and filled path and an optional
 * average line. It draws the left border last so it sits over the fill.
 */
package com.ixdenia.accentnetwork.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class HistoryGraph extends View {
  private final Paint linePaint;
  private final Paint textPaint;
  private final Paint gridPaint;
  private final Paint labelPaint;
  private final Paint graphPaint;
  private final Path path;

  /**
   * Reused on every draw; count restarts at 1, so each entry that gets summed was written earlier
   * in the same draw.
   */
  float[] window = new float[5];
  /**
   * Data units per pixel; a sample of 10 sits 10 / 0.1 = 100 pixels above the bottom border.
   */
  private float scale = 100_000/1_000_000f;
  private float averageThroughput = 0f;
  private ArrayList<Float> history = new ArrayList<>();

  public HistoryGraph(Context context, AttributeSet attrs) {
    super(context, attrs);

    path = new Path();
    graphPaint = new Paint();
    graphPaint.setAntiAlias(true);
    graphPaint.setStrokeJoin(Paint.Join.ROUND);
    graphPaint.setStrokeWidth(4);

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setColor(Color.GREEN);
    linePaint.setAlpha(180);
    linePaint.setStrokeWidth(4);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setStrokeJoin(Paint.Join.ROUND);
    textPaint.setColor(Color.GREEN);
    textPaint.setStrokeWidth(20);
    textPaint.setTextSize(40);

    gridPaint = new Paint();
    gridPaint.setAntiAlias(true);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeJoin(Paint.Join.ROUND);
    gridPaint.setColor(Color.GRAY);
    gridPaint.setStrokeWidth(2);

    labelPaint = new Paint();
    labelPaint.setAntiAlias(true);
    labelPaint.setStyle(Paint.Style.FILL);
    labelPaint.setStrokeJoin(Paint.Join.ROUND);
    labelPaint.setColor(Color.GRAY);
    labelPaint.setStrokeWidth(20);
    labelPaint.setTextSize(30);
  }

  public void setHistory(ArrayList<Float> history) {
    this.history = history;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.clipRect(5, 0, getWidth(), getHeight());

    drawAxes(canvas, 1);

    path.reset();

    int cursor = 0;

    float value;

    Iterator<Float> iterator = history.iterator();

    if (iterator.hasNext()) {
      value = iterator.next();
      // The first sample is drawn unsmoothed at x = 0.
      path.moveTo(cursor, getHeight() - 5 - value / scale);
      window[0] = value;
      cursor++;
    }

    int windowSize = window.length;
    // Number of samples currently held in the moving average window
    int count = 1;
    float position = 0;
    float movingAverage = 0;

    while (iterator.hasNext()) {
      value = iterator.next();

      // Until the window is full, the average covers every sample so far: samples 2 and 4 give (2
      // + 4) / 2 = 3.
      if (count < windowSize) {
        window[count] = value;
        float cursorSum = 0;
        for (int i = 0; i <= count; i++) {
          cursorSum += window[i];
        }
        count++;
        movingAverage = cursorSum/count;
      } else {
        // Once the window is full, the average adds the newest fifth and subtracts the oldest
        // fifth, and then the window shifts left one place.
        movingAverage = movingAverage + value / windowSize - window[0] / windowSize;
        System.arraycopy(window, 1, window, 0, windowSize - 1);
        window[windowSize - 1] = value;
      }

      position = getHeight() - 5 - movingAverage / scale;
      path.lineTo(cursor, position);
      cursor++;

      // Once the line reaches the top border after a few samples, the scale grows by 1.5 while it
      // is under 300000. It carries over to later draws and is never reduced here; a redraw is
      // asked for so the whole graph uses the new scale.
      if (position <= 5 && cursor > 5 && scale < 300_000) {
        scale = (float) (scale * 1.5);
        invalidate();
      }
    }

    graphPaint.setAlpha(0xFF);
    graphPaint.setStyle(Paint.Style.STROKE);
    canvas.drawPath(path, graphPaint);

    // Extends the same path down to the bottom border and back to x = 8, closing an area under the
    // line for the translucent fill.
    path.rLineTo(0, getHeight() - 5 - position);
    path.lineTo(8, getHeight() - 5);

    graphPaint.setAlpha(0x78);
    graphPaint.setStyle(Paint.Style.FILL);
    canvas.drawPath(path, graphPaint);

    // Nothing is drawn for an average of zero or less; the average uses the same scale as the
    // samples.
    if (averageThroughput > 0) {
      float averagePosition = getHeight() - 5 - (averageThroughput + 0) / scale;
      canvas.drawLine(5, averagePosition, getWidth() - 1 - getRightInset(), averagePosition, linePaint);

      canvas.drawText(String.format(Locale.US, "%.2f Mbps", averageThroughput), 10, averagePosition - 5, textPaint);
    }

    drawAxes(canvas, 2);
  }

  private void drawAxes(Canvas canvas, int pass) {
    if (pass == 1) {
      // Border
      int borderTop = 5;
      int borderLeft = 5;
      int borderBottom = getHeight() - 5;

      // Bounding for scale values
      int scaleRight = getWidth() - getRightInset();

      canvas.drawLine(borderLeft, borderTop, scaleRight, borderTop, gridPaint);
      canvas.drawLine(borderLeft, borderBottom, scaleRight, borderBottom, gridPaint);
      canvas.drawLine(scaleRight, borderTop, scaleRight, borderBottom, gridPaint);

      int marks = 5;

      // The top label is the value at the top border: with height 405 and scale 0.1 it is 395 *
      // 0.1 = 39.5, shown as 40 M.
      String maxString = String.format(Locale.US, "%.0f M", (getHeight() - 5f - borderTop)*scale);
      String minString = "0 M";

      canvas.drawText(maxString, scaleRight + 10, borderTop + 20, labelPaint);
      canvas.drawText(minString, scaleRight + 10, borderBottom, labelPaint);

      int gridHeight = borderBottom - borderTop;

      for (int i = 1; i < marks; i++) {
        int position = i * (gridHeight / marks);
        canvas.drawLine(borderLeft, position, scaleRight, position, gridPaint);
        // Each inner label drops by (gridHeight / 5) * scale: with gridHeight 395 that is 79 * 0.1
        // = 7.9, giving 32, 24, 16 and 8.
        String gridText = String.format(Locale.US, "%.0f M", (getHeight() - 5f - borderTop) * scale - (gridHeight / marks) * scale * i);
        canvas.drawText(gridText, scaleRight + 10, position + 10, labelPaint);
      }
    } else {
      // Border
      int borderTop = 5;
      int borderLeft = 5;
      int borderBottom = getHeight() - 5;

      canvas.drawLine(borderLeft, borderTop, borderLeft, borderBottom, gridPaint);
    }
  }

  /**
   * Only stores the value; the line appears on the next redraw.
   */
  public void setAverageThroughput(float throughput) {
    averageThroughput = throughput;
  }

  /**
   * Width kept free on the right for the scale labels.
   */
  public int getRightInset() {
    return 100;
  }

  public void setColor(int color) {
    graphPaint.setColor(color);
  }
}
