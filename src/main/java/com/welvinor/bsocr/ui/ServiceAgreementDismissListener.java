package com.welvinor.bsocr.ui;

import android.content.DialogInterface;
import android.view.View;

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
		// Closes the dialog and the progress the OK button showed; the agreement screen stays open.
		activity.progressLayout.setVisibility(View.GONE);
		dialog.dismiss();	// 대화상자 종료
	}
}
