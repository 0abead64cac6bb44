/*
 * Shows one stored history record chosen by the SELECT_LIST_ITEM extra.
 * BaseActivity.setContentView triggers initViews, which wires the buttons, loads the record from
 * HistoryDbAdapter into a HistoryItem and fills the thumbnail, result text, date and a local map
 * WebView. openReport starts ReportAcitivity for a result, which onActivityResult passes on to
 * this screen's own caller.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.data.HistoryItem;
import com.welvinor.bsocr.log.Logger;

import android.database.SQLException;
import java.util.Date;

public class HistoryDetailViewActvity extends BaseActivity {
	private RelativeLayout topArea;
	private LinearLayout contentsArea;

	private ImageView thumbnail;
	private TextView resultText;
	private TextView dateText;
	private Button reportButton;
	WebView mapView;

	HistoryItem item;

	/**
	 * Record id from the launch intent; -1 when the extra is missing.
	 */
	private int selectedIndex;

	private void setupButtons() {

		ImageButton back = (ImageButton)findViewById(R.id.btnBack);
		back.setOnClickListener(new CloseClickListener(this));

		Button remove = (Button)findViewById(R.id.btnDel);
		remove.setOnClickListener(new DeleteRecordClickListener(this));
	}

	private void applyColors() {

		topArea.setBackgroundColor(getResources().getColor(R.color.common_title_bg));
		contentsArea.setBackgroundColor(getResources().getColor(R.color.common_default_bg));
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Buttons are wired before the lookup, so they are set even when the record is missing and
		// the screen finishes.
		setupButtons();

		selectedIndex = getIntent().getIntExtra("SELECT_LIST_ITEM", -1);

		HistoryDbAdapter mDbHelper = new HistoryDbAdapter(this);
		try {
			mDbHelper.open();
			// Only the first row is read; an empty cursor leaves item null.
			Cursor cursor = mDbHelper.getHistory(selectedIndex);
			if (cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String historyImageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
				byte[] blob = cursor.getBlob(cursor.getColumnIndex("image_blob"));
				// decodeByteArray returns null for bytes it cannot decode, leaving the thumbnail
				// empty.
				Bitmap historyImage = BitmapFactory.decodeByteArray(blob, 0, blob.length);

				int result_case = cursor.getInt(cursor.getColumnIndex("result_case"));
				String result_number = cursor.getString(cursor.getColumnIndex("result_number"));
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				long expired_date = cursor.getLong(cursor.getColumnIndex("expired_date"));
				double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
				double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
				item = new HistoryItem(_id, historyImageUrl, historyImage, result_case, result_number, date, expired_date, lat, lng);

			}

			cursor.close();
			mDbHelper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		topArea = (RelativeLayout)findViewById(R.id.ll_top_area);
		contentsArea = (LinearLayout)findViewById(R.id.ll_contents_area);
		// With no index, or a record that is gone, there is nothing to show.
		if (item == null) {
			finish();
			return;
		}
		thumbnail = (ImageView)findViewById(R.id.iv_detail_thumnail);
		resultText = (TextView)findViewById(R.id.txtReadResult);
		dateText = (TextView)findViewById(R.id.txtReadDate);
		reportButton = (Button)findViewById(R.id.btn_report);
		mapView = (WebView)findViewById(R.id.wv_map);
		mapView.getSettings().setJavaScriptEnabled(true);
		// Cache and back history are cleared before the bundled asset page loads.
		mapView.clearCache(true);
		mapView.clearHistory();
		mapView.loadUrl("file:///android_asset/maps/openlayersmap.html");
		mapView.setWebViewClient(new HistoryMapWebViewClient(this));

		thumbnail.setImageBitmap(item.bitmap);
		int result_case = item.resultCase;

		// Codes are grouped by range: 100-199 success, 200-299 failure, 300-499 expired, then 700
		// and 701 each with its own text; e.g. 250 shows the failure text and keeps the report
		// button. Any other value, such as 550 or 702, leaves the text as the layout set it.
		if (result_case >= 100 && result_case < 200) {

			resultText.setText(getString(R.string.result_state_success));
			reportButton.setVisibility(View.GONE);
		} else if (result_case >= 200 && result_case < 300) {

			resultText.setText(getString(R.string.result_state_fail));
		} else if (result_case >= 300 && result_case < 500) {

			// Newlines in these resource strings become spaces, so the text reads as one line.
			resultText.setText(getString(R.string.result_state_exprired).replaceAll("\n", " "));
			reportButton.setVisibility(View.GONE);
		} else if (result_case >= 700) {
			if (result_case == 700) {

				resultText.setText(getString(R.string.result_state_over_cert).replaceAll("\n", " "));
			} else if (result_case == 701) {

				resultText.setText(getString(R.string.result_state_many_over_cert).replaceAll("\n", " "));
			}
		}

		// item.date is taken as epoch milliseconds for java.util.Date and formatted with a pattern
		// from resources.
		dateText.setText(DateFormat.format(getString(R.string.history_item_detail_title_exprired), new Date(item.date)));

		reportButton.setOnClickListener(new DetailReportClickListener(this));
	}

	public void openReport(HistoryItem item) {

		Intent goReportIntent = new Intent(this, ReportAcitivity.class);
		// With CLEAR_TOP and SINGLE_TOP, a ReportAcitivity already in the task is brought forward
		// and reused rather than duplicated.
		goReportIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 3001 marks the caller, and request code 1000 is matched in onActivityResult.
		goReportIntent.putExtra("WHERE_CALL", 3001);
		goReportIntent.putExtra("SELECT_LIST_ITEM", item.id);
		startActivityForResult(goReportIntent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1000:

				// Null data, as when the report screen closes without setting a result, is
				// ignored.
				if (data != null) {
					// A result without finish_mode counts as 1001. Modes 1001 and 1002 are copied
					// onto this activity's own launch intent and returned, closing this screen
					// too; 2800 only logs and keeps it open; any other mode does nothing.
					int mode = data.getIntExtra("finish_mode", 1001);
					switch (mode) {
						case 1001:
							Intent result = getIntent();
							result.putExtra("finish_mode", 1001);
							setResult(RESULT_OK, result);
							finish();
							break;

						case 1002:
							Intent retryIntent = getIntent();
							retryIntent.putExtra("finish_mode", 1002);
							setResult(RESULT_OK, retryIntent);
							finish();
							break;

						case 2800:
							Logger.logError("HCI", " >>>> " + "HISTORY_LIST_DETAIL_WAIT");
							break;
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_right_history_detailview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyColors();
	}
}
