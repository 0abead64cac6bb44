/*
 * Keyboard view that loads the modifyview_keyboard XML layout into a field when it is built, and
 * reports itself as being in edit mode.
 */
package com.welvinor.bsocr.ui.element;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.welvinor.bsocr.paparecipes.R;

public class ModifyKeyboard extends KeyboardView {

	Keyboard keyboard = null;
	
	public ModifyKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		keyboard = new Keyboard(context, R.xml.modifyview_keyboard);
	}

	/**
	 * Always returns true, in whatever context the view runs.
	 */
	@Override
	public boolean isInEditMode() {
		return true;
	}

}
