/*
 * Caches the child views of one history row; HistoryListAdapter stores it in the row's tag so a
 * recycled row is rebound without calling findViewById again.
 */
package com.welvinor.bsocr.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    final HistoryListAdapter adapter;
    ImageView thumbnail;
    TextView resultNumber;
    TextView resultCase;
    TextView date;
    TextView expiredDesc;
    RelativeLayout reportArea;
    RelativeLayout deleteArea;
    RelativeLayout expiredArea;
    Button deleteButton;
    Button reportButton;

    ViewHolder(HistoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
