/*
 * Draws one line per named series of signal samples against a fixed grid running from -50 at the
 * top to -140 at the bottom. Series are drawn in key order after the grid. Each starts at the
 * right edge of the plot, left of an 80-pixel label strip, and steps 10 pixels left per sample.
 * The value -999 marks a missing sample and leaves a gap.
 */
package com.ixdenia.accentnetwork.neighbor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.drive.GraphSeries;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class NeighborGraph extends View {

  private SortedMap<String, GraphSeries> series = new ConcurrentSkipListMap<>();
  private final Path path;

  public NeighborGraph(Context context, AttributeSet attrs) {
    super(context, attrs);

    path = new Path();
  }

  public void setSeries(SortedMap<String, GraphSeries> series) {
    // Copying means later changes to the caller's map do not alter what is drawn.
    this.series = new ConcurrentSkipListMap<>(series);
    invalidate();
  }

  /**
   * How many 10-pixel sample steps fit left of the 80-pixel label strip, at least 1; a view 1080
   * pixels wide gives (1080 - 80) / 10 = 100.
   */
  public int getHistorySize() {
    return Math.max((getWidth() - 80) / 10, 1);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.clipRect(10, 0, getWidth(), getHeight());
    drawGrid(canvas);

    for (Map.Entry<String, GraphSeries> entry : series.entrySet()) {
      GraphSeries series = entry.getValue();

      List<Integer> values = series.getValues();
      Iterator<Integer> iterator = values.iterator();

      path.reset();
      int cursor = getWidth() - 80;
      int previous = -999; // marks a missing sample

      if (iterator.hasNext()) {
        previous = iterator.next();

        if (previous == -999) {
          // The y mapping is (height - 10) * (-50 - v) / 90: with height 190, v = -50 lands at 0
          // and v = -140 lands at 180, the bottom of the grid.
          path.moveTo(cursor, ((getHeight() - 5 - 5) * (-50f - series.getLastValue())) / 90);
        } else {
          path.moveTo(cursor, ((getHeight() - 5 - 5) * (-50f - previous)) / 90);
        }
      }

      // The loop starts again from the first sample, so the first point lands on the moveTo
      // position before the cursor steps left.
      for (int value : values) {
        if (value == -999) {
          path.rMoveTo(-10, 0);
        } else if (previous == -999) {
          path.moveTo(cursor, ((getHeight() - 5 - 5) * (-50f - value)) / 90);
        } else {
          path.lineTo(cursor, ((getHeight() - 5 - 5) * (-50f - value)) / 90);
        }

        cursor -= 10;
        previous = value;
      }

      canvas.drawPath(path, series.getPaint());
    }
  }

  private void drawGrid(Canvas canvas) {
    Paint linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setColor(Color.GRAY);
    linePaint.setStrokeWidth(2);

    Paint textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setStrokeJoin(Paint.Join.ROUND);
    textPaint.setColor(Color.GRAY);
    textPaint.setStrokeWidth(20);
    textPaint.setTextSize(30);

    // Border
    int borderTop = 5;
    int borderBottom = getHeight() - 5;

    // Bounding for scale values
    int scaleRight = getWidth() - 80;

    canvas.drawLine(0, borderTop, scaleRight, borderTop, linePaint);
    canvas.drawLine(0, borderBottom, scaleRight, borderBottom, linePaint);
    canvas.drawLine(scaleRight, borderTop, scaleRight, borderBottom, linePaint);

    int max = -50;
    int step = -18;
    int marks = 5;

    String maxString = String.valueOf(max);
    // With max -50, step -18 and 5 marks, the bottom label is -140 and the inner lines read -68,
    // -86, -104 and -122.
    String minString = String.valueOf(max + step * marks);

    canvas.drawText(maxString, scaleRight + 10, borderTop + 20, textPaint);
    canvas.drawText(minString, scaleRight + 10, borderBottom, textPaint);


    int gridHeight = borderBottom - borderTop;

    for (int i = 1; i < marks; i++) {
      int position = i * (gridHeight / marks);
      canvas.drawLine(0, borderTop + position, scaleRight, borderTop + position, linePaint);
      String gridText = String.valueOf(max + step * i);
      canvas.drawText(gridText, scaleRight + 16, position + 10, textPaint);
    }
  }
}
