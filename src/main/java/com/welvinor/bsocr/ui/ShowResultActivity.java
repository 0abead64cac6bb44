/*
 * Shows the outcome of one tag verification. onCreate takes the server response from the launching
 * intent, loads the matching history row from the local database, and picks a success or reject
 * layout from the result code. initViews binds only the views of that layout and wires its
 * buttons. Each onResume restyles those views through applyTheme, which ends by filling in their
 * texts through applyResultState. Every stage branches on the same 100-199 test, so fields bound
 * for one layout stay null in the other. Back presses and outcomes from the report screen are
 * passed back to the caller as a finish_mode extra.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.https.response.CertResponseData;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.data.HistoryItem;
import com.welvinor.bsocr.util.PrefsStore;

import android.database.SQLException;

public class ShowResultActivity extends BaseActivity {

	private ImageView resultIcon;

	private TextView tagCodeText;

	private TextView companyText;

	private TextView productText;

	private TextView resultDescText;

	private TextView resultDescSubText;

	private LinearLayout certHistoryLayout;

	private TextView companyUrlText;

	private TextView distributionCompanyText;

	private TextView resultTitle;

	Button reTakeButton;

	Button sendReportButton;

	private RelativeLayout topArea;
	private LinearLayout contentsArea;

	private Typeface typeface;

	/**
	 * Read from the RESULT_DATA extra in onCreate; its getCertResult value decides the layout,
	 * which views are bound, and all styling and text, so it must be set before any of those run.
	 */
	private CertResponseData certResponse;

	/**
	 * Key of the history row to show, read from SELECT_LIST_ITEM with 0 when the extra is absent;
	 * it is used only for the database lookup in onCreate.
	 */
	private long selectedItemId;

	/**
	 * Built from the history row in onCreate and left null when the query finds no row;
	 * applyResultState and launchReport read it without a check.
	 */
	private HistoryItem historyItem;

	/**
	 * Three slots for the latest verification timestamps in the over-certification case; slots
	 * past the end of getDateTimes keep whatever text the layout gives them.
	 */
	private int[] historyTextIds = { R.id.txt_verf_history_01, R.id.txt_verf_history_02, R.id.txt_verf_history_03 };

	int stateFlag = 1;

	/**
	 * Fills the bound views from certResponse and historyItem. The colors set here override those
	 * applyTheme set just before, which is why applyTheme calls this last.
	 */
	private void applyResultState(boolean modeSelect) {
		// Result codes 100-199 mean the tag was verified successfully
		if (certResponse.getCertResult() >= 100 && certResponse.getCertResult() < 200) {
			resultTitle.setText(getString(R.string.result_state_success));
			this.tagCodeText.setTypeface(typeface);

			// The stored number is split after its eighth character, so "1234567890AB" becomes
			// "12345678 90AB"; a number shorter than eight characters makes substring throw
			// StringIndexOutOfBoundsException.
			String sTagDec = historyItem.resultNumber;
			sTagDec = String.format("%s %s", sTagDec.substring(0, 8), sTagDec.substring(8, sTagDec.length()));
			tagCodeText.setText(sTagDec);

			// Each optional detail row is hidden with View.GONE when its value is null, empty or
			// only whitespace, so no empty label is shown.
			if (certResponse.getCompanyUrl() != null && certResponse.getCompanyUrl().trim().length() > 0)
				companyUrlText.setText(certResponse.getCompanyUrl());
			else
				((LinearLayout) findViewById(R.id.ll_result_company_url)).setVisibility(View.GONE);

			if (certResponse.getCompanyName() != null && certResponse.getCompanyName().trim().length() > 0)
				companyText.setText(certResponse.getCompanyName());
			else
				((LinearLayout) findViewById(R.id.ll_result_company)).setVisibility(View.GONE);

			if (certResponse.getTagName() != null && certResponse.getTagName().trim().length() > 0)
				productText.setText(certResponse.getTagName());
			else
				((LinearLayout) findViewById(R.id.ll_result_product)).setVisibility(View.GONE);

			if (certResponse.getRetailerName() != null && certResponse.getRetailerName().trim().length() > 0)
				distributionCompanyText.setText(certResponse.getRetailerName());
			else
				((LinearLayout) findViewById(R.id.ll_result_distribution_company)).setVisibility(View.GONE);

		} else {

			tagCodeText.setTypeface(typeface);
			String sTagDec = historyItem.resultNumber;
			sTagDec = String.format("%s %s", sTagDec.substring(0, 8), sTagDec.substring(8, sTagDec.length()));
			tagCodeText.setText(sTagDec);

			// Any code outside 100-199 other than 200, 300, 400 and 700 goes to default, so the
			// reject layout shows only the tag number and its own defaults.
			switch (certResponse.getCertResult()) {
			case 200:

				// Plain failure: only the icon, title and HTML description are shown, and the
				// secondary text and the history list are hidden.
				resultIcon.setImageResource(R.drawable.img_result02_w);
				resultTitle.setTextColor(getResources().getColor(R.color.result_state_fail_title_color));
				resultDescText.setTextColor(getResources().getColor(R.color.result_state_fail_sub_title_color));
				resultDescText.setText(Html.fromHtml(getString(R.string.verification_result_fail_sub_msg_html)));
				resultTitle.setText(R.string.result_state_fail);
				resultDescSubText.setVisibility(View.GONE);
				certHistoryLayout.setVisibility(View.GONE);
				break;
			// Codes 300 and 400 share the expired presentation.
			case 300:
			case 400:
				resultIcon.setImageResource(R.drawable.img_result05_w);
				resultTitle.setTextColor(getResources().getColor(R.color.result_state_fail_sub_title_color));
				resultDescText.setTextColor(getResources().getColor(R.color.result_state_fail_sub_title_color));
				resultTitle.setText(getString(R.string.result_state_exprired));
				// The expiry date needs at least eight characters in yyyyMMdd order; it is
				// reshaped to yyyy/MM/dd and put into the format string resource.
				String sExpiredDate = certResponse.getExpiredDate();
				sExpiredDate = String.format("%s/%s/%s", sExpiredDate.substring(0, 4), sExpiredDate.substring(4, 6),
						sExpiredDate.substring(6, 8));
				String sttt = String.format(getString(R.string.verification_result_exprired_sub_msg), sExpiredDate);
				resultDescText.setText(sttt);
				resultDescSubText.setVisibility(View.GONE);
				certHistoryLayout.setVisibility(View.GONE);
				break;
			case 700:
				resultIcon.setImageResource(R.drawable.img_result04_w);
				resultTitle.setTextColor(getResources().getColor(R.color.result_state_fail_sub_title_color));
				resultDescText.setTextColor(getResources().getColor(R.color.result_state_fail_sub_title_color));
				resultDescSubText.setTextColor(getResources().getColor(R.color.result_state_fail_sub_title_color));

				// The total count is inserted before the HTML is parsed, so the string resource
				// must hold a matching format specifier.
				String sMsg = String.format(getString(R.string.verification_result_over_cert_msg_html), certResponse.getTotalCount());
				resultDescText.setText(Html.fromHtml(sMsg));
				// The detail code picks the wording: 700 and 701 get different titles and sub
				// messages. Any other detail leaves the title and sub text as the layout has them.
				if (certResponse.getCertResultDetail() == 700) {
					resultTitle.setText(getString(R.string.result_state_over_cert));
					resultDescSubText.setText(R.string.verification_result_over_cert_sub_msg);
				} else if (certResponse.getCertResultDetail() == 701) {
					resultTitle.setText(getString(R.string.result_state_many_over_cert));
					resultDescSubText.setText(Html.fromHtml(getString(R.string.verification_result_many_over_cert_sub_msg_html)));
				}

				String[] dateTimes = certResponse.getDateTimes();

				// Timestamps come as yyyyMMddHHmmss
				for (int i = 0; i < this.historyTextIds.length; i++) {
					TextView txt = (TextView) findViewById(this.historyTextIds[i]);
					if (i < dateTimes.length) {
						// The view's tag holds its slot index, starting at 0.
						txt.setTag(i);
						String dateTime = dateTimes[i];
						txt.setText(String.format("%s/%s/%s %s:%s:%s", dateTime.substring(0, 4), dateTime.substring(4, 6), dateTime.substring(6, 8),
								dateTime.substring(8, 10), dateTime.substring(10, 12), dateTime.substring(12, 14)));
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Both top-bar listeners receive this activity.
	 */
	private void setNavButtonListeners() {
		((ImageButton) findViewById(R.id.btnNavi)).setOnClickListener(new ShowResultNaviClickListener(this));
		((ImageButton) findViewById(R.id.btnHistory)).setOnClickListener(new ShowResultHistoryClickListener(this));
	}

	/**
	 * Sets backgrounds and text colors for whichever layout onCreate chose, then fills in content.
	 * It runs from onResume, so it repeats on every return to the screen and sets the same values
	 * again.
	 */
	private void applyTheme() {
		topArea.setBackgroundColor(getResources().getColor(R.color.common_title_bg));
		contentsArea.setBackgroundColor(getResources().getColor(R.color.common_default_bg));

		((LinearLayout) findViewById(R.id.ll_result_info)).setBackgroundResource(R.drawable.common_border_bg);
		((LinearLayout) findViewById(R.id.ll_result_number_view)).setBackgroundResource(R.drawable.common_border_left_right_line_bg);
		this.tagCodeText.setTextColor(getResources().getColor(R.color.show_result_result_number));

		if (certResponse.getCertResult() >= 100 && certResponse.getCertResult() < 200) {

			((LinearLayout) findViewById(R.id.ll_company_info_view)).setBackgroundColor(getResources().getColor(R.color.common_border_line));

			((TextView) findViewById(R.id.txtCompany_title)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			((TextView) findViewById(R.id.txtProduct_title)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			((TextView) findViewById(R.id.txtCompanyURL_title)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			((TextView) findViewById(R.id.txt_distribution_company_title)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));

			companyText.setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			productText.setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			companyUrlText.setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));
			distributionCompanyText.setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));

			((TextView) findViewById(R.id.txtCompany_title)).setTextColor(getResources().getColor(R.color.show_resultview_result_title));
			((TextView) findViewById(R.id.txtProduct_title)).setTextColor(getResources().getColor(R.color.show_resultview_result_title));
			((TextView) findViewById(R.id.txtCompanyURL_title)).setTextColor(getResources().getColor(R.color.show_resultview_result_title));
			((TextView) findViewById(R.id.txt_distribution_company_title)).setTextColor(getResources().getColor(R.color.show_resultview_result_title));
			productText.setTextColor(getResources().getColor(R.color.show_resultview_result_desc));
			companyText.setTextColor(getResources().getColor(R.color.show_resultview_result_desc));
			companyUrlText.setTextColor(getResources().getColor(R.color.show_resultview_result_desc));
			distributionCompanyText.setTextColor(getResources().getColor(R.color.show_resultview_result_desc));

			// Only the retake button exists in the success branch's bound fields; sendReportButton
			// is bound only for the reject layout.
			reTakeButton.setBackgroundResource(R.drawable.common_btn_selector);

			reTakeButton.setEnabled(true);
		} else {

			((LinearLayout) findViewById(R.id.ll_result_reject_info)).setBackgroundColor(getResources().getColor(R.color.common_border_line));

			((LinearLayout) findViewById(R.id.ll_reject_msg)).setBackgroundResource(R.drawable.common_border_bg);
			((LinearLayout) findViewById(R.id.ll_reject_msg)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));

			((TextView) findViewById(R.id.tv_cert_history_title)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));

			((LinearLayout) findViewById(R.id.ll_cert_history_list)).setBackgroundColor(getResources().getColor(R.color.resultview_bottom_bg));

			// Black is only a base color: applyResultState then sets its own color on
			// resultDescText for codes 200, 300, 400 and 700.
			resultDescText.setTextColor(getResources().getColor(android.R.color.black));

			((TextView) findViewById(R.id.tv_verf_result_desc_sub)).setTextColor(getResources().getColor(android.R.color.black));

			((TextView) findViewById(R.id.tv_cert_history_title)).setTextColor(getResources().getColor(R.color.show_resultview_result_title));
			((TextView) findViewById(R.id.txt_verf_history_01)).setTextColor(getResources().getColor(R.color.show_resultview_result_desc));
			((TextView) findViewById(R.id.txt_verf_history_02)).setTextColor(getResources().getColor(R.color.show_resultview_result_desc));
			((TextView) findViewById(R.id.txt_verf_history_03)).setTextColor(getResources().getColor(R.color.show_resultview_result_desc));

			// In the reject layout, send report gets the primary button style and retake gets the
			// grey one.
			sendReportButton.setBackgroundResource(R.drawable.common_btn_selector);
			reTakeButton.setBackgroundResource(R.drawable.common_btn_grey_selector);
			reTakeButton.setEnabled(true);
			sendReportButton.setEnabled(true);
		}

		// Called last so the per-result colors and texts win over the generic styling above.
		applyResultState(PrefsStore.isAppSkinMode(this));
	}

	/**
	 * Looks up views in the layout set in onCreate and attaches click handlers. On success the
	 * retake button gets a confirm handler and the company rows are bound. Otherwise the retake
	 * button gets a close handler, send report gets a retry handler, and the description and
	 * history views are bound.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		setNavButtonListeners();

		// Applied to the tag number in applyResultState.
		typeface = Typeface.createFromAsset(getAssets(), "local_font.ttf");
		getResources().getConfiguration().locale.getLanguage();

		topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
		contentsArea = (LinearLayout) findViewById(R.id.ll_contents_area);

		setNavButtonListeners();

		// Same range test as onCreate, so every id looked up here belongs to the layout inflated
		// there.
		if (certResponse.getCertResult() >= 100 && certResponse.getCertResult() < 200) {
			this.resultIcon = (ImageView) findViewById(R.id.iv_verf_result_icon);
			this.resultTitle = (TextView) findViewById(R.id.tv_verf_result_title);
			this.tagCodeText = (TextView) findViewById(R.id.txtTagCode);

			this.reTakeButton = (Button) findViewById(R.id.btnReTake);
			this.reTakeButton.setOnClickListener(new ShowResultConfirmClickListener(this));

			this.companyText = (TextView) findViewById(R.id.txtCompany);
			this.productText = (TextView) findViewById(R.id.txtProduct);
			this.companyUrlText = (TextView) findViewById(R.id.txtCompanyURL);
			this.distributionCompanyText = (TextView) findViewById(R.id.txt_distribution_company);
		} else {
			this.resultIcon = (ImageView) findViewById(R.id.iv_verf_result_icon);
			this.resultTitle = (TextView) findViewById(R.id.tv_verf_result_title);
			this.tagCodeText = (TextView) findViewById(R.id.txtTagCode);

			this.reTakeButton = (Button) findViewById(R.id.btnReTake);
			this.reTakeButton.setOnClickListener(new ShowResultCloseClickListener(this));

			this.resultDescText = (TextView) findViewById(R.id.tv_verf_result_desc);
			this.resultDescSubText = (TextView) findViewById(R.id.tv_verf_result_desc_sub);

			this.certHistoryLayout = (LinearLayout) findViewById(R.id.ll_cert_history);

			this.sendReportButton = (Button) findViewById(R.id.btnSendReport);

			this.sendReportButton.setOnClickListener(new ShowResultRetryClickListener(this));
		}

	}

	/**
	 * Opens the report screen for the current history row. CLEAR_TOP with SINGLE_TOP brings back
	 * an existing instance in the task, clearing the activities above it, instead of stacking a
	 * new one. Request code 1000 is the one onActivityResult handles.
	 */
	public void launchReport() {
		Intent intent = new Intent(ShowResultActivity.this, ReportAcitivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("WHERE_CALL", 3002);
		intent.putExtra("SELECT_LIST_ITEM", historyItem.id);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1000:
			if (data != null) {
				int finishMode = data.getIntExtra("finish_mode", 1001);

				switch (finishMode) {
				case 1001:
					Intent intent = getIntent();
					intent.putExtra("finish_mode", 1001);
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				case 1002:
					Intent intent1 = getIntent();
					intent1.putExtra("finish_mode", 1002);
					setResult(Activity.RESULT_OK, intent1);
					finish();
					break;
				default:
					break;
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		intent.putExtra("finish_mode", 1001);
		intent.putExtra("finish_flag", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		certResponse = getIntent().getParcelableExtra("RESULT_DATA");
		selectedItemId = getIntent().getLongExtra("SELECT_LIST_ITEM", 0);
		HistoryDbAdapter dbAdapter = new HistoryDbAdapter(this);
		// On SQLException the trace is printed and the method goes on to choose a layout, leaving
		// historyItem null.
		try {
			dbAdapter.open();

			Cursor gCursor = dbAdapter.getHistory(selectedItemId);

			// Only the first row is used, and each column is found by name.
			// BitmapFactory.decodeByteArray returns null when the blob is not a decodable image,
			// so the item may carry no bitmap.
			if (gCursor.moveToFirst()) {
				int id = gCursor.getInt(gCursor.getColumnIndex("_id"));
				String imgUrl = gCursor.getString(gCursor.getColumnIndex("image_url"));
				byte[] imgBlob = gCursor.getBlob(gCursor.getColumnIndex("image_blob"));
				Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgBlob, 0, imgBlob.length);

				int resultCase = gCursor.getInt(gCursor.getColumnIndex("result_case"));
				String tagDecord = gCursor.getString(gCursor.getColumnIndex("result_number"));

				long date = gCursor.getLong(gCursor.getColumnIndex("date"));
				long expiredDate = gCursor.getLong(gCursor.getColumnIndex("expired_date"));

				double lat = gCursor.getDouble(gCursor.getColumnIndex("lat"));
				double lng = gCursor.getDouble(gCursor.getColumnIndex("lng"));

				historyItem = new HistoryItem(id, imgUrl, imgBitmap, resultCase, tagDecord, date, expiredDate, lat, lng);
			}

			gCursor.close();
			dbAdapter.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// A code from 100 to 199 gets the success layout; every other code, including unknown
		// ones, gets the reject layout.
		if (certResponse.getCertResult() >= 100 && certResponse.getCertResult() < 200) {
			setContentView(R.layout.activity_showresult);
		} else {
			setContentView(R.layout.activity_showresult_reject);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restyles and refills the screen each time it returns to the foreground.
		applyTheme();
	}

}
