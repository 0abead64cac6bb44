package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

/**
 * 관리자 등록 대화상자 이벤트 처리
 */
class AdminRegDismissListener implements DialogInterface.OnClickListener {

	/**
	 * Activity 객체 참조
	 */
	final Hidden_AdminReg_Acitivity activity;

	/**
	 * 관리자 등록 대화상자 이벤트 처리
	 */
	AdminRegDismissListener(Hidden_AdminReg_Acitivity act) {
		// A click only dismisses the dialog, and the activity stays open.
		activity = act;
	}

	/**
	 * 대화상자 종료
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 대화상자를 종료함.
		dialog.dismiss();
	}
}
