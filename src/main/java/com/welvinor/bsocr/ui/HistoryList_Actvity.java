/*
 * Shows the saved scan history as a list and lets the user enter an edit mode that swaps each
 * row's report button for a delete button. onCreate reads every history row from HistoryDbAdapter
 * into the items list, and initViews hands that same list to HistoryListAdapter. Opening a row's
 * detail or report starts a child screen with request code 1000. onActivityResult either passes a
 * finish mode back to the caller or, for mode 2700, rebuilds items from the database. Each
 * HistoryItem bitmap is recycled before the list is cleared, both on reload and in onDestroy.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.data.HistoryItem;
import com.welvinor.bsocr.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class HistoryList_Actvity extends BaseActivity{
	ListView historyList;
	HistoryListAdapter adapter;
	private Button editButton;
	LinearLayout deleteAllArea;
	private Button deleteAllButton;
	/**
	 * Holds HistoryItem objects loaded from the database; the same list object is given to the
	 * adapter, and each refill is followed by a notify call.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Switches rows between normal and delete mode by animating only the row views currently on
	 * screen, then finishes the switch through a delayed runnable.
	 */
	void setEditMode(boolean flag) {
		Animation anim;

		// With no history there are no rows to animate, so the button goes back to its edit label,
		// the adapter flag is set directly and the delete-all area slides out.
		if (this.items.size() <= 0) {
			this.editButton.setText(getString(R.string.history_right_menu_edit));
			adapter.deleteMode = flag;
			adapter.notifyDataSetChanged();

			anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.picture_btn_slide_out);
			anim.setAnimationListener(new HideViewAnimationListener(this));
			this.deleteAllArea.startAnimation(anim);

		} else {
			if (flag) {
				this.editButton.setText(getString(R.string.history_right_menu_cancel));

				// getChildAt counts from the first visible row, so child idx stands for adapter
				// position firstPos + idx; for example, firstPos 3 and lastPos 7 give five visible
				// children.
				int firstPos = this.historyList.getFirstVisiblePosition();
				int lastPos = this.historyList.getLastVisiblePosition();
				Logger.logError("HCI", "firstPos : " + firstPos + ", lastPos : "
						+ lastPos);

				for (int idx = 0; idx <= (lastPos - firstPos + 1); idx++) {
					// The loop runs one index past the visible count, so a child can be missing,
					// and the null check skips it.
					if (this.historyList.getChildAt(idx) != null) {
						Button btnReport = (Button) this.historyList
								.getChildAt(idx).findViewById(R.id.btnReport);
						Button btnDel = (Button) this.historyList.getChildAt(
								idx).findViewById(R.id.btnDel);
						RelativeLayout rlReport = (RelativeLayout) this.historyList
								.getChildAt(idx).findViewById(R.id.rl_report_area);
						RelativeLayout rlDel = (RelativeLayout) this.historyList
								.getChildAt(idx).findViewById(R.id.rl_del_area);

						// Only a report area that is showing gets a slide-out, since rows without
						// a report button have nothing to hide.
						if (rlReport.getVisibility() == View.VISIBLE) {
							anim = AnimationUtils.loadAnimation(this, R.anim.navi_menu_slide_right_out);
							anim.setDuration(150L);	anim.setRepeatCount(0);	anim.setAnimationListener(new HideLayoutAnimationListener(this, rlReport));
							btnReport.startAnimation(anim);
						}

						rlDel.setVisibility(View.VISIBLE);
						anim = AnimationUtils.loadAnimation(this, R.anim.navi_menu_slide_right_in);
						anim.setDuration(250L);	anim.setRepeatCount(0);
						btnDel.startAnimation(anim);
					}
				}
				// The 250 ms delay matches the slide-in length set above, so the runnable starts
				// once the delete buttons have finished arriving.
				new Handler().postDelayed(new ShowListAnimationRunnable(this, flag), 250L);
			} else {
				this.editButton.setText(getString(R.string.history_right_menu_edit));
				int firstPos = this.historyList.getFirstVisiblePosition();
				int lastPos = this.historyList.getLastVisiblePosition();
				Logger.logError("HCI", "firstPos : " + firstPos + ", lastPos : " + lastPos);

				for (int idx = 0; idx <= (lastPos - firstPos + 1); idx++) {
					if (this.historyList.getChildAt(idx) != null) {
						Button btnReport = (Button) this.historyList.getChildAt(idx).findViewById(R.id.btnReport);
						Button btnDel = (Button) this.historyList.getChildAt(idx).findViewById(R.id.btnDel);
						RelativeLayout rlReport = (RelativeLayout) this.historyList.getChildAt(idx).findViewById(R.id.rl_report_area);
						RelativeLayout rlDel = (RelativeLayout) this.historyList.getChildAt(idx).findViewById(R.id.rl_del_area);

						anim = AnimationUtils.loadAnimation(this, R.anim.navi_menu_slide_right_out);
						anim.setDuration(150L); anim.setRepeatCount(0); anim.setAnimationListener(new HideLayoutAfterAnimationListener(this, rlDel));
						btnDel.startAnimation(anim);

						// A row gets its report button back only for result cases 200 to 299 or
						// 700 and above; for example, 250 and 705 show it, while 150 and 450 do
						// not.
						int resultCase = ((HistoryItem) this.items.get(firstPos + idx)).resultCase;
						if (((resultCase >= 200) && (resultCase < 300)) || (resultCase >= 700)) {
							rlReport.setVisibility(View.VISIBLE);
							Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.navi_menu_slide_right_in);
							anim2.setDuration(250L); anim2.setRepeatCount(0);
							btnReport.startAnimation(anim2);
						}
					}
				}
				// Posted after the same 250 ms as the slide-in of the report buttons.
				new Handler().postDelayed(new ToggleEditModeRunnable(this, flag), 250L);
			}
		}
	}

	/**
	 * initViews sets another listener on btnEdit later, and since a view keeps one click listener,
	 * the no-op set here is replaced there.
	 */
	private void bindClickListeners() {
		ImageButton mCloseButton = (ImageButton) findViewById(R.id.btnBack);
		mCloseButton.setOnClickListener (new FinishActivityClickListener(this));

		Button mHiddenButton = (Button) findViewById(R.id.btnEdit);
		mHiddenButton.setOnClickListener (new NoOpClickListener(this));
	}

	private RelativeLayout topArea;
	private LinearLayout contentsArea;

	/**
	 * The parent of the contents area is cast to RelativeLayout, so the layout must keep that
	 * nesting.
	 */
	private void applyColors() {
		topArea.setBackgroundColor (getResources().getColor(R.color.common_title_bg));
		contentsArea.setBackgroundColor (getResources().getColor(R.color.common_default_bg));
		((RelativeLayout)contentsArea.getParent()).setBackgroundColor (getResources().getColor(R.color.common_default_bg));
		this.deleteAllArea.setBackgroundColor (getResources().getColor(R.color.common_default_bg));
		// Invalidating makes the list rebuild its row views, so the rows are redrawn.
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected void initViews() {	
		super.initViews();
		bindClickListeners();

		this.topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
		this.contentsArea = (LinearLayout) findViewById(R.id.ll_contents_area);

		this.historyList = (ListView) findViewById(R.id.lv_history_list);
		this.editButton = (Button) findViewById(R.id.btnEdit);
		this.deleteAllArea = (LinearLayout) findViewById(R.id.ll_delete_all_area);
		this.deleteAllButton = (Button) findViewById(R.id.btnDeleteAll);
		// The adapter wraps the items list filled in onCreate.
		this.adapter = new HistoryListAdapter(this, this.items);
		this.historyList.setAdapter(this.adapter);
		this.historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		this.editButton.setOnClickListener(new EditButtonClickListener(this));
		this.deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));

		applyColors();
	}

	/**
	 * The detail screen gets the row's list position, while openReport passes the item id under
	 * the same extra name; both use request code 1000.
	 */
	public void openDetail(int position) {		
		Intent mIntent = new Intent (HistoryList_Actvity.this, HistoryDetailViewActvity.class);
		mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mIntent.putExtra("WHERE_CALL", 3000);
		mIntent.putExtra("SELECT_LIST_ITEM", position);
		startActivityForResult (mIntent, 1000);
	}

	public void openReport(HistoryItem hIitme) {
		Intent mIntent = new Intent (HistoryList_Actvity.this, ReportAcitivity.class);
		mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mIntent.putExtra("WHERE_CALL", 3000);
		mIntent.putExtra("SELECT_LIST_ITEM", hIitme.id);
		startActivityForResult (mIntent, 1000);
	}

	@Override 
	public void finish() {
		super.finish();
		// Plays a slide-right exit with no enter animation on every finish, including those from
		// onActivityResult.
		overridePendingTransition (0, R.anim.navi_menu_slide_right_out);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {			
		case 1000:
			if (data != null) {
				// A missing finish_mode counts as 1001, so a child that returns data without a
				// mode still closes this screen.
				switch (data.getIntExtra("finish_mode", 1001)) { 
				case 1001:
					Intent mNewIntent = getIntent();
					// The mode is written into this activity's own starting intent and returned,
					// so the caller sees the same finish mode.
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
				case 2700:
					Logger.logError("HCI", "HISTORY_LIST_WAIT");

					// Each bitmap is recycled before the list is cleared, so the old images are
					// freed before the new ones are decoded.
					Iterator iter = this.items.iterator();
					while(iter.hasNext()){
						HistoryItem item = (HistoryItem) iter.next();
						item.bitmap.recycle();
						item.bitmap = null;							
					}//while
					this.items.clear();

					// Uses the same cursor walk as onCreate, reading one HistoryItem per row in
					// cursor order.
					HistoryDbAdapter dbHelper = new HistoryDbAdapter(this);
					try{
						// keeps the SQLException handler reachable for the compiler
						if (false) {
							throw (SQLException) null;
						}
						dbHelper.open();
						Cursor c = dbHelper.getAllHistory();
						if (c.moveToFirst()){
							while (!c.isAfterLast()){
								int  id = c.getInt(c.getColumnIndex("_id"));
								String url = c.getString(c.getColumnIndex("image_url"));
								byte[] imgB =  c.getBlob(c.getColumnIndex("image_blob"));
								int result_case = c.getInt(c.getColumnIndex("result_case")); 
								String resulb_number = c.getString(c.getColumnIndex("result_number"));   
								long date = c.getLong(c.getColumnIndex("date"));
								long expired_date = c.getLong(c.getColumnIndex("expired_date"));
								double lat = c.getDouble(c.getColumnIndex("lat"));
								double lng = c.getDouble(c.getColumnIndex("lng"));                    	

								Bitmap bmp = BitmapFactory.decodeByteArray(imgB, 0, imgB.length);                            
								this.items.add(new HistoryItem(id, url, bmp, result_case, resulb_number, date, expired_date, lat, lng));                                                                  
								c.moveToNext();
							}//while
						}
						c.close();
						dbHelper.close();					
					}catch(SQLException e){
						e.printStackTrace();
					}

					// The adapter is told about the new contents only after the cursor and
					// database are closed.
					this.adapter.notifyDataSetChanged();
					Logger.logError("HCI", "m_HistoryAdapter.notifyDataSetChanged() 2");						
					break;
				}//switch 
			}//if
			break;
		}//switch 				
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		HistoryDbAdapter dbHelper = new HistoryDbAdapter(this);
		try{
			// keeps the SQLException handler reachable for the compiler
			if (false) {
				throw (SQLException) null;
			}
			dbHelper.open();
			Cursor c = dbHelper.getAllHistory();
			if (c.moveToFirst()){
				while (!c.isAfterLast()){
					int  id = c.getInt(c.getColumnIndex("_id"));
					String url = c.getString(c.getColumnIndex("image_url"));
					byte[] imgB =  c.getBlob(c.getColumnIndex("image_blob"));
					int result_case = c.getInt(c.getColumnIndex("result_case")); 
					String resulb_number = c.getString(c.getColumnIndex("result_number"));   
					long date = c.getLong(c.getColumnIndex("date"));
					long expired_date = c.getLong(c.getColumnIndex("expired_date"));
					double lat = c.getDouble(c.getColumnIndex("lat"));
					double lng = c.getDouble(c.getColumnIndex("lng"));                    	

					// The stored image blob is decoded into a Bitmap held by the item until it is
					// recycled.
					Bitmap bmp = BitmapFactory.decodeByteArray(imgB, 0, imgB.length);
					this.items.add(new HistoryItem(id, url, bmp, result_case, resulb_number, date, expired_date, lat, lng));
					c.moveToNext();
				}//while
			}
			c.close();
			dbHelper.close();					
		}catch(SQLException e){
			e.printStackTrace();
		}

		setContentView(R.layout.activity_menu_right_history);
	}

	@Override
	protected void onDestroy() {
		// Each decoded bitmap is recycled and dropped here, so the images do not outlive the
		// screen.
		super.onDestroy();

		Iterator iter = this.items.iterator();
		while(iter.hasNext()){
			HistoryItem item = (HistoryItem) iter.next();
			item.bitmap.recycle();
			item.bitmap = null;							
		}//while
		this.items.clear();
	}
}
