/*
 * Shows a 16-character recognized result from the launching intent next to a preview picture, and
 * lets the user submit it for certification, edit it or retake it. initViews fills the boxes and
 * wires the buttons. onResume reapplies the colors and starts the location service when location
 * is on, and onPause stops it. requestCertificate checks the network, location and remaining count
 * before sending the text, the image file and the current coordinates. Screens opened with request
 * code 1000 report back a finish mode, which onActivityResult forwards to this screen's caller
 * before finishing.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinor.bsocr.https.api.CertificationRequest;
import com.welvinor.bsocr.https.request.CertRequest;
import com.welvinor.bsocr.https.response.CertResponseData;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.LocationService.BSLocationService;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.element.ImageAlertDialog;
import com.welvinor.bsocr.util.LocationUtils;
import com.welvinor.bsocr.util.NetworkUtils;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

import java.io.File;
import java.util.HashMap;

public class ReviewActivity extends BaseActivity {
	protected String resultText;
	
	/**
	 * Sixteen display boxes, one per character of resultText, in display order; box i shows
	 * character i.
	 */
	private int[] resultNumberIds = new int[] { R.id.et_result_num01, R.id.et_result_num02, R.id.et_result_num03, R.id.et_result_num04,
			R.id.et_result_num05, R.id.et_result_num06, R.id.et_result_num07, R.id.et_result_num08,
			R.id.et_result_num09, R.id.et_result_num10, R.id.et_result_num11, R.id.et_result_num12,
			R.id.et_result_num13, R.id.et_result_num14, R.id.et_result_num15, R.id.et_result_num16 };
	
	private Typeface localFont;
	protected String bitmapPath;
	
	Button certButton;
	Button modifyButton;
	Button reTakeButton;
	LinearLayout progressLayout;
	ImageAlertDialog resultInputView;
	
	private RelativeLayout topArea;
	private LinearLayout contentsArea;
	private ImageView previewPicture;
	
	private void bindNavigation() {
		ImageButton naviButton = (ImageButton) findViewById(R.id.btnNavi);
		
		naviButton.setOnClickListener(new ReviewNaviClickListener(this));
		
		ImageButton historyButton = (ImageButton) findViewById(R.id.btnHistory);
		
		historyButton.setOnClickListener(new ReviewHistoryClickListener(this));
	}

	/**
	 * Runs on every resume and reads certButton, modifyButton and reTakeButton, so initViews must
	 * have assigned them first; it also re-enables all three buttons each time.
	 */
	private void applyTheme() {
		topArea.setBackgroundColor(getResources().getColor(R.color.common_title_bg));
		contentsArea.setBackgroundColor(getResources().getColor(R.color.common_default_bg));
		((LinearLayout) findViewById(R.id.ll_result_number_view)).setBackgroundColor(getResources().getColor(R.color.common_border_line));
		((LinearLayout) findViewById(R.id.ll_input_area)).setBackgroundResource(R.drawable.common_border_bg);
		
		((TextView) findViewById(R.id.tv_show_result_view_guide)).setTextColor(getResources().getColor(R.color.resultview_result_guige_text_bk));
		
		for(int idx=0;idx<resultNumberIds.length;idx++) {
			TextView textView = (TextView) findViewById(resultNumberIds[idx]);
			
			textView.setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			textView.setTextColor(getResources().getColor(R.color.resultview_result_text));
		}
		
		certButton.setBackgroundResource(R.drawable.common_btn_selector);
		modifyButton.setBackgroundResource(R.drawable.common_btn_grey_selector);
		reTakeButton.setBackgroundResource(R.drawable.common_btn_grey_selector);
		
		certButton.setEnabled(true);
		modifyButton.setEnabled(true);
		reTakeButton.setEnabled(true);
	}

	@Override
	protected void initViews() {
		super.initViews();

		bindNavigation();
		
		topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
		contentsArea = (LinearLayout) findViewById(R.id.ll_contents_area);
		
		localFont = Typeface.createFromAsset(getAssets(), "local_font.ttf");
		
		Intent intent = getIntent();
		
		// Either extra may be absent: a null or empty text leaves the boxes unfilled, and
		// bitmapPath is only used later as the upload file.
		resultText = intent.getStringExtra("READ_VALUE_DATA");
		bitmapPath = intent.getStringExtra("READ_VALUE_BITMAP_PATH");
		
		previewPicture = (ImageView) findViewById(R.id.iv_preview_picture);
		certButton = (Button) findViewById(R.id.btnCert);
		modifyButton = (Button) findViewById(R.id.btnModify);
		reTakeButton = (Button) findViewById(R.id.btnReTake);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		
		ReviewClickListener clickListener = new ReviewClickListener(this);
		// The progress overlay starts hidden, and requestCertificate hides it again on its failure
		// branches.
		progressLayout.setVisibility(View.GONE);
		
		certButton.setOnClickListener(clickListener);
		modifyButton.setOnClickListener(clickListener);
		reTakeButton.setOnClickListener(clickListener);
		
		// Expects at least 16 characters, because box idx takes resultChars[idx]; characters past
		// the sixteenth are not shown. For example, "AB12..." puts 'A' in box 0 and 'B' in box 1.
		if( resultText != null && !resultText.isEmpty() ) {
			char[] resultChars = resultText.toCharArray();
			
			for( int idx=0;idx<resultNumberIds.length;idx++) {
				TextView textView = (TextView) findViewById(resultNumberIds[idx]);
				
				textView.setTag(idx);
				textView.setText(String.valueOf(resultChars[idx]));
				textView.setTypeface(localFont);
			}
		}

        // The preview comes from the fixed RANDOM.png in the .BS_S_TEMP folder of external
        // storage, not from bitmapPath; if that file cannot be decoded, decodeFile returns null
        // and the image view stays empty.
        File outputDir = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");
        
        String filePath = outputDir.getPath() + File.separator + "RANDOM.png";
        
        Bitmap bmpTest = BitmapFactory.decodeFile(filePath);
		
		previewPicture.setImageBitmap(bmpTest);
	}
	
	/**
	 * Uses request code 1000 so the finish mode comes back through onActivityResult. The two flags
	 * are separate bits, so adding them equals OR-ing them; CLEAR_TOP removes activities above an
	 * existing instance of the target instead of stacking a new one.
	 */
	public void openResult(long itemId, CertResponseData result) {
		Intent intent = new Intent(this, ShowResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("RESULT_DATA", result);
		intent.putExtra("SELECT_LIST_ITEM", itemId);
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * Passes the current text and image path on, so the edit screen starts from the same values;
	 * it also answers under request code 1000.
	 */
	public void openModify() {
		Intent intent = new Intent(this, Review_ModifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("READ_VALUE_DATA", this.resultText);
		intent.putExtra("READ_VALUE_BITMAP_PATH", this.bitmapPath);
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * Resets the shared coordinates to -1 before the dialog, so no earlier position goes out with
	 * a later request; the dialog is posted through runOnUiThread.
	 */
	private void clearLocationAndNotify() {
		ApplicationClass.latitude = -1;
		ApplicationClass.longitude = -1;

		runOnUiThread(new ReviewGpsDisableDialogRunnable(this));
	}
	
	/**
	 * The checks run in order. With no network, a non-cancelable dialog is shown; with location
	 * off, the coordinates are cleared and the user is notified; only then is the count read.
	 * Admin registration bypasses the count; otherwise it must be above zero, and a count of 0
	 * shows the limit dialog.
	 */
	public void requestCertificate() {
		
		if( !NetworkUtils.isNetworkAvailable(this) ) {
			//에러
			progressLayout.setVisibility(View.GONE);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setCancelable(false);
		    builder.setMessage(R.string.network_not_enable);
		    builder.setPositiveButton(R.string.default_btn_ok, new ReviewDialogDismissListener(this));
		    
		    AlertDialog errorDlg = builder.create();
		    errorDlg.show();
		} else if( !LocationUtils.isLocationEnabled(this) ) {
			//에러
			progressLayout.setVisibility(View.GONE);
			clearLocationAndNotify();
		} else {
			//MODE 판별하여 admin인 경우는 확인 창 뛰우는 것을 skip.
			int remainCount = PrefsStore.getLimitCount(this);
			
			Logger.logInfo("HCI", "Limit Count : "+remainCount);
			
			if( PrefsStore.isAdminRegistered(this) || remainCount > 0) {
				//Http 통신을 시작한다.
				//HTTP 통신을 한다.
				//HTTP 통신을 위한 설정
				CertRequest reqData = new CertRequest();
				
				reqData.setPushToken(PrefsStore.getPushToken(this));
				// The text is sent exactly as it came in the intent.
				reqData.setRandom(resultText);
				reqData.setMode("P");
				// The coordinates are read from static fields in ApplicationClass, so they hold
				// whatever was last stored there, or -1 after a clear.
				reqData.setLatitude(ApplicationClass.latitude);
				reqData.setLongitude(ApplicationClass.longitude);
				
				Logger.logError("HCI", ">>>>>"+bitmapPath);
				
				// bitmapPath must be non-null here, because the File constructor throws
				// NullPointerException for a null path.
				File fileImage = new File(bitmapPath);
				
				HashMap<String, File> fileInfo = new HashMap<String, File>();
				// The upload map is keyed by file name and holds exactly one entry.
				fileInfo.put(fileImage.getName(), fileImage);
				
				// The request carries the device locale's language code, for example "en", and its
				// response goes to ReviewCertResponseCallback.
				CertificationRequest request = new CertificationRequest(reqData, getResources().getConfiguration().locale.getLanguage(), fileInfo, new ReviewCertResponseCallback(this));
				request.execute();			
			} else {
				runOnUiThread(new ReviewCertLimitDialogRunnable(this));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 1000 is handled, and a missing finish_mode counts as 1001. For 1001 or
		// 1002, the mode is copied onto this screen's own launching intent, returned as RESULT_OK,
		// and the screen finishes; any other mode, or null data, keeps it open.
		switch(requestCode) {
			case 1000 : {
				if( data != null ) {
					int returnMode = data.getIntExtra("finish_mode", 1001);
					
					switch(returnMode) {
					case 1001 : {
						Intent intentResult = getIntent();
						intentResult.putExtra("finish_mode", 1001);
						
						setResult(Activity.RESULT_OK, intentResult);
						finish();
						break;
					}
					case 1002 : {
						Intent intentResult = getIntent();
						intentResult.putExtra("finish_mode", 1002);
						
						setResult(Activity.RESULT_OK, intentResult);
						finish();
						break;
					}
					}
				}
				
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks up views in this layout, so the layout must be set before they can be
		// found.
		setContentView(R.layout.activity_review);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Stopping here and starting in onResume keeps the location service running only while
		// this screen is in front.
		if( LocationUtils.isLocationServiceRunning(this) ) {
			Intent locationService = new Intent(this, BSLocationService.class);
			stopService(locationService);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		applyTheme();
		
		// With location off, the coordinates are cleared and the dialog appears on every resume;
		// otherwise startService is called only when the service is not already running.
		if( !LocationUtils.isLocationEnabled(this) ) {
			progressLayout.setVisibility(View.GONE);
			clearLocationAndNotify();
		} else {
			if( !LocationUtils.isLocationServiceRunning(this) ) {
				Intent locationService = new Intent(this, BSLocationService.class);
				startService(locationService);
			}
		}
	}
}
