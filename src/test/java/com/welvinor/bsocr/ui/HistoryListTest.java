package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;

import com.welvinor.bsocr.paparecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.welvinor.bsocr.stubs.HostRunner;

@RunWith(HostRunner.class)
public class HistoryListTest {

    @Test
    public void emptyHistoryShowsNoRows() {
        HistoryList_Actvity activity = Robolectric.buildActivity(HistoryList_Actvity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_history_list)).getCount());
        assertEquals("Edit", ((Button) activity.findViewById(R.id.btnEdit)).getText().toString());
    }
}
