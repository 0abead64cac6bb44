/*
 * Handles a click on one of the result character boxes. It clears every focus background, then
 * opens the keypad or scrolls back to pendingStep. It commits the edit of the box focused before
 * and then focuses the clicked box. Focusing an unchecked box after two boxes were changed opens a
 * dialog, and its listeners take over the selection.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.R;

/**
 * 화면 이벤트 처리 - 인식결과 문자 클릭
 */
class ModifyNumberBoxClickListener implements View.OnClickListener {

	final Review_ModifyActivity activity;

	ModifyNumberBoxClickListener(Review_ModifyActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer index into checkBoxIds, or the cast fails.
		Logger.logVerbose("HCI", "onClickListener : " + (Integer) (v.getTag()));

		// 모든 문자의 focus 표시 해제
		for (int i = 0; i < activity.checkBoxIds.length; i++) {
			CheckBox cb = (CheckBox) activity.findViewById(activity.checkBoxIds[i]);
			cb.setBackgroundResource(R.drawable.modify_e_number_check_selector);
		}
		// 키패드가 보이지 않을 경우, 키패드를 보이게 함
		if (activity.keyboardLayout.getVisibility() == View.GONE) {
			// keyboardLayout turns GONE only when ModifyPanelHideListener sees the slide-out end,
			// so a click during the slide-out takes the scroll branch.
			activity.setKeyboardVisible(true);
		} else {
			// 저장된 위치로 스크롤
			ScrollView sv = (ScrollView) activity.findViewById(R.id.sv_review_form);
			// pendingStep is the scroll offset saved when the keypad slide-in ended.
			sv.smoothScrollTo(0, activity.pendingStep);
		}
		// 현재 키패드 편집으로 설정된 문자가 있는지 검사
		if (activity.selectedIndex > -1 && activity.selectedIndex != (Integer) (v.getTag())) {
			// Text typed into the previously focused box is committed before focus moves; clicking
			// the same box again skips this.
			CheckBox checkBox = (CheckBox) activity.findViewById(activity.checkBoxIds[activity.selectedIndex]);
			// 현재 편집 중인 문자가 수정 되었는지 검사
			if (activity.resultChars[activity.selectedIndex] != checkBox.getText().toString().charAt(0)) {
				// Each box is counted once: focusIndex grows only when the box is first checked.
				if (!checkBox.isChecked()) {	// 수정 횟수 더하기
					// For example, with box 2 focused and edited, clicking box 5 counts box 2 here
					// once; a later commit of box 2 does not count it again.
					activity.focusIndex++;
					checkBox.setChecked(true);
				}
				// 수정 문자 설정
				activity.resultChars[activity.selectedIndex] = checkBox.getText().toString().charAt(0);
			}
		}

		// 클릭된 문자 선택 및 선택 표시
		CheckBox checkBox = (CheckBox) activity.findViewById(activity.checkBoxIds[(Integer) (v.getTag())]);
		// Set before the check below, so the dialog's listeners find the clicked box through
		// selectedIndex.
		activity.selectedIndex = (Integer) (v.getTag());
		checkBox.setBackgroundResource(R.drawable.modify_e_number_current_focus_selector);
		// 수정 횟수 초과 메시지 표시
		if (!checkBox.isChecked() && activity.focusIndex >= 2) { // 이미 2회 이상 수정했으면
			// A commit above can raise focusIndex to 2 in the same click. With box 0 already
			// changed, editing box 1 and clicking box 2 counts box 1 and then opens this dialog
			// for box 2. An already checked box never opens it.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Not cancelable, so only its OK or cancel button closes it.
			builder.setCancelable(false);
			builder.setMessage(R.string.modify_third_modify_msg);
			// 확인 선택 : 수정 내용 초기화
			builder.setPositiveButton(activity.getString(R.string.default_btn_ok), new ModifyResetPositiveListener(this));
			// 취소 선택 : 현재 항목 선택 해제
			builder.setNegativeButton(activity.getString(R.string.default_btn_cancel), new ModifyResetNegativeListener(this));
			builder.create().show();
		}
	}
}
