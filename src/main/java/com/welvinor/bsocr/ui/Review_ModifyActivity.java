/*
 * Lets the user correct the 16 recognized characters before submitting them for certification.
 * Each character sits in a checkbox inside a clickable row, and all rows share one click listener.
 * A 36-key on-screen keyboard slides in and out through setKeyboardVisible, and updateCharBox
 * redraws a box from resultChars. submitModify reads the current text back from the 16 boxes, runs
 * network, location and count checks, and sends the edited text with the image and coordinates. On
 * the first visit a delayed message to messageHandler is scheduled for the tutorial overlay, which
 * hideTutorial fades out; the location service and result forwarding follow the activity
 * lifecycle.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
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

public class Review_ModifyActivity extends BaseActivity {
	/**
	 * The message code for the delayed tutorial message; hideTutorial removes any pending message
	 * with this code.
	 */
	private static final int HIDE_TUTORIAL = 0;
	protected String resultText;
	protected String submittedText = null;

	protected String bitmapPath;

	/**
	 * The working copy of the characters, one per box. updateCharBox reads it by box index, so an
	 * edit must change this array before the box is redrawn.
	 */
	protected char[] resultChars;
    /**
     * selectedIndex starts at -1, which matches no box index in 0..15, while focusIndex starts at
     * the first box.
     */
    int selectedIndex = -1;
    int focusIndex = 0;
	
	int pendingStep;
	
	Button certButton;
	Button reTakeButton;
	LinearLayout progressLayout;
	ImageAlertDialog resultInputView;
	LinearLayout keyboardLayout;
	LinearLayout tutorialLayout;
	private Typeface localFont;
	
	private RelativeLayout topArea;
	private RelativeLayout contentsArea;

	private Button okKeyButton;
	private Button cancelKeyButton;
	
	private ImageView previewPicture;
	
    /**
     * These arrays run in parallel: index i in checkBoxIds and in resultLayoutIds refers to the
     * same character position.
     */
    int[] checkBoxIds = new int[] { R.id.cb_result_num01, R.id.cb_result_num02, R.id.cb_result_num03, R.id.cb_result_num04,
                                    R.id.cb_result_num05, R.id.cb_result_num06, R.id.cb_result_num07, R.id.cb_result_num08,
                                    R.id.cb_result_num09, R.id.cb_result_num10, R.id.cb_result_num11, R.id.cb_result_num12,
                                    R.id.cb_result_num13, R.id.cb_result_num14, R.id.cb_result_num15, R.id.cb_result_num16 };
	
    private int[] resultLayoutIds = new int[] { R.id.ll_result_num01, R.id.ll_result_num02, R.id.ll_result_num03, R.id.ll_result_num04,
                                                R.id.ll_result_num05, R.id.ll_result_num06, R.id.ll_result_num07, R.id.ll_result_num08,
                                                R.id.ll_result_num09, R.id.ll_result_num10, R.id.ll_result_num11, R.id.ll_result_num12,
                                                R.id.ll_result_num13, R.id.ll_result_num14, R.id.ll_result_num15, R.id.ll_result_num16 };
	
    /**
     * 36 keys: the ten digits, then the 26 letters in keyboard-row order; each key gets the shared
     * key listener and the local font.
     */
    private int[] keyButtonIds = new int[] { 
    		R.id.btn_char_1, R.id.btn_char_2, R.id.btn_char_3, R.id.btn_char_4, R.id.btn_char_5, 
    		R.id.btn_char_6, R.id.btn_char_7, R.id.btn_char_8, R.id.btn_char_9, R.id.btn_char_0,
    		R.id.btn_char_q, R.id.btn_char_w, R.id.btn_char_e, R.id.btn_char_r, R.id.btn_char_t,
    		R.id.btn_char_y, R.id.btn_char_u, R.id.btn_char_i, R.id.btn_char_o, R.id.btn_char_p,
    		R.id.btn_char_a, R.id.btn_char_s, R.id.btn_char_d, R.id.btn_char_f, R.id.btn_char_g,
    		R.id.btn_char_h, R.id.btn_char_j, R.id.btn_char_k, R.id.btn_char_l, R.id.btn_char_z,
    		R.id.btn_char_x, R.id.btn_char_c, R.id.btn_char_v, R.id.btn_char_b, R.id.btn_char_n,
    		R.id.btn_char_m
    		};
    
    /**
     * This handler receives the delayed tutorial message, and hideTutorial clears it.
     */
    private Handler messageHandler = new ModifyHideTutorialHandler(this);
	
    /**
     * The caller must set resultChars[resultIdx] first, and resultIdx must lie in 0..15; the box
     * shows that character and has its background selector reapplied.
     */
    void updateCharBox(int resultIdx) {
		CheckBox textView = (CheckBox) findViewById(checkBoxIds[resultIdx]);
		textView.setText(String.valueOf(resultChars[resultIdx]));
		textView.setBackgroundResource(R.drawable.modify_e_number_check_selector);
    }

    /**
     * Only starts the slide-in or slide-out animation with its listener; the keyboard layout's
     * visibility is not set here.
     */
    void setKeyboardVisible(boolean bVisible) {
    	Logger.logError("HCI", "setVisibleKeyboard");
    	
    	if( bVisible ) {
    		Animation slideIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.keyboard_slide_in);
    		slideIn.setAnimationListener(new ModifyFormAnimationListener(this));
    		keyboardLayout.startAnimation(slideIn);
    	} else {
    		Animation slideOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.keyboard_slide_out);
    		slideOut.setAnimationListener(new ModifyPanelHideListener(this));
    		keyboardLayout.startAnimation(slideOut);
    	}
    }
	
	private void bindNavigation() {
		ImageButton naviButton = (ImageButton) findViewById(R.id.btnNavi);
		
		naviButton.setOnClickListener(new ModifyNaviClickListener(this));
		
		ImageButton historyButton = (ImageButton) findViewById(R.id.btnHistory);
		
		historyButton.setOnClickListener(new ModifyHistoryClickListener(this));
	}
	
	/**
	 * Called on each resume, so certButton and reTakeButton must already be assigned by initViews;
	 * unlike the review screen, this does not re-enable the buttons.
	 */
	private void applyTheme() {
		topArea.setBackgroundColor(getResources().getColor(R.color.common_title_bg));
		contentsArea.setBackgroundColor(getResources().getColor(R.color.common_default_bg));
		
		((LinearLayout) findViewById(R.id.inc_mofidy_number_view)).setBackgroundColor(getResources().getColor(R.color.common_border_line));
		((LinearLayout) findViewById(R.id.ll_input_area)).setBackgroundResource(R.drawable.common_border_bg);
		
		((TextView) findViewById(R.id.tv_show_result_view_guide)).setTextColor(getResources().getColor(R.color.resultview_result_guige_text));
		
		for(int idx=0;idx<resultLayoutIds.length;idx++) {
			LinearLayout textView = (LinearLayout) findViewById(resultLayoutIds[idx]);
			
			textView.setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			
			CheckBox checkBox = (CheckBox) findViewById(checkBoxIds[idx]);
			
			checkBox.setTextColor(getResources().getColor(R.color.resultview_result_text));
		}
		
		certButton.setBackgroundResource(R.drawable.common_btn_selector);
		reTakeButton.setBackgroundResource(R.drawable.common_btn_grey_selector);
	}
	
    /**
     * Fills all 16 boxes from resultText, so the text needs at least 16 characters; a null or
     * empty text leaves rows unbound and not clickable. The local array shadows the resultChars
     * field with the same content.
     */
    private void bindResultBoxes() {
    	if( resultText != null && !resultText.isEmpty() ) {
    		char[] resultChars = resultText.toCharArray();
    		
    		ModifyNumberBoxClickListener clickListener = new ModifyNumberBoxClickListener(this);
    		
    		for( int idx=0;idx<checkBoxIds.length;idx++) {
    			LinearLayout layout = (LinearLayout) findViewById(resultLayoutIds[idx]);
    			
    			layout.setTag(idx);
    			// The row takes the tap and the checkbox inside it is not clickable, so each tap
    			// yields one row event; the index tag is what tells the shared listener which row
    			// was hit.
    			layout.setClickable(true);
    			layout.setOnClickListener(clickListener);
    			CheckBox textView = (CheckBox) findViewById(checkBoxIds[idx]);
    			
    			textView.setTag(idx);
    			textView.setClickable(false);
    			textView.setText(String.valueOf(resultChars[idx]));
    			textView.setTypeface(localFont);
    		}
    	}
    }
	
    /**
     * The OK and Cancel keys share the character keys' listener, so that listener has to tell them
     * apart by view.
     */
    private void bindKeyboardKeys() {
    	ModifyKeyFuncClickListener clickListener = new ModifyKeyFuncClickListener(this);
    	
    	Logger.logError("HCI", "keyboard_btn_id_list.length : "+keyButtonIds.length);
    	
    	for(int idx=0;idx<keyButtonIds.length;idx++) {
    		Button button = (Button) findViewById(keyButtonIds[idx]);
    		button.setOnClickListener(clickListener);
    		button.setTypeface(localFont);
    	}
    	
    	okKeyButton = (Button) findViewById(R.id.btn_keyfunc_ok);
    	cancelKeyButton = (Button) findViewById(R.id.btn_keyfunc_cancel);
    	okKeyButton.setOnClickListener(clickListener);
    	cancelKeyButton.setOnClickListener(clickListener);
    }
    
    /**
     * Removing the pending message first stops the delayed hide from firing after a manual hide.
     * The fade runs only when the overlay exists and is visible, and the overlay stops taking taps
     * before the fade starts.
     */
    final void hideTutorial() {
		messageHandler.removeMessages(HIDE_TUTORIAL);
		
		if(tutorialLayout!=null&&tutorialLayout.getVisibility() == View.VISIBLE ) {
			tutorialLayout.setClickable(false);
			Animation animAlpha = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out);

			animAlpha.setAnimationListener(new ModifyBottomHideListener(this));
			tutorialLayout.startAnimation(animAlpha);
		}
	}
	
	private ImageButton closeButton;

	/**
	 * Sets both coordinates to -1, then posts the GPS dialog to the UI thread.
	 */
	private void clearLocationAndNotify() {
		ApplicationClass.latitude = -1;
		ApplicationClass.longitude = -1;

		runOnUiThread(new ModifyGpsDisableDialogRunnable(this));
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		bindNavigation();
		
		Intent intent = getIntent();
		resultText = intent.getStringExtra("READ_VALUE_DATA");
		bitmapPath = intent.getStringExtra("READ_VALUE_BITMAP_PATH");
		
		// READ_VALUE_DATA must be present, because toCharArray on a null text throws here before
		// any view is bound.
		resultChars = resultText.toCharArray();
		
		localFont = Typeface.createFromAsset(getAssets(), "local_font.ttf");
		
		topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
		contentsArea = (RelativeLayout) findViewById(R.id.ll_contents_area);
		previewPicture = (ImageView) findViewById(R.id.iv_preview_picture);
		certButton = (Button) findViewById(R.id.btnCert);
		reTakeButton = (Button) findViewById(R.id.btnReTake);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		keyboardLayout = (LinearLayout) findViewById(R.id.ll_modify_keyboard);
		closeButton = (ImageButton) findViewById(R.id.btnClose);
		tutorialLayout = (LinearLayout) findViewById(R.id.ll_modify_tutorial);
		
		ModifyClickListener clickListener = new ModifyClickListener(this);
		progressLayout.setVisibility(View.GONE);
		
		certButton.setOnClickListener(clickListener);
		reTakeButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		
        // The preview is decoded from the fixed RANDOM.png, not from bitmapPath; if decoding
        // fails, the image view stays empty.
        File outputDir = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");
        
        String filePath = outputDir.getPath() + File.separator + "RANDOM.png";
        
        Bitmap bmpTest = BitmapFactory.decodeFile(filePath);

		previewPicture.setImageBitmap(bmpTest);
		
		// Both bind methods apply localFont and look up views, so they must run after the font is
		// loaded and the content view is set.
		bindResultBoxes();
		bindKeyboardKeys();
		
		{
			// Keep the form at least as tall as the screen minus the 55dp title bar
			Display display = getWindowManager().getDefaultDisplay();
			Point point12 = new Point();
			display.getSize(point12);
			
			// Converts 55dp to pixels with the system density. For example, density 3.0 gives 165
			// px, and with a screen height of 1920 px the form keeps at least 1755 px.
			int titleHeight = (int)(55*Resources.getSystem().getDisplayMetrics().density);

			Logger.logError("HCI", "Title Height : "+titleHeight);
			
			LinearLayout inputArea = (LinearLayout) findViewById(R.id.ll_review_form);
			
			inputArea.setMinimumHeight(point12.y-titleHeight);
		}
		
		// The flag is saved immediately, so the overlay appears on the first visit only and later
		// visits hide it at once. The first visit schedules HIDE_TUTORIAL after 2000 ms.
		if( !PrefsStore.isTutorialShown(this) ) {
			PrefsStore.setTutorialShown(this, true);
			messageHandler.sendEmptyMessageDelayed(HIDE_TUTORIAL, 2000L);
		} else {
			tutorialLayout.setClickable(false);
			tutorialLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses request code 1000 so that onActivityResult can forward the finish mode; the flags
	 * combine as separate bits.
	 */
	public void openResult(long itemId, CertResponseData result) {
		Intent intent = new Intent(this, ShowResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("RESULT_DATA", result);
		intent.putExtra("SELECT_LIST_ITEM", itemId);
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * With no network, a dialog runnable is posted; with location off, the coordinates are
	 * cleared. Otherwise admin registration, or a count above zero, allows the request, and a
	 * count of 0 posts the limit dialog. The progress overlay is not touched here.
	 */
	public void submitModify() {
		if( !NetworkUtils.isNetworkAvailable(this) ) {
			//에러
			runOnUiThread(new NetworkDisabledDialogRunnable(this));
		} else if( !LocationUtils.isLocationEnabled(this) ) {
			//에러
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
				
				StringBuilder stringBuilder = new StringBuilder();
				
				// Rebuilds the text from what the boxes show now, in box order, so edits are what
				// gets sent. resultText is overwritten with it, so later steps see the edited
				// value.
				for(int idx=0;idx<checkBoxIds.length;idx++) {
					CheckBox textView = (CheckBox) findViewById(checkBoxIds[idx]);
					stringBuilder.append(textView.getText().toString());
				}
				
				resultText = stringBuilder.toString();
				
				reqData.setRandom(resultText);
				reqData.setMode("P");
				reqData.setLatitude(ApplicationClass.latitude);
				reqData.setLongitude(ApplicationClass.longitude);
				
				Logger.logError("HCI", ">>>>>"+bitmapPath);
				
				// bitmapPath must be non-null, because a null path makes the File constructor
				// throw.
				File fileImage = new File(bitmapPath);
				
				HashMap<String, File> fileInfo = new HashMap<String, File>();
				fileInfo.put(fileImage.getName(), fileImage);
				
				// Sends the device language code, and the response goes to
				// ModifyCertResponseCallback.
				CertificationRequest request = new CertificationRequest(reqData, getResources().getConfiguration().locale.getLanguage(), fileInfo, new ModifyCertResponseCallback(this));
				request.execute();
				
			} else {
				runOnUiThread(new ModifyCertLimitDialogRunnable(this));
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// For request code 1000, finish mode 1001 (also the default) or 1002 is copied onto this
		// screen's launching intent, returned as RESULT_OK, and the screen finishes; other modes,
		// or null data, keep it open.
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
		setContentView(R.layout.activity_review_modify);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with onResume, so the location service runs only while this screen is in front.
		if( LocationUtils.isLocationServiceRunning(this) ) {
			Intent locationService = new Intent(this, BSLocationService.class);
			stopService(locationService);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		applyTheme();
		
		// Unlike the review screen, the progress overlay is left as it is when location is off.
		if( !LocationUtils.isLocationEnabled(this) ) {
			clearLocationAndNotify();
		} else {
			if( !LocationUtils.isLocationServiceRunning(this) ) {
				Intent locationService = new Intent(this, BSLocationService.class);
				startService(locationService);
			}
		}
	}
}
