/*
 * Full-screen, translucent dialog that shows a message, an icon image and an OK button, with a
 * separate click handler for the icon area and for the button. The constructor stores the resolved
 * text and the listeners, and onCreate inflates the layout and wires them in.
 */
package com.welvinor.bsocr.ui.element;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinor.bsocr.paparecipes.R;

public class ImageAlertDialog extends Dialog {

	private int iconResId;
	private String message;

	private View.OnClickListener iconListener;
	private View.OnClickListener okListener;
	/**
	 * Selects the layout in onCreate. The constructor sets it to 2, which is the only case the
	 * switch handles, so any other value leaves the dialog without content.
	 */
	private int style = 1;

	public ImageAlertDialog(Context context, int i_msg, int i_resId,
			View.OnClickListener i_iconListener, View.OnClickListener i_okListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The message resource is resolved once, here, with the constructor's context.
		message = context.getString(i_msg);
		iconResId = i_resId;
		iconListener = i_iconListener;
		okListener = i_okListener;
		style = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (style) {
		case 2:
			setContentView(R.layout.e_alert_img_icon_dialog);
			TextView msgTextView = (TextView) findViewById(R.id.tv_img_dlg_msg);
			LinearLayout iconLayout = (LinearLayout) findViewById(R.id.ll_img_dlg_icon_area);
			ImageView iconImageView = (ImageView) findViewById(R.id.iv_img_dlg_icon);
			Button okButton = (Button) findViewById(R.id.btn_img_dlg_ok);
			msgTextView.setText(message);
			iconImageView.setImageResource(iconResId);
			// The handler is set on the surrounding icon layout, so a tap anywhere in that area
			// reaches iconListener.
			iconLayout.setOnClickListener(iconListener);
			okButton.setOnClickListener(okListener);
			break;
		}
	}
}
