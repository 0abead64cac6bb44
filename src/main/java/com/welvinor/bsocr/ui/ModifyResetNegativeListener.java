/*
 * Cancel button of the dialog that ModifyNumberBoxClickListener opens once two boxes are changed.
 * It gives the clicked box its normal background back, sets selectedIndex to -1 and closes the
 * dialog.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 수정 횟수 초과 이벤트 처리 - 취소
 *
 * @see {@link ModifyNumberBoxClickListener}
 */
class ModifyResetNegativeListener implements DialogInterface.OnClickListener {

	/**
	 * Used only to reach the shared Review_ModifyActivity through its activity field.
	 */
	final ModifyNumberBoxClickListener parent;

	ModifyResetNegativeListener(ModifyNumberBoxClickListener owner) {
		parent = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// selectedIndex was set to the clicked box just before this dialog opened.
		CheckBox checkBox = (CheckBox) parent.activity.findViewById(parent.activity.checkBoxIds[parent.activity.selectedIndex]);
		checkBox.setBackgroundResource(R.drawable.modify_e_number_check_selector);
		// The clicked box is deselected without being counted or changed.
		parent.activity.selectedIndex = -1;	// 선택 해제
		dialog.dismiss();
	}
}
