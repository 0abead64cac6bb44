/*
 * Robolectric tests for the correction screen that the review screen opens through its Modify
 * button. Every test starts from the same state. setUp registers the device, opens the review
 * screen for a code whose first letter is wrong, taps Modify and opens the activity that tap
 * started. The helpers drive a correction by tapping a position, waiting for the on-screen
 * keyboard, pressing a key and OK, then waiting for the keyboard to hide. The tests check three
 * things: a corrected code reaches the server and the result screen, Cancel puts back the letter,
 * and a third correction asks before resetting.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(HostRunner.class)
public class ModifyTest {
    /**
     * BOXES and CHARS are parallel arrays, so index i in each names the same code position. BOXES
     * are tapped to select a position, and CHARS hold its shown letter and checked state. Only
     * four positions are listed, so the box argument of the helpers must be 0 to 3.
     */
    private static final int[] BOXES = {R.id.ll_result_num01, R.id.ll_result_num02, R.id.ll_result_num03, R.id.ll_result_num04};
    private static final int[] CHARS = {R.id.cb_result_num01, R.id.cb_result_num02, R.id.cb_result_num03, R.id.cb_result_num04};

    private TagServer server;
    private Review_ModifyActivity modify;

    @Before
    public void setUp() throws Exception {
        server = AppHost.agreedDevice("modify-token");
        // The code differs from ResultScreenTest.GENUINE only in its first letter, X instead of T.
        // Correcting position 0 to T therefore turns it into the genuine code.
        ReviewActivity review = ResultScreenTest.review("XAG4K7M2PQ8HX3WN");
        review.findViewById(R.id.btnModify).performClick();
        modify = AppHost.open(shadowOf(review).getNextStartedActivity());
    }

    private void correct(int box, String key) {
        modify.findViewById(BOXES[box]).performClick();
        // The key is only tapped once the keyboard is visible. Waiting for GONE after OK makes the
        // next correction start from a closed keyboard.
        AppHost.runUntil(() -> modify.keyboardLayout.getVisibility() == View.VISIBLE);
        modify.findViewById(keyId(key)).performClick();
        modify.findViewById(R.id.btn_keyfunc_ok).performClick();
        AppHost.runUntil(() -> modify.keyboardLayout.getVisibility() == View.GONE);
    }

    private int keyId(String key) {
        // Builds a view id from the key's name, so "T" looks up btn_char_t. getIdentifier returns
        // 0 for an unknown name, and the later click would then fail on a null view.
        return modify.getResources().getIdentifier("btn_char_" + key.toLowerCase(), "id", modify.getPackageName());
    }

    private String box(int box) {
        return ((CheckBox) modify.findViewById(CHARS[box])).getText().toString();
    }

    @Test
    public void correctedTextIsCertified() throws Exception {
        // The tutorial overlay shows on a first visit, so the test waits for it to hide before
        // tapping any position.
        assertTrue(AppHost.runUntil(() -> modify.findViewById(R.id.ll_modify_tutorial).getVisibility() == View.GONE));
        correct(0, "T");
        assertEquals("T", box(0));
        // A corrected position is marked by checking its box, besides showing the new letter.
        assertTrue(((CheckBox) modify.findViewById(CHARS[0])).isChecked());

        modify.findViewById(R.id.btnCert).performClick();
        Intent result = AppHost.nextStarted();
        assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
        // The server received the genuine code, so the X to T correction was applied to the code
        // that was sent.
        assertEquals(ResultScreenTest.GENUINE, server.certifications.get(0).getString("random"));
        ShowResultActivity screen = AppHost.open(result);
        // The result screen splits the 16 characters into two groups of eight with a space.
        assertEquals("TAG4K7M2 PQ8HX3WN", ((android.widget.TextView) screen.findViewById(R.id.txtTagCode)).getText().toString());
    }

    @Test
    public void cancelRestoresTheCharacter() {
        // Position 1 of the opened code is 'A'. The test types Z there and then cancels instead of
        // pressing OK.
        modify.findViewById(BOXES[1]).performClick();
        AppHost.runUntil(() -> modify.keyboardLayout.getVisibility() == View.VISIBLE);
        modify.findViewById(keyId("Z")).performClick();
        assertEquals("Z", box(1));
        modify.findViewById(R.id.btn_keyfunc_cancel).performClick();
        // Cancel puts back the letter from before the key press and leaves the box unchecked.
        assertEquals("A", box(1));
        assertFalse(((CheckBox) modify.findViewById(CHARS[1])).isChecked());
    }

    @Test
    public void thirdCorrectionAsksToReset() {
        // After two corrections, selecting a third position opens a confirmation dialog instead of
        // the keyboard.
        correct(0, "T");
        correct(1, "Z");
        modify.findViewById(BOXES[2]).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(modify.getString(R.string.modify_third_modify_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.runUntil(() -> !dialog.isShowing());
        // The negative button clears the selection, so selectedIndex is -1, and keeps the earlier
        // corrections: position 0 is still T.
        assertEquals(-1, modify.selectedIndex);
        assertEquals("T", box(0));

        modify.findViewById(BOXES[3]).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button resets every position to the opened code: 0 returns to X and 1 to A.
        // Focus moves back to the first position.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> !again.isShowing());
        assertEquals("X", box(0));
        assertEquals("A", box(1));
        assertEquals(0, modify.focusIndex);
    }

    @Test
    public void tutorialShowsOnlyOnFirstVisit() throws Exception {
        assertEquals(View.VISIBLE, modify.findViewById(R.id.ll_modify_tutorial).getVisibility());
        // A copy of the same intent opens the screen a second time. The first opening has already
        // made the tutorial stay hidden.
        Intent again = new Intent(modify.getIntent());
        Review_ModifyActivity second = Robolectric.buildActivity(Review_ModifyActivity.class, again).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.ll_modify_tutorial).getVisibility());
    }
}
