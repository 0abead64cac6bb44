/*
 * Drives the review screen's keypad and shares selectedIndex, resultChars, checkBoxIds and
 * focusIndex with ModifyNumberBoxClickListener. Character keys change only the focused box's text.
 * OK moves that text into resultChars, and cancel asks updateCharBox to restore the box. Both then
 * clear every focus background, reset selectedIndex to -1 and hide the keypad.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.widget.CheckBox;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 키패드 이벤트 처리 - 키패드 각 문자, 버튼 클릭.
 */
class ModifyKeyFuncClickListener implements View.OnClickListener {

	final Review_ModifyActivity activity;

	ModifyKeyFuncClickListener(Review_ModifyActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// OK commits the focused box the same way a click on another box does, counting each box
		// once in focusIndex.
		if (v.getId() == R.id.btn_keyfunc_ok) {	// 확인 버튼
			if (activity.selectedIndex > -1) {	// focus된 문자가 있는지 검사
				// 문자가 수정 되었는지 검사
				CheckBox checkBox = (CheckBox) activity.findViewById(activity.checkBoxIds[activity.selectedIndex]);

				// 결과가 수정 되었는지 검사
				if (activity.resultChars[activity.selectedIndex] != checkBox.getText().toString().charAt(0)) {
					// Reached only when the box text differs, for example resultChars[3] holding
					// '8' while the box shows "B". The box text must not be empty, or charAt(0)
					// throws.
					if (!checkBox.isChecked()) {	// 수정 횟수 추가
						// On the first changed box focusIndex goes from 0 to 1;
						// ModifyNumberBoxClickListener warns once it reaches 2.
						activity.focusIndex++;
						checkBox.setChecked(true);
					}
					// 결과값 설정
					activity.resultChars[activity.selectedIndex] = checkBox.getText().toString().charAt(0);
				}
				// focus 해제 (비가시화)
				for (int i = 0; i < activity.checkBoxIds.length; i++) {
					CheckBox cb = (CheckBox) activity.findViewById(activity.checkBoxIds[i]);
					// Every box, not just the focused one, gets the normal background back.
					cb.setBackgroundResource(R.drawable.modify_e_number_check_selector);
				}
			}
			activity.selectedIndex = -1;	// 선택 해제
			activity.setKeyboardVisible(false);	// 키패드 비가시화

		} else if (v.getId() == R.id.btn_keyfunc_cancel) {	// 취소 버튼
			// updateCharBox needs the index, so it runs before selectedIndex is cleared below.
			if (activity.selectedIndex > -1) {	// focus된 문자가 있는지 검사
				for (int i = 0; i < activity.checkBoxIds.length; i++) {	// focus 해제
					CheckBox cb = (CheckBox) activity.findViewById(activity.checkBoxIds[i]);
					cb.setBackgroundResource(R.drawable.modify_e_number_check_selector);
				}
				// focus 문자 복구
				activity.updateCharBox(activity.selectedIndex);
			}
			activity.selectedIndex = -1;	// 선택 해제
			activity.setKeyboardVisible(false);	// 키패드 비가시화
		} else {
			// focus 문자를 선택된 문자로 교체
			if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.checkBoxIds.length) {
				// Other keys carry their character as a String tag. With nothing focused the key
				// is ignored, and the text is committed only by OK or by clicking another box.
				String c = (String) v.getTag();
				// Reached only when selectedIndex is in range, so the -1 of no selection skips
				// this.
				CheckBox checkBox = (CheckBox) activity.findViewById(activity.checkBoxIds[activity.selectedIndex]);
				// Only the shown text changes; resultChars keeps the old character until the edit
				// is committed.
				checkBox.setText(c);
			}
		}
	}
}
