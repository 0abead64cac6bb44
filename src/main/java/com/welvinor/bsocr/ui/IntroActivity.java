/*
 * Runs the app's start-up screen. onCreate closes the app at once if mock locations are allowed.
 * Otherwise it stores a device identifier as the push token, copies the OCR training data out of
 * the assets, queues message 100 on IntroHandler after 1.2 s and sends an auth request carrying
 * that token. If the agreement screen is opened, the queued message is removed, and the agreement
 * result decides between the main screen and finishing.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.welvinor.bsocr.https.api.AuthRequest;
import com.welvinor.bsocr.https.response.AgreementResponse;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.InstallationId;
import com.welvinor.bsocr.util.NetworkUtils;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntroActivity extends BaseActivity {
	private com.welvinor.bsocr.https.request.AuthRequest authRequest;
	AgreementResponse authResponse;
	/**
	 * Starts false on each new instance.
	 */
	boolean agreed = false;

	Handler handler = new IntroHandler(this);

	/**
	 * Only the placeholder token "NONE" is replaced: ANDROID_ID plus the app code and device model
	 * is used, and the installation id is used when ANDROID_ID is null or empty.
	 */
	private void saveDeviceId() {
		if (PrefsStore.getPushToken(this).equals("NONE")) {
			String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

			if(androidId == null || androidId.isEmpty() || androidId.equals(""))
				PrefsStore.setPushToken(this, InstallationId.getInstallationId(getBaseContext()));
			else
				PrefsStore.setPushToken(this, androidId+getString(R.string.app_code)+Build.MODEL);
		}
	}

	/**
	 * Makes sure tempDir and its tessdata folder exist, then copies the training data asset once.
	 * If a directory can't be made, it returns without copying.
	 */
	private void copyTessData() {		
		String paths[] = {ApplicationClass.tempDir, ApplicationClass.tempDir + "tessdata/"};
		for (String path : paths) {
			File dir = new File(path);
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					Logger.logVerbose("HCI", "ERROR: Creation of directory " + path + " on sdcard failed");
					return;
				} else {
					Logger.logVerbose("HCI", "Created directory " + path + " on sdcard");
				}
			}
		}	
		
		if (!(new File(ApplicationClass.tempDir + "tessdata/eng_ocra_160712_1845.traineddata")).exists()) {
			// The copy goes to a part file that takes the data file's name only once whole, so a
			// copy cut short is never taken for the data.
			File part = new File(ApplicationClass.tempDir + "tessdata/eng_ocra_160712_1845.traineddata.part");
			try {
				AssetManager assetManager = getAssets();
				// try-with-resources closes both streams before the rename below, so the renamed
				// file holds everything written.
				try (InputStream in = assetManager.open("tessdata/eng_ocra_160712_1845.traineddata");
						OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[1024];
					int read;
					while((read = in.read(buffer)) > 0){
						out.write(buffer, 0, read);
					}
				}
				part.renameTo(new File(ApplicationClass.tempDir + "tessdata/eng_ocra_160712_1845.traineddata"));

				Logger.logVerbose("HCI", "Copied eng_ocra_160712_1845 traineddata");        
			} catch (IOException e) {
				Logger.logError("HCI", "Was unable to copy eng_ocra_160712_1845 traineddata " + e.toString());        	
			}
		}
	}

	final void openMain() {
		Intent mIntent = new Intent (this, TagReader_Main_Activity.class);
		mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity (mIntent);
		finish();
	}

	final void openAgreement() {
		// Drops the message 100 queued in onCreate, so it is not handled while the agreement
		// screen is open.
		this.handler.removeMessages (100);
		Intent mIntent = new Intent (this, ServiceAgreementActivity.class);
		mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The policy URL comes from the auth response, so this needs authResponse to be set first.
		mIntent.putExtra("TERM_URL", authResponse.getPolicyUrl());
		Logger.logError("HCI", "mAuthRespData.getAgreements_e_termUrl() : " + authResponse.getPolicyUrl());
		startActivityForResult(mIntent, 3000);
	}

	private void initAuthRequest() {
		this.authRequest = new com.welvinor.bsocr.https.request.AuthRequest();
		this.authRequest.setPushToken(PrefsStore.getPushToken(this));
	}

	/**
	 * Without a network the app can't continue, so a dialog that can't be cancelled offers only
	 * OK, which goes to ExitDialogListener.
	 */
	private void checkNetworkAndAuth() {
		if(NetworkUtils.isNetworkAvailable(this)) {
			initAuthRequest();

			// The api AuthRequest wraps the request-body object of the same simple name, plus the
			// device language code such as "en"; the reply goes to AuthResponseHandler.
			AuthRequest request = new AuthRequest(
					this.authRequest, 
					getResources().getConfiguration().locale.getLanguage(),
					new AuthResponseHandler(this)
					);

			request.execute();
		} else {
			AlertDialog.Builder mBuilder = new AlertDialog.Builder (this);
			mBuilder.setCancelable(false);				
			mBuilder.setMessage (R.string.network_not_enable);
			mBuilder.setPositiveButton (getString(R.string.default_btn_ok), new ExitDialogListener(this));			
			mBuilder.create().show();
		}
	}

	/**
	 * From API 23 this asks AppOpsManager whether the mock-location op is allowed for this uid; on
	 * older versions any "mock_location" setting other than "0" counts as on. Any exception
	 * returns false.
	 */
	public boolean isMockLocationEnabled(){
	    boolean isMockLocation = false;
	    try {
	        //if marshmallow
	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
	            AppOpsManager opsManager = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
	            isMockLocation = (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), "com.welvinor.bsocr.paparecipes")== AppOpsManager.MODE_ALLOWED);
	        } else {
	            isMockLocation = !android.provider.Settings.Secure.getString(getContentResolver(), "mock_location").equals("0");
	        }
	    } catch (Exception e) {
	        return isMockLocation;
	    }

	    return isMockLocation;
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1000:
			if (data != null) {
				// A missing finish_mode is read as 1001.
				switch (data.getIntExtra("finish_mode", 1001)) { 
				case 1001:
					Intent mNewIntent = getIntent();
					mNewIntent.putExtra ("finish_mode", 1001);
					setResult (RESULT_OK, mNewIntent);
					finish();
					break;
				case 1002:
					Intent mNewIntent2 = getIntent();
					mNewIntent2.putExtra ("finish_mode", 1002);
					setResult (RESULT_OK, mNewIntent2);					
					finish();
					break;				
				}//switch 
			}//if
			// falls through to the agreement result check
		case 3000:
			if (data != null) {
				if (resultCode == RESULT_OK) {
					if (data.getBooleanExtra ("IS_AFREEMENT", false)) {
						openMain();
					} else {
						finish();
						return;
					}
				} else {
					finish();
					return;
				}
			} else {
				finish();
				return;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_intro);		

		// With mock locations on, nothing else in start-up runs; a toast is shown and the screen
		// finishes.
		if(isMockLocationEnabled()) {
			Toast.makeText(this, R.string.allow_mock_location_disable_msg, Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The push token must be stored before checkNetworkAndAuth, because initAuthRequest
			// reads it.
			saveDeviceId();
			copyTessData();
			// The 1200 ms message is handled by IntroHandler unless openAgreement removes it
			// first.
			this.handler.sendEmptyMessageDelayed(100, 1200);
			
			checkNetworkAndAuth();
		}
	}	
}
