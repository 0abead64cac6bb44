/*
 * Binds the history list: each row shows an item's thumbnail, result number and date, plus a
 * status text whose wording, color and visible areas depend on the item's resultCase. Rows are
 * recycled through a ViewHolder stored in each row's tag. Each bind tags the delete and report
 * buttons with the row position, so DeleteClickListener and ReportClickListener can find the item
 * in the activity's list. deleteMode, set from outside, swaps the report and expiry areas for the
 * delete area on every row, and DeleteItemRunnable replaces items with the activity's list after a
 * deletion.
 */
package com.welvinor.bsocr.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.data.HistoryItem;
import com.welvinor.bsocr.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryListAdapter extends BaseAdapter {
    final HistoryList_Actvity activity;
    /**
     * Backing list of HistoryItem. getCount and getView read it while the click listeners read
     * activity.items, so the two must hold the same entries in the same order.
     */
    ArrayList items;
    boolean deleteMode = false;
    /**
     * Read only when a row is inflated, so a recycled row keeps the layout it was created with.
     */
    private boolean darkMode = false;

    public HistoryListAdapter (HistoryList_Actvity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        Logger.logVerbose("HCI", "" + pos + " > "+((HistoryItem)items.get(pos)).resultNumber);
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HistoryItem item;
        ViewHolder viewHolder;

        Logger.logError("HCI", "getView >> position : "+position);

        Context context = parent.getContext();
        item = (HistoryItem)this.items.get(position);

        // Inflates the row and looks up its child views only for a new row; recycled rows take the
        // cached holder from their tag.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(darkMode){
                v = vi.inflate(R.layout.history_list_item_bk, parent, false);
            } else {
                v = vi.inflate(R.layout.history_list_item, parent, false);
            }

            viewHolder = new ViewHolder(this);
            viewHolder.thumbnail = (ImageView) v.findViewById(R.id.iv_thumnail);
            viewHolder.resultNumber = (TextView)v.findViewById(R.id.txtResult_number);
            viewHolder.resultCase = (TextView)v.findViewById(R.id.txtResult_case);
            viewHolder.date = (TextView)v.findViewById(R.id.txtDate);
            viewHolder.expiredDesc = (TextView)v.findViewById(R.id.txt_expired_desc);
            viewHolder.reportArea = (RelativeLayout)v.findViewById(R.id.rl_report_area);
            viewHolder.deleteArea = (RelativeLayout)v.findViewById(R.id.rl_del_area);
            viewHolder.expiredArea = (RelativeLayout)v.findViewById(R.id.rl_expired_area);
            viewHolder.deleteButton = (Button)v.findViewById(R.id.btnDel);
            viewHolder.reportButton = (Button)v.findViewById(R.id.btnReport);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.thumbnail.setImageBitmap(item.bitmap);

        // Tags are reset on every bind because a recycled row can now show a different position.
        viewHolder.deleteButton.setTag(new Integer(position));
        viewHolder.reportButton.setTag(new Integer(position));

        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this));

        // Splits the number after its eighth character with a space, so 12345678ABCD becomes
        // 12345678 ABCD; resultNumber must be at least eight characters long or substring throws.
        String numString = String.format("%s %s",
                item.resultNumber.substring(0, 8), item.resultNumber.substring(8, item.resultNumber.length()));

        // The typeface is loaded from the app's assets on every bind.
        android.graphics.Typeface tf = android.graphics.Typeface.createFromAsset(
                activity.getAssets(), "local_font.ttf");

        viewHolder.resultNumber.setText(numString);
        viewHolder.resultNumber.setTypeface(tf);
        viewHolder.date.setText(DateFormat.format("yyyy/MM/dd HH:mm:ss", new Date(item.date)));

        viewHolder.reportButton.setOnClickListener(new ReportClickListener(this));

        // 100–199 is success; the report and expiry areas are hidden.
        if(item.resultCase >= 100 && item.resultCase < 200){
            viewHolder.reportArea.setVisibility(View.GONE);
            viewHolder.expiredArea.setVisibility(View.GONE);

            viewHolder.resultCase.setText(activity.getString(R.string.result_state_success));
            viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_success)));
        } else if(item.resultCase >= 200 && item.resultCase < 300){
            viewHolder.expiredArea.setVisibility(View.GONE);
            viewHolder.reportArea.setVisibility(View.VISIBLE);

            viewHolder.resultCase.setText(activity.getString(R.string.result_state_fail));

            if(darkMode){
                viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_fail_bk)));
            }else{
                viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_fail)));
            }
        } else if(item.resultCase >= 300 && item.resultCase < 500){
            viewHolder.reportArea.setVisibility(View.GONE);
            viewHolder.expiredArea.setVisibility(View.VISIBLE);

            SimpleDateFormat dateFormat = new SimpleDateFormat(activity.getString(R.string.history_item_exprired_dateformat));
            String f_string = dateFormat.format(new Date(item.expiredDate));
            viewHolder.expiredDesc.setText(String.format(activity.getString(R.string.history_item_sub_title_exprired), f_string));

            viewHolder.resultCase.setText(activity.getString(R.string.result_state_exprired).replaceAll("\n", " "));

            if(darkMode) {
                viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_exprired_bk)));
            } else {
                viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_exprired)));
            }
        } else if(item.resultCase >= 700){
            viewHolder.expiredArea.setVisibility(View.GONE);
            viewHolder.reportArea.setVisibility(View.VISIBLE);

            if(item.resultCase == 700){
                viewHolder.resultCase.setText(activity.getString(R.string.result_state_over_cert).replaceAll("\n", " "));
            } else if (item.resultCase == 701){
                viewHolder.resultCase.setText(activity.getString(R.string.result_state_many_over_cert).replaceAll("\n", " "));
            }

            if(darkMode){
                viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_over_cert_bk)));
            }else {
                viewHolder.resultCase.setTextColor(Color.parseColor(activity.getString(R.color.history_item_title_over_cert)));
            }
        }


        // Applied after the status branches, so delete mode hides the report and expiry areas
        // whatever resultCase showed.
        if(deleteMode){
            viewHolder.expiredArea.setVisibility(View.GONE);
            viewHolder.reportArea.setVisibility(View.GONE);
            viewHolder.deleteArea.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteArea.setVisibility(View.GONE);
        }

        return v;
    }
}
