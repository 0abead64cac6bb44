/*
 * Immutable holder for one progress report: the API it came from, a percent and two rects, all
 * fixed at construction.
 */
package com.googlecode.tesseract.android;

import android.graphics.Rect;

public class ProgressValues {
  /**
   * Package-visible, unlike the other three fields, which are private.
   */
  final TessBaseAPI api;
  private final int percent;
  private final Rect wordRect;
  private final Rect textRect;

  /**
   * Stores the API, the percent and both rects once; they never change.
   */
  public ProgressValues(TessBaseAPI api, int percent, Rect wordRect, Rect textRect) {
    this.api = api;
    this.percent = percent;
    this.wordRect = wordRect;
    this.textRect = textRect;
  }

}
