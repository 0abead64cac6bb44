package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

/**
 * 오류 발생 시 대화상자 종료 이벤트 처리
 */
class ServiceAgreementDismissListener implements DialogInterface.OnClickListener {

	final ServiceAgreementActivity activity;

	ServiceAgreementDismissListener(ServiceAgreementActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes only the dialog; the agreement screen stays open.
		dialog.dismiss();	// 대화상자 종료
	}
}
