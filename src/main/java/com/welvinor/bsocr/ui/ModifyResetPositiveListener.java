/*
 * Positive-button handler for the edit-limit dialog. It puts the parent activity's editing state
 * back to the recognised text: focusIndex goes to 0, resultChars gets a fresh copy of resultText,
 * and every check box is redrawn from that copy. All of this state lives on parent.activity.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 수정 횟수 초과 이벤트 처리 - 초기화
 *
 * @see {@link ModifyNumberBoxClickListener}
 */
class ModifyResetPositiveListener implements DialogInterface.OnClickListener {

	/**
	 * Gives access to the activity's fields and to findViewById.
	 */
	final ModifyNumberBoxClickListener parent;

	ModifyResetPositiveListener(ModifyNumberBoxClickListener owner) {
		parent = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 수정횟수 초기화
		parent.activity.focusIndex = 0;

		// toCharArray returns a new array, so later edits to resultChars leave resultText intact;
		// resultText must be at least as long as checkBoxIds.
		char[] curr = parent.activity.resultText.toCharArray();	// 원문으로 복구
		parent.activity.resultChars = curr;

		for (int i = 0; i < parent.activity.checkBoxIds.length; i++) {
			CheckBox checkBox = (CheckBox) parent.activity.findViewById(parent.activity.checkBoxIds[i]);
			checkBox.setText(String.valueOf(curr[i]));
			// Unchecked so that no box stays marked from before the reset.
			checkBox.setChecked(false);
			// The box just clicked keeps its focus, so editing continues on it after the reset.
			if (i == parent.activity.selectedIndex) {
				checkBox.setBackgroundResource(R.drawable.modify_e_number_current_focus_selector);
			} else {
				checkBox.setBackgroundResource(R.drawable.modify_e_number_check_selector);
			}
		}
		// 대화상자 종료
		dialog.dismiss();
	}
}
