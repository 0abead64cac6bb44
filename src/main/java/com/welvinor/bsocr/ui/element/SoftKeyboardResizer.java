/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard covers
 * the screen, and otherwise restores the root height. assist attaches a layout listener to the
 * content frame's first child. On each layout pass the visible height is compared with the
 * previous one, and only a change causes a resize.
 */
package com.welvinor.bsocr.ui.element;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
 
    /**
     * setContentView must already have run, so that the content frame has a child whose layout
     * params are FrameLayout params.
     */
    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
 
    final void resizeForKeyboard() {
        int visibleHeight = visibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - visibleHeight;
            // Example: a root of 1920 and a visible height of 1100 give a gap of 820, which is
            // above 480, so the height becomes 1100.
            if (heightDiff > (rootViewHeight/4)) {  // keyboard probably just became visible
                contentParams.height = rootViewHeight - heightDiff;
            } else {  // keyboard probably just became hidden
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            // Saved so that the layout pass caused by requestLayout sees no change and does not
            // resize again.
            lastVisibleHeight = visibleHeight;
        }
    }
 
    public static void assist(Activity activity) {
        // The new instance stays reachable through the listener it registered on the view tree.
        new SoftKeyboardResizer(activity);
    }
 
    private int visibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
