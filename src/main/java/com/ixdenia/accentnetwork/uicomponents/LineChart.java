package com.ixdenia.accentnetwork.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Line chart on BarChart's 0 to 100 axes: the data values, percentages, are joined left to right
 * at equal spacing. It draws no bars, since it has no categories.
 */
public class LineChart extends BarChart {
  private final Paint linePaint = new Paint();
  private float[] points = new float[0];
  private boolean drawXLabels = true;

  public LineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCategories(new String[0]);
    linePaint.setAntiAlias(true);
    linePaint.setColor(Color.rgb(21, 101, 192));
    linePaint.setStrokeWidth(6);
    linePaint.setTextSize(30);
    linePaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  public void setData(float[] data) {
    points = data;
    super.setData(data);
  }

  /** Numbers each point under the axis box when true. */
  public void setDrawXLabels(boolean drawXLabels) {
    this.drawXLabels = drawXLabels;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The axis box of BarChart: 80 px on the left for the scale, 70 px below for the labels.
    int borderLeft = 80;
    int borderWidth = getWidth() - 5 - borderLeft;
    int borderTop = 5;
    int plotHeight = getHeight() - 5 - 70;
    for (int i = 0; i < points.length; i++) {
      float x = borderLeft + borderWidth * (i * 2 + 1) / (float) (points.length * 2);
      float y = borderTop + plotHeight * (1 - points[i] / 100f);
      if (i > 0) {
        float previousX = borderLeft + borderWidth * (i * 2 - 1) / (float) (points.length * 2);
        canvas.drawLine(previousX, borderTop + plotHeight * (1 - points[i - 1] / 100f), x, y, linePaint);
      }
      if (drawXLabels) {
        canvas.drawText(String.valueOf(i + 1), x, getHeight() - 35, linePaint);
      }
    }
  }
}
