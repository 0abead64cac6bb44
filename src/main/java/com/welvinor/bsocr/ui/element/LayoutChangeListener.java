/*
 * Forwards every global layout pass of the observed view tree to
 * SoftKeyboardResizer.resizeForKeyboard, which decides whether to resize.
 */
package com.welvinor.bsocr.ui.element;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SoftKeyboardResizer owner;

	LayoutChangeListener(SoftKeyboardResizer owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		owner.resizeForKeyboard();
	}

}
