/*
 * Robolectric tests for the history list and detail screens. Each test seeds rows through
 * HistoryDbAdapter the way certification does, then checks row text, state colours, which areas
 * show, the intents that row buttons start, and that deletes reach the database. openList waits on
 * the main looper because rows appear only after it runs.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(HostRunner.class)
public class HistoryListTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Stores a result row the way the certification handlers do. */
    static long store(Context context, int resultCase, String code, long date) {
        // An 8x8 bitmap compressed to PNG gives stored image bytes that decode. PNG ignores the
        // quality value 0.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 0, png);
        HistoryDbAdapter db = new HistoryDbAdapter(context).open();
        // Every row shares the same image path, expiry and coordinates; only the result code,
        // number and date vary.
        long id = db.insertHistory("images/1.png", png.toByteArray(), resultCase, code, date, 1577836800000L, 37.5, 127.0);
        db.close();
        return id;
    }

    /**
     * Counts rows through a fresh open of the database, so it sees what the screen committed.
     */
    private int storedRows() {
        HistoryDbAdapter db = new HistoryDbAdapter(context).open();
        Cursor cursor = db.getAllHistory();
        int rows = cursor.getCount();
        cursor.close();
        db.close();
        return rows;
    }

    private HistoryList_Actvity openList() {
        HistoryList_Actvity list = Robolectric.buildActivity(HistoryList_Actvity.class).setup().get();
        // The empty-list check stops this from waiting the full 20 seconds when nothing is stored.
        AppHost.runUntil(() -> list.historyList.getChildCount() > 0 || list.items.isEmpty());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsRowsNewestFirstWithStatePerCode() {
        // Dates rise with each insert. The list shows newest first, so the 701 row is at the top
        // and the 100 row is last.
        store(context, 100, "TAG4K7M2PQ8HX3WN", 1000);
        store(context, 200, "TAGZZZZZZZZZZZZZ", 2000);
        store(context, 300, "TAG2EX7PM4KQ1NW6", 3000);
        store(context, 701, "TAG8XC3LU2ZD7EAS", 4000);
        HistoryList_Actvity list = openList();
        ListView rows = list.findViewById(R.id.lv_history_list);
        View overCertified = rows.getChildAt(0);
        // The number is shown split after eight characters with one space.
        assertEquals("TAG8XC3L U2ZD7EAS", text(overCertified, R.id.txtResult_number));
        assertEquals(context.getString(R.string.result_state_many_over_cert), text(overCertified, R.id.txtResult_case));
        assertEquals(context.getColor(R.color.history_item_title_over_cert), ((TextView) overCertified.findViewById(R.id.txtResult_case)).getCurrentTextColor());
        // Codes 701 and 200 show the report area; 300 and the genuine 100 hide it.
        assertEquals(View.VISIBLE, overCertified.findViewById(R.id.rl_report_area).getVisibility());
        View expired = rows.getChildAt(1);
        // The 300 row shows the expired description built from its stored expiry.
        assertEquals("Expired 2020/01/01", text(expired, R.id.txt_expired_desc));
        assertEquals(View.GONE, expired.findViewById(R.id.rl_report_area).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.rl_report_area).getVisibility());
        View genuine = rows.getChildAt(3);
        assertEquals(context.getString(R.string.result_state_success), text(genuine, R.id.txtResult_case));
        assertEquals(Color.parseColor(context.getString(R.color.history_item_title_success)), ((TextView) genuine.findViewById(R.id.txtResult_case)).getCurrentTextColor());
        assertEquals(View.GONE, genuine.findViewById(R.id.rl_report_area).getVisibility());

        rows.getChildAt(2).findViewById(R.id.btnReport).performClick();
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(ReportAcitivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets 3000 as WHERE_CALL and the row's list position, 2, as
        // SELECT_LIST_ITEM.
        assertEquals(3000, report.getIntExtra("WHERE_CALL", 0));
        assertEquals(2, report.getIntExtra("SELECT_LIST_ITEM", 0));

        shadowOf(rows).performItemClick(3);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HistoryDetailViewActvity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the stored row id instead of the position: the 100 row was
        // inserted first and sits at position 3, yet 1 arrives.
        assertEquals(1, detail.getIntExtra("SELECT_LIST_ITEM", 0));
    }

    @Test
    public void keepsAtMostFifteenRowsAndScrolledRowsKeepTheirOwnState() {
        for (int i = 1; i <= 16; i++) {
            // Rows 1 to 8 get code 100 and rows 9 to 16 get 300, with three-digit suffixes and
            // rising dates.
            store(context, i <= 8 ? 100 : 300, String.format("TAG4K7M2PQ8HX%03d", i), i * 1000L);
        }
        // Only 15 rows stay after 16 inserts.
        assertEquals(15, storedRows());
        HistoryList_Actvity list = openList();
        assertEquals(15, list.items.size());
        // The oldest row, suffix 001, is the one dropped, so the last row shown is 002.
        assertEquals("TAG4K7M2PQ8HX002", ((com.welvinor.bsocr.ui.data.HistoryItem) list.items.get(14)).resultNumber);

        // Scrolling down reuses the views of the expired rows above for the genuine rows below.
        assertTrue(AppHost.runUntil(() -> {
            // Scrolls 40 pixels per looper round until the last position, 14, is on screen.
            list.historyList.scrollListBy(40);
            return list.historyList.getLastVisiblePosition() == 14;
        }));
        for (int i = 0; i < list.historyList.getChildCount(); i++) {
            View row = list.historyList.getChildAt(i);
            boolean genuine = text(row, R.id.txtResult_case).equals(context.getString(R.string.result_state_success));
            // Every visible row's expired area must match its own code, so a reused view has to
            // reset it.
            assertEquals(genuine ? View.GONE : View.VISIBLE, row.findViewById(R.id.rl_expired_area).getVisibility());
        }
        assertEquals(context.getString(R.string.result_state_success), text(list.historyList.getChildAt(list.historyList.getChildCount() - 1), R.id.txtResult_case));
    }

    @Test
    public void editModeDeletesOneRowThenAll() throws Exception {
        store(context, 100, "TAG4K7M2PQ8HX3WN", 1000);
        store(context, 200, "TAGZZZZZZZZZZZZZ", 2000);
        store(context, 300, "TAG2EX7PM4KQ1NW6", 3000);
        HistoryList_Actvity list = openList();
        list.findViewById(R.id.btnEdit).performClick();
        assertTrue(AppHost.runUntil(() -> list.adapter.deleteMode));
        // Edit mode relabels the button to cancel and shows each row's delete area.
        assertEquals(context.getString(R.string.history_right_menu_cancel), ((TextView) list.findViewById(R.id.btnEdit)).getText().toString());
        assertEquals(View.VISIBLE, list.historyList.getChildAt(0).findViewById(R.id.rl_del_area).getVisibility());

        // Deleting one row removes it from both the list and the database.
        list.historyList.getChildAt(0).findViewById(R.id.btnDel).performClick();
        assertTrue(AppHost.runUntil(() -> list.items.size() == 2));
        assertEquals(2, storedRows());

        list.findViewById(R.id.btnDeleteAll).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.history_list_delete_all_msg), shadowOf(confirm).getMessage().toString());
        // The positive answer starts deleting all rows.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper keeps laying the list out while the task works, as a phone's does.
        assertTrue(AppHost.runUntil(() -> {
            list.historyList.requestLayout();
            return ShadowAlertDialog.getLatestAlertDialog() != confirm;
        }));
        // A new dialog with the completion message marks the end. After it the list is empty, the
        // same adapter stays attached and the button reads edit again.
        assertEquals(context.getString(R.string.history_delete_complate_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, list.historyList.getCount());
        assertEquals(0, list.historyList.getChildCount());
        assertSame(list.adapter, list.historyList.getAdapter());
        assertEquals(context.getString(R.string.history_right_menu_edit), ((TextView) list.findViewById(R.id.btnEdit)).getText().toString());
        assertEquals(0, storedRows());
    }

    @Test
    public void detailShowsRowWithMapDeletesAndReports() {
        long id = store(context, 700, "TAG8XC3LU2ZD7EAS", 1000);
        // The detail screen is opened with the inserted row id as SELECT_LIST_ITEM.
        Intent intent = new Intent(context, HistoryDetailViewActvity.class).putExtra("SELECT_LIST_ITEM", (int) id);
        HistoryDetailViewActvity detail = Robolectric.buildActivity(HistoryDetailViewActvity.class, intent).setup().get();
        // Code 700 shows the over-certified state, not 701's many-over text.
        assertEquals(context.getString(R.string.result_state_over_cert), ((TextView) detail.findViewById(R.id.txtReadResult)).getText().toString());
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.iv_detail_thumnail)).getDrawable() != null);
        WebView map = detail.findViewById(R.id.wv_map);
        assertEquals("file:///android_asset/maps/openlayersmap.html", shadowOf(map).getLastLoadedUrl());
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        // The map script loads with the stored latitude and longitude only after the page
        // finishes.
        assertEquals("javascript:loadMap(37.5,127.0)", shadowOf(map).getLastLoadedUrl());

        detail.findViewById(R.id.btn_report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        // Called from the detail screen, the report screen gets 3001 instead of 3000.
        assertEquals(3001, report.getIntExtra("WHERE_CALL", 0));

        detail.findViewById(R.id.btnDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> storedRows() == 0));
        // The first positive answer confirms the delete; this second one dismisses the done
        // message and closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(detail::isFinishing));

        // The record is gone: opening it again closes the screen.
        assertTrue(Robolectric.buildActivity(HistoryDetailViewActvity.class, intent).setup().get().isFinishing());
    }
}
