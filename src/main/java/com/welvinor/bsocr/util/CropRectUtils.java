package com.welvinor.bsocr.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

public class CropRectUtils {
    public static Rect computeCropRect(Context context, int displayWidth, int displayHeight, int cropBoxWidth, int cropBoxHeight) {
        Rect boxRect = null;
        try {
            Point cropBox;
            cropBox = new Point();
            // The float cast is immediately truncated back to int, so the arithmetic is integer.
            // Both sides scale by displayWidth/800, e.g. 500 with displayWidth 720 gives 450.
            cropBox.x = (int) (float) cropBoxWidth * displayWidth / 800;
            cropBox.y = (int) (float) cropBoxHeight * displayWidth / 800;

            int cropRect_W2 = cropBox.x;
            int cropRect_H2 = cropBox.y;
            int left = displayWidth / 2 - cropRect_W2 / 2;
            // displayHeight * 2 / 4 is the vertical centre. The halved box sizes truncate, so an
            // odd size loses one pixel.
            int top = displayHeight * 2 / 4 - cropRect_H2 / 2;
            int right = displayWidth / 2 + cropRect_W2 / 2;
            int bottom = displayHeight * 2 / 4 + cropRect_H2 / 2;

            boxRect = new Rect(left, top, right, bottom);
        } catch (Exception ex) {
            computeCropRect(context, displayWidth, displayHeight, cropBoxWidth, cropBoxHeight);
        }
        return boxRect;
    }
}
