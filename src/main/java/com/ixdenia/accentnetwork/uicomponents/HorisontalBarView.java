/*
 * Draws a horizontal level bar that fills the fraction (value - min) / (max - min) of its width,
 * coloured by the threshold band the value falls in. setCurrentValue checks the range, picks the
 * background and fill colours and asks for a redraw; onDraw only reads the stored value and
 * paints. setPrintText sets up the text paint, and setTextSize must be called after it to take
 * effect.
 */
package com.ixdenia.accentnetwork.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdenia.accentlite.R;

import java.util.Locale;

public final class HorisontalBarView extends View {

  private Paint backgroundPaint;
  private Paint fillPaint;
  private Paint textPaint;

  private float currentValue;
  private int minValue = -140;
  private int maxValue = -50;
  /**
   * Derived from the bounds; both bound setters recompute it, so it never goes stale.
   */
  private int range = maxValue - minValue;
  private boolean printText;

  private int level1 = -95;
  private int level2 = -105;
  private int level3 = -115;

  public HorisontalBarView(Context context, AttributeSet attrs) {
    super(context, attrs);

    backgroundPaint = new Paint();
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(Color.rgb(100, 100, 100));

    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.rgb(200, 200, 200));

    textPaint = new Paint();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), backgroundPaint);
    // With the default range of -140 to -50, which is 90, a value of -95 fills 45 / 90, or half
    // the width, inset by one pixel.
    canvas.drawRect(1, 1, (this.currentValue - this.minValue) / this.range * this.getWidth() - 1, this.getHeight() - 1.0F, fillPaint);
    if (this.printText) {
      canvas.drawText(String.format(Locale.US, "%.0f", this.currentValue), 10, this.getHeight() - 12.0F, textPaint);
    }
  }

  public final void setCurrentValue(float value) {
    // Out-of-range values leave the stored value and the colours unchanged, except for the special
    // case below.
    if (value >= this.minValue && value <= this.maxValue) {
      this.currentValue = value;
      // Bands use strict greater-than: with the default levels -95, -105 and -115, -100 is yellow,
      // -105 is orange and anything at -115 or below is red.
      if (value > this.level1) {
        this.backgroundPaint.setColor(Color.rgb(0, 100, 0));
        this.fillPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.rxlevel_green_color_fill));
      } else if (value > this.level2) {
        this.backgroundPaint.setColor(Color.rgb(100, 100, 0));
        this.fillPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.rxlevel_yellow_color_fill));
      } else if (value > this.level3) {
        this.backgroundPaint.setColor(Color.rgb(100, 50, 0));
        this.fillPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.rxlevel_orange_color_fill));
      } else {
        this.backgroundPaint.setColor(Color.rgb(100, 0, 0));
        this.fillPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.rxlevel_red_color_fill));
      }

      this.invalidate();
    } else {
      // Integer.MAX_VALUE shows a full bar in neutral grey
      if (value == Integer.MAX_VALUE) {
        this.currentValue = this.maxValue;
        this.backgroundPaint.setColor(Color.rgb(100, 100, 100));
        this.fillPaint.setColor(Color.rgb(200, 200, 200));
        this.invalidate();
       }
      }
  }

  /**
   * The level setters do not recolour; new bands apply from the next setCurrentValue.
   */
  public final void setLevel1(int levelGreen) {
    this.level1 = levelGreen;
  }

  public final void setLevel2(int levelYellow) {
    this.level2 = levelYellow;
  }

  public final void setLevel3(int levelOrange) {
    this.level3 = levelOrange;
  }

  /**
   * Changing a bound does not redraw or re-check the stored value.
   */
  public final void setMaxValue(int value) {
    this.maxValue = value;
    this.range = this.maxValue - this.minValue;
  }

  public final void setMinValue(int value) {
    this.minValue = value;
    this.range = this.maxValue - this.minValue;
  }

  public final void setPrintText(boolean printText) {
    this.printText = printText;
    this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.textPaint.setStrokeWidth(2.0F);
    // This resets the size to 16 sp, so call setTextSize after this method.
    this.textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, this.getResources().getDisplayMetrics()));
    this.textPaint.setColor(Color.rgb(232, 232, 232));
    this.textPaint.setShadowLayer(1.0F, 2.0F, 2.0F, Color.BLACK);
  }

  public final void setTextSize(int sp) {
    this.textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getResources().getDisplayMetrics()));
    // Sizes of 20 sp and up also get a thicker stroke and a wider shadow offset.
    if (sp >= 20) {
      this.textPaint.setStrokeWidth(3.0F);
      this.textPaint.setShadowLayer(1.0F, 5.0F, 5.0F, Color.BLACK);
    }
  }
}
