/*
 * Shows the service terms in a window with a transparent background and sends the user's
 * agreement. onCreate reads TERM_URL and starts a background thread to fetch the terms.
 * requestAgreement checks the network first, then sends the push token with the device language
 * and hands the reply to ServiceAgreementResponseHandler.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinor.bsocr.https.api.AgreePolicyRequest;
import com.welvinor.bsocr.https.request.ServiceAgreementRequest;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.NetworkUtils;
import com.welvinor.bsocr.util.PrefsStore;

public class ServiceAgreementActivity extends BaseActivity {
	TextView agreementView;
	
	String agreementText;
	
	private Button okButton;
	
	LinearLayout progressLayout;
	
	/**
	 * Set from the launching intent in onCreate before loadAgreement passes it to the fetch
	 * thread; it is null if the extra is missing.
	 */
	private String termUrl;
	
	private void loadAgreement() {
		ServiceAgreementFetchThread fetchThread = new ServiceAgreementFetchThread(this, termUrl);
		fetchThread.start();
	}
	
	final void requestAgreement() {
		// With no network, a non-cancelable dialog is shown and no request is sent.
		if( !NetworkUtils.isNetworkAvailable(this) ) {
			//에러
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setCancelable(false);
		    builder.setMessage(R.string.network_not_enable);
		    builder.setPositiveButton(R.string.default_btn_ok, new ServiceAgreementDismissListener(this));
		    
		    AlertDialog errorDlg = builder.create();
		    errorDlg.show();
		} else {
			//Http 통신을 시작한다.
			//HTTP 통신을 한다.
			//HTTP 통신을 위한 설정
			ServiceAgreementRequest reqData = new ServiceAgreementRequest();
			
			reqData.setPushToken(PrefsStore.getPushToken(this));
			
			AgreePolicyRequest request = new AgreePolicyRequest(reqData, getResources().getConfiguration().locale.getLanguage(), new ServiceAgreementResponseHandler(this));
			request.execute();
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// An ARGB value of zero makes the window background fully transparent, and the next line
		// keeps touches outside the window from finishing the activity.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        
		this.setFinishOnTouchOutside(false);

		agreementView = (TextView) findViewById(R.id.txtAgreement);
		
		okButton = (Button) findViewById(R.id.btnOK);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		
		okButton.setOnClickListener(new ServiceAgreementShowProgressListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		
		// Read before loadAgreement so that the fetch thread receives the URL.
		termUrl = getIntent().getStringExtra("TERM_URL");
		
		loadAgreement();
	}
}
