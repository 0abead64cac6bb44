/*
 * Shows the side navigation menu. A single NaviMenuClickListener serves the close button, the
 * guide and agreement rows and a hidden button; the vibration switch is tied to the stored
 * preference; and the app version is shown. The open methods finish this menu before starting the
 * next screen, so each exit plays the slide-left animation.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

public class NaviMenu_Activity extends Activity{
	private ImageButton closeButton;
	private LinearLayout guideLayout;
	private LinearLayout agreeLayout;
	private Switch vibeSwitch;
	private TextView versionText;
	Button hiddenButton;
	/**
	 * The click counter and last-click time start at zero and are left package-visible.
	 */
	int clickCount = 0;
	long lastClickTime = 0L;
	private long firstClickTime = 0L;

	private void initViews() {
		this.closeButton = (ImageButton) findViewById(R.id.btnClose);
		this.guideLayout = (LinearLayout) findViewById(R.id.ll_navi_menu_guide);
		this.agreeLayout = (LinearLayout) findViewById(R.id.ll_navi_menu_agree);
		this.vibeSwitch = (Switch) findViewById(R.id.swt_vibe);
		this.versionText = (TextView) findViewById(R.id.txtAppVer);
		this.hiddenButton = (Button) findViewById(R.id.btnHidden);

		// One listener handles all four views.
		NaviMenuClickListener mOnClickListener = new NaviMenuClickListener(this);
		this.closeButton.setOnClickListener (mOnClickListener);
		this.guideLayout.setOnClickListener (mOnClickListener);
		this.agreeLayout.setOnClickListener (mOnClickListener);
		this.hiddenButton.setOnClickListener(mOnClickListener);

		VibeCheckedChangeListener mOnCheckedListener = new VibeCheckedChangeListener(this);
		// The listener is attached before setChecked, so restoring a stored true value fires it
		// once.
		this.vibeSwitch.setOnCheckedChangeListener (mOnCheckedListener);
		this.vibeSwitch.setChecked(PrefsStore.isVibeEnabled(this));

		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version name is filled into the app_version_info format string.
		String strVersion = pi.versionName;
		this.versionText.setText(String.format(
				getString(R.string.app_version_info), 
				strVersion
				));	
	}

	/**
	 * Finishes the menu first, so its slide-left exit plays while the admin registration screen
	 * opens.
	 */
	public void openHiddenAdmin() {
		finish();
		Logger.logError("HCI", "goHiddenAdminAcitivity");
		Intent mIntent = new Intent (NaviMenu_Activity.this, Hidden_AdminReg_Acitivity.class);
		mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mIntent);
	}

	/**
	 * The URL is passed under SHOW_URL, the extra NaviMenu_SubView_Activity reads.
	 */
	public void openSubView(String subUrl) {
		finish();
		Logger.logError("HCI", "goHiddenAdminAcitivity");
		Intent mIntent = new Intent (NaviMenu_Activity.this, NaviMenu_SubView_Activity.class);
		mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mIntent.putExtra ("SHOW_URL", subUrl);
		startActivity(mIntent);
	}

	@Override 
	public void finish() {
		super.finish();
		overridePendingTransition (0, R.anim.navi_menu_slide_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_left_navi);
		initViews();
	}
}
