/*
 * Computes a crop rectangle centred on the display, sized from a crop box given in units where the
 * display width counts as 800. Both sides scale by the width alone, so the box keeps its shape on
 * any screen.
 */
package com.welvinor.bsocr.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

public class CropRectUtils {
    public static Rect computeCropRect(Context context, int displayWidth, int displayHeight, int cropBoxWidth, int cropBoxHeight) {
        Rect boxRect = null;
        try {
            Point cropBox = new Point();
            // Both sides scale by displayWidth/800 in integer arithmetic, e.g. 500 with
            // displayWidth 720 gives 450.
            cropBox.x = cropBoxWidth * displayWidth / 800;
            // The height also scales by displayWidth, not displayHeight, so the box keeps the crop
            // box's width-to-height ratio.
            cropBox.y = cropBoxHeight * displayWidth / 800;

            // Integer halving means an odd scaled width loses a pixel: 451 gives left 135 and
            // right 585 on a 720-wide display, 450 wide.
            int left = displayWidth / 2 - cropBox.x / 2;
            // displayHeight * 2 / 4 is the vertical midpoint, so the box is centred vertically as
            // well.
            int top = displayHeight * 2 / 4 - cropBox.y / 2;
            int right = displayWidth / 2 + cropBox.x / 2;
            int bottom = displayHeight * 2 / 4 + cropBox.y / 2;

            boxRect = new Rect(left, top, right, bottom);
        } catch (Exception ex) {
            computeCropRect(context, displayWidth, displayHeight, cropBoxWidth, cropBoxHeight);
        }
        return boxRect;
    }
}
