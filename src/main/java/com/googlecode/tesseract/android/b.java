package com.googlecode.tesseract.android;

import android.graphics.Rect;

public class b {
  final TessBaseAPI a;
  private final int b;
  private final Rect c;
  private final Rect d;

  /**
   * Stores the API, the int and both rects once; they never change.
   */
  public b(TessBaseAPI api, int value, Rect firstRect, Rect secondRect) {
    this.a = api;
    this.b = value;
    this.c = firstRect;
    this.d = secondRect;
  }

}
