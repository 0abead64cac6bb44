/*
 * Dialog-style activity that collects a name, company and contact and submits them with the stored
 * push token as an admin registration request. submit shows the progress area, then checks network
 * first and location second; either failure hides progress and shows a dialog, and only when both
 * pass is a RegAdminAppRequest executed with an AdminRegResponseHandler.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvinor.bsocr.https.api.RegAdminAppRequest;
import com.welvinor.bsocr.https.request.AskForAdminRequest;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.LocationUtils;
import com.welvinor.bsocr.util.NetworkUtils;
import com.welvinor.bsocr.util.PrefsStore;

public class Hidden_AdminReg_Acitivity extends BaseActivity {

	private Button submitButton;
	private Button cancelButton;
	EditText nameEdit;
	EditText companyEdit;
	EditText contactEdit;
	LinearLayout progressLayout;

	private void showGpsDisabledDialog() {

		// Resets the shared coordinates to -1 (the float literal widens to a -1.0 double), the
		// same values ApplicationClass starts with.
		ApplicationClass.latitude = -1.0f;
		ApplicationClass.longitude = -1.0f;

		// Relies on context, which onCreate sets before the layout is inflated.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(R.string.gps_disable_msg);
		alertDialogBuilder.setNegativeButton(context.getString(R.string.default_btn_cancel), new HiddenAdminRegListener(this));
		alertDialogBuilder.setPositiveButton(getString(R.string.default_btn_ok), new GpsSettingsListener(this));
		alertDialogBuilder.create().show();
	}

	@Override
	protected void initViews() {
		super.initViews();

		// A transparent window background and no finish on outside touch make the activity look
		// and act like a dialog, so a stray tap outside does not close it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		nameEdit = (EditText)findViewById(R.id.edt_name);
		companyEdit = (EditText)findViewById(R.id.edt_company);
		contactEdit = (EditText)findViewById(R.id.edt_contact);

		submitButton = (Button)findViewById(R.id.btnSubmit);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		progressLayout = (LinearLayout)findViewById(R.id.ll_progress);

		// One listener instance serves both buttons.
		AdminRegClickListener listener = new AdminRegClickListener(this);
		submitButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	public void submit() {

		// Progress is shown before the checks; on the request path it stays visible, as nothing
		// here hides it.
		progressLayout.setVisibility(View.VISIBLE);
		String language = getResources().getConfiguration().locale.getLanguage();
		if (!NetworkUtils.isNetworkAvailable(this)) {

			progressLayout.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage(R.string.network_not_enable);
			builder.setPositiveButton(R.string.default_btn_ok, new AdminRegDismissListener(this));
			builder.create().show();
		} else if (LocationUtils.isLocationEnabled(Hidden_AdminReg_Acitivity.this)) {

			AskForAdminRequest vo = new AskForAdminRequest();
			vo.setPushToken(PrefsStore.getPushToken(this));
			vo.setCompanyName(companyEdit.getText().toString());
			vo.setName(nameEdit.getText().toString());
			vo.setContact(contactEdit.getText().toString());

			// The locale's language code read above goes with the request.
			RegAdminAppRequest dispatch = new RegAdminAppRequest(vo, language, new AdminRegResponseHandler(this));
			dispatch.execute();
		} else {
			progressLayout.setVisibility(View.GONE);
			showGpsDisabledDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because BaseActivity.setContentView runs initViews right
		// away.
		this.context = this;
		setContentView(R.layout.activity_hidden_admin_reg);
	}

}
