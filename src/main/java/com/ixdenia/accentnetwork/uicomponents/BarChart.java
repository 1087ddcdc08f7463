/*
 * Draws a vertical bar chart of percentages, by default one bar per radio technology, each with
 * its own fill and outline colour from resources. onDraw draws the frame, the 0 to 100 scale and
 * the grid first, then the bars on top. Both passes share one text paint and rebuild the same
 * layout: a 5-pixel top border, a 70-pixel strip at the bottom for category names and an 80-pixel
 * strip on the left for scale labels.
 */
package com.ixdenia.accentnetwork.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdenia.accentlite.R;

public class BarChart extends View {
  private Paint paint;

  private String[] categories = {"N/A", "GSM", "WCDMA", "LTE"};
  /**
   * Each value is a percentage of the plot height; data and both colour arrays are indexed by
   * category position, so each must be at least as long as the categories array.
   */
  private float[] data = {0, 0, 0, 0};
  private int barWidth = 100;
  private int[] fillColors = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
  private int[] strokeColors = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);

    fillColors[0] = ContextCompat.getColor(getContext(), R.color.na_color_fill);
    fillColors[1] = ContextCompat.getColor(getContext(), R.color.gsm_color_fill);
    fillColors[2] = ContextCompat.getColor(getContext(), R.color.wcdma_color_fill);
    fillColors[3] = ContextCompat.getColor(getContext(), R.color.lte_color_fill);

    strokeColors[0] = ContextCompat.getColor(getContext(), R.color.na_color_stroke);
    strokeColors[1] = ContextCompat.getColor(getContext(), R.color.gsm_color_stroke);
    strokeColors[2] = ContextCompat.getColor(getContext(), R.color.wcdma_color_stroke);
    strokeColors[3] = ContextCompat.getColor(getContext(), R.color.lte_color_stroke);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setColor(Color.GRAY);
    paint.setStrokeWidth(20);
    paint.setTextSize(30);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    drawAxes(canvas);
    drawBars(canvas);
  }

  private void drawBars(Canvas canvas) {
    // Alignment is set here because drawAxes leaves the shared paint right-aligned.
    paint.setTextAlign(Paint.Align.CENTER);

    Paint barPaint = new Paint();
    barPaint.setAntiAlias(true);
    barPaint.setStrokeJoin(Paint.Join.ROUND);
    barPaint.setStrokeWidth(4);

    // Border
    int borderTop = 5;
    int borderBottom = getHeight() - 5;

    // Bounding padding for categories
    int paddingBottom = 70;

    // Bounding for scale values
    int borderLeft = 80;
    int borderRight = getWidth() - 5;
    int borderWidth = borderRight - borderLeft;

    for (int i = 0; i < categories.length; i++) {
      int plotHeight = borderBottom - paddingBottom;

      // With height 575 the plot height is 575 - 5 - 70 = 500, so a value of 50 gives a 250-pixel
      // bar with its top at 5 + 500 - 250 = 255, reaching the plot bottom at 505.
      int barHeight = Math.round(plotHeight * (data[i] / 100f));
      int barTop = borderTop + plotHeight - barHeight;

      // This is the bar centre, placed in the middle of its slot: with borderWidth 1000 and four
      // categories, the centres fall at 205, 455, 705 and 955.
      int barLeft = borderLeft + borderWidth * (i * 2 + 1) / (categories.length * 2);

      barPaint.setStyle(Paint.Style.FILL);
      barPaint.setColor(fillColors[i]);
      canvas.drawRect(barLeft - barWidth / 2, barTop, barLeft + barWidth / 2, getHeight() - paddingBottom, barPaint);

      // The same rectangle is drawn again as an outline, which gives each bar a border in its
      // stroke colour.
      barPaint.setStyle(Paint.Style.STROKE);
      barPaint.setColor(strokeColors[i]);
      canvas.drawRect(barLeft - barWidth / 2, barTop, barLeft + barWidth / 2, getHeight() - paddingBottom, barPaint);

      canvas.drawText(categories[i], barLeft, getHeight() - paddingBottom / 2, paint);
    }
  }



  private void drawAxes(Canvas canvas) {
    paint.setTextAlign(Paint.Align.RIGHT);

    Paint linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setColor(Color.GRAY);
    linePaint.setStrokeWidth(2);

    // Border
    int borderTop = 5;
    int borderBottom = getHeight() - 5;

    // Bounding padding for categories
    int paddingBottom = 70;

    // Bounding for scale values
    int borderLeft = 80;
    int borderRight = getWidth() - 5;
    int borderWidth = borderRight - borderLeft;

    canvas.drawRect((float) borderLeft, (float) borderTop, (float) borderRight, (float) (getHeight() - paddingBottom), linePaint);

    int maxValue = 100;
    int step = 20;
    int marks = maxValue / step;

    String maxString = String.valueOf(maxValue);
    String minString = String.valueOf(0);

    canvas.drawText(maxString, 70, borderTop + 20, paint);
    canvas.drawText(minString, 70, getHeight() - paddingBottom, paint);

    int gridHeight = borderBottom - paddingBottom;

    for (int i = 1; i < marks; i++) {
      // Integer division of the grid height by the five marks places the lines for 80, 60, 40 and
      // 20 at equal steps below the top.
      int position = i * (gridHeight / marks);
      canvas.drawLine(borderLeft, borderTop + position, borderLeft + borderWidth, borderTop + position, linePaint);
      String gridText = String.valueOf(maxValue - step * i);
      canvas.drawText(gridText, 70, position + 16, paint);
    }
  }

  public void setData(float[] data) {
    this.data = data;
    invalidate();
  }

  /**
   * Unlike setData, this and the setters below do not call invalidate, so the change appears on
   * the next redraw.
   */
  public void setCategories(String[] categories) {
    this.categories = categories;
  }

  public void setBarWidth(int width) {
    this.barWidth = width;
  }

  public void setFillColors(int[] colors) {
    fillColors = colors;
  }

  public void setStrokeColors(int[] colors) {
    strokeColors = colors;
  }
}
