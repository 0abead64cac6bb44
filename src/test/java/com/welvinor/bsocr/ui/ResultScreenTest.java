/*
 * Robolectric tests for the result screen for each certification outcome. The class also holds the
 * review and certify helpers that the other UI tests build on. review writes a small tag picture
 * and opens the review screen as picture mode would. certify presses Cert there and opens the
 * result screen the review started, so each call is one real round trip to the server stub. The
 * constant codes are ones the stub answers with set states, and the tests read the title, rows and
 * buttons for each.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class ResultScreenTest {
    /**
     * Codes the server stub answers as genuine, as genuine without a retailer, and as expired. Any
     * other 16-character code gets the fake state.
     */
    static final String GENUINE = "TAG4K7M2PQ8HX3WN";
    static final String NO_RETAILER = "TAG8XC3LU2ZD7EAS";
    static final String EXPIRED = "TAG2EX7PM4KQ1NW6";

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.agreedDevice("result-token");
        context = RuntimeEnvironment.getApplication();
    }

    /** The review screen as picture mode opens it, with the tag picture in .BS_S_TEMP/RANDOM.png. */
    static ReviewActivity review(String code) throws Exception {
        // The picture is 40 by 20 pixels. Other tests check that width after the picture is
        // uploaded.
        File dir = new File(Environment.getExternalStorageDirectory(), ".BS_S_TEMP");
        dir.mkdirs();
        File picture = new File(dir, "RANDOM.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The review screen reads the code and the picture path from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
                .putExtra("READ_VALUE_DATA", code)
                .putExtra("READ_VALUE_BITMAP_PATH", picture.getPath());
        // setup() runs the activity through create, start and resume, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
    }

    /** Certifies a code from the review screen and opens the result screen it asks for. */
    static ShowResultActivity certify(String code) throws Exception {
        review(code).findViewById(R.id.btnCert).performClick();
        Intent result = AppHost.nextStarted();
        // Cert must lead to the result screen. Any other started activity fails here, before it is
        // opened.
        assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
        return AppHost.open(result);
    }

    private static String text(ShowResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void genuineShowsCompanyAndHidesMissingRows() throws Exception {
        ShowResultActivity screen = certify(GENUINE);
        assertEquals(context.getString(R.string.result_state_success), text(screen, R.id.tv_verf_result_title));
        // The 16-character code is shown as two groups of eight.
        assertEquals("TAG4K7M2 PQ8HX3WN", text(screen, R.id.txtTagCode));
        assertEquals("Welvinor Foods", text(screen, R.id.txtCompany));
        assertEquals("Papa Recipes Olive Oil 500ml", text(screen, R.id.txtProduct));
        assertEquals("https://service.example/products/olive-oil", text(screen, R.id.txtCompanyURL));
        assertEquals("Green Market", text(screen, R.id.txt_distribution_company));

        ShowResultActivity noRetailer = certify(NO_RETAILER);
        // With no retailer in the answer its row is hidden while the company row stays.
        assertEquals(View.GONE, noRetailer.findViewById(R.id.ll_result_distribution_company).getVisibility());
        assertEquals(View.VISIBLE, noRetailer.findViewById(R.id.ll_result_company).getVisibility());

        noRetailer.findViewById(R.id.btnReTake).performClick();
        assertTrue(noRetailer.isFinishing());
        // Retake finishes the screen with finish_mode 1001 in its result.
        assertEquals(1001, shadowOf(noRetailer).getResultIntent().getIntExtra("finish_mode", 0));
    }

    @Test
    public void unknownCodeShowsFakeState() throws Exception {
        ShowResultActivity screen = certify("TAGZZZZZZZZZZZZZ");
        assertEquals(context.getString(R.string.result_state_fail), text(screen, R.id.tv_verf_result_title));
        // The fake state hides the earlier-checks block. Back finishes with the same finish_mode
        // 1001 that Retake sets.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_cert_history).getVisibility());
        screen.onBackPressed();
        assertEquals(1001, shadowOf(screen).getResultIntent().getIntExtra("finish_mode", 0));
    }

    @Test
    public void expiredTagShowsItsDate() throws Exception {
        ShowResultActivity screen = certify(EXPIRED);
        assertEquals(context.getString(R.string.result_state_exprired), text(screen, R.id.tv_verf_result_title));
        // The description carries the expiry date that the stub returns for this code.
        assertEquals("This tag expired on 2020/01/01.", text(screen, R.id.tv_verf_result_desc));
    }

    @Test
    public void overCertifiedShowsCountAndEarlierChecks() throws Exception {
        // Three earlier certifications make this fourth one the first over-certified result. Its
        // description counts 4.
        for (int i = 0; i < 3; i++) {
            certify(GENUINE).finish();
        }
        ShowResultActivity screen = certify(GENUINE);
        assertEquals(context.getString(R.string.result_state_over_cert), text(screen, R.id.tv_verf_result_title));
        assertEquals("This tag has been certified 4 times.", text(screen, R.id.tv_verf_result_desc));
        // The third earlier check is shown as a timestamp with a four-digit year, two-digit fields
        // and seconds.
        assertTrue(text(screen, R.id.txt_verf_history_03).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        for (int i = 0; i < 2; i++) {
            // Two more certifications make the next one the seventh. That one shows the many-over
            // state instead.
            certify(GENUINE).finish();
        }
        ShowResultActivity far = certify(GENUINE);
        assertEquals(context.getString(R.string.result_state_many_over_cert), text(far, R.id.tv_verf_result_title));

        far.findViewById(R.id.btnSendReport).performClick();
        Intent report = shadowOf(far).getNextStartedActivity();
        assertEquals(ReportAcitivity.class.getName(), report.getComponent().getClassName());
        // The report screen is started with WHERE_CALL 3002 from this state.
        assertEquals(3002, report.getIntExtra("WHERE_CALL", 0));
    }
}
