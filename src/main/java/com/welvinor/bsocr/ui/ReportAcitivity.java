/*
 * Collects a problem report about one saved scan result and sends it to the server. onCreate loads
 * the history row named by the caller into historyItem and then launches Report_TakePic_Activity
 * for a photo. onActivityResult either shows the returned picture and keeps the form open, or
 * copies a finish_mode code onto its own result and closes. submitReport checks network and
 * location, fills a ReportRequest from the form, historyItem and a location, and attaches PROD.png
 * from the .BS_S_TEMP folder on external storage when that file exists. The same PROD.png is
 * deleted in onDestroy, and the location service is stopped in onPause and restarted in onResume.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.imageloader.ImageLoader;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.https.request.ReportRequest;
import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.LocationService.BSLocationService;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.data.HistoryItem;
import com.welvinor.bsocr.ui.element.SoftKeyboardResizer;
import com.welvinor.bsocr.util.LocationUtils;
import com.welvinor.bsocr.util.NetworkUtils;
import com.welvinor.bsocr.util.PrefsStore;

import java.io.File;
import android.database.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ReportAcitivity extends BaseActivity {
    /**
     * Caller code from the WHERE_CALL extra, 3002 when absent; 3000 and 3001 make the report use
     * the stored history location and image, and onBackPressed maps each value to a finish_mode.
     */
    int whereCall;
    /**
     * Row id of the history entry, read as an int extra and widened to long; -1 when the extra is
     * missing.
     */
    private long selectListItem;
    /**
     * Set in onCreate only when the history query returns a row; submitReport and the branch for a
     * photo screen that returns without RESULT_OK both read its fields.
     */
    private HistoryItem historyItem;

    /**
     * Progress overlay shown while a report is being sent; hidden again when the network or
     * location check fails.
     */
    LinearLayout progressLayout;

    private RelativeLayout topArea;
    private LinearLayout contentsArea;
    private Button sendButton;

    private ImageView picPreview;
    /**
     * Path of the picture returned by the camera screen; reset to null when that screen returns
     * without RESULT_OK.
     */
    private String imagePath;

    EditText emailInput;
    EditText contactsInput;
    EditText descriptionInput;

    InputMethodManager inputMethodManager;

    /**
     * Whole-string match against the platform email pattern, so any extra text before or after the
     * address fails.
     */
    boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void setupBackButton() {
        ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new ReportDoneClickListener(this));
    }

    /**
     * Resets the shared coordinates to -1 before asking the user to turn location on; Cancel goes
     * to ReportDialogFinishFlagListener and OK to GpsSettingsListener.
     */
    private void showGpsDisabledDialog() {
        ApplicationClass.latitude = -1;
        ApplicationClass.longitude = -1;

        final AlertDialog.Builder gpsDisabledDialogBuilder = new AlertDialog.Builder(context);
        gpsDisabledDialogBuilder.setCancelable(false);
        gpsDisabledDialogBuilder.setMessage(R.string.gps_disable_msg);
        gpsDisabledDialogBuilder.setNegativeButton(context.getString(R.string.default_btn_cancel), new ReportDialogFinishFlagListener(this));
        gpsDisabledDialogBuilder.setPositiveButton(getString(R.string.default_btn_ok), new GpsSettingsListener(this));
        AlertDialog gpsDisabledAlert = gpsDisabledDialogBuilder.create();
        gpsDisabledAlert.show();
    }

    /**
     * Sends only when both network and location are available; each failed check hides the
     * progress overlay and shows its own dialog instead. Relies on historyItem having been loaded
     * in onCreate.
     */
    final void submitReport() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressLayout.setVisibility(View.GONE);
            final AlertDialog.Builder networkDisableDialogBuilder = new AlertDialog.Builder(this);
            networkDisableDialogBuilder.setCancelable(false);
            networkDisableDialogBuilder.setMessage(R.string.network_not_enable);
            networkDisableDialogBuilder.setPositiveButton(R.string.default_btn_ok, new DismissDialogListener(this));
            AlertDialog networkDisableAlert = networkDisableDialogBuilder.create();
            networkDisableAlert.show();
        } else if (!LocationUtils.isLocationEnabled(this)) {
            progressLayout.setVisibility(View.GONE);
            showGpsDisabledDialog();
        } else {
            // Shown before the request is built; this method does not hide it again on the sending
            // path.
            progressLayout.setVisibility(View.VISIBLE);

            // Request
            ReportRequest requestInfo = new ReportRequest();
            requestInfo.setPushToken(PrefsStore.getPushToken(this));
            requestInfo.setRandom(historyItem.resultNumber);
            requestInfo.setEmail(emailInput.getText().toString());
            requestInfo.setContact(contactsInput.getText().toString());
            requestInfo.setContent(descriptionInput.getText().toString());
            requestInfo.setImageUrl(historyItem.imageUrl);

            // Calls from the map or info screens report the stored history location
            if (whereCall == 3000 || whereCall == 3001) {
                requestInfo.setLatitude(historyItem.latitude);
                requestInfo.setLongitude(historyItem.longitude);
            } else {
                // Other callers send the latest global coordinates, which showGpsDisabledDialog
                // sets to -1.
                requestInfo.setLatitude(ApplicationClass.latitude);
                requestInfo.setLongitude(ApplicationClass.longitude);
            }

            // The photo is looked for under the fixed name PROD.png inside .BS_S_TEMP on external
            // storage.
            File sdCard = Environment.getExternalStorageDirectory();
            File targetFile = new File(sdCard, "/.BS_S_TEMP");
            // Short-circuit: mkdirs runs only when the folder is missing, and only its failure
            // leads to the toast, with no request sent.
            if (!targetFile.exists() && !targetFile.mkdirs()) {
                Logger.logDebug("HCI", "failed to create directory");
                Toast.makeText(this, "Not Found Picture File", Toast.LENGTH_SHORT).show();
            } else {
                File sendFile = new File(targetFile.getPath() + File.separator + "PROD.png");
                // Keyed by file name; when PROD.png does not exist the map stays empty and the
                // report is sent without a picture.
                HashMap<String, File> fileMap = new HashMap<String, File>();
                if (sendFile.exists()) {
                    fileMap.put(sendFile.getName(), sendFile);
                }
                // Also passes the device language code, for example "en", taken from the current
                // configuration locale.
                final com.welvinor.bsocr.https.api.ReportRequest request = new com.welvinor.bsocr.https.api.ReportRequest(requestInfo, getResources().getConfiguration().locale.getLanguage(),
                        fileMap,
                        new ReportCertResponseHandler(this));
                request.execute();
            }
        }
    }

    /**
     * Binds the form fields and buttons; the send button's listener is given this activity.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupBackButton();

        topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
        contentsArea = (LinearLayout) findViewById(R.id.ll_contents_area);

        emailInput = (EditText) findViewById(R.id.et_email);

        contactsInput = (EditText) findViewById(R.id.et_contacts);
        descriptionInput = (EditText) findViewById(R.id.et_report_desc);

        sendButton = (Button) findViewById(R.id.btnReportSend);
        picPreview = (ImageView) findViewById(R.id.iv_report_pic_preview);

        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

        sendButton.setOnClickListener(new ReportSubmitListener(this));
    }

    /**
     * isFinishActivity selects the OK button's listener: ReportDialogFinishListener when true,
     * ReportDialogNoFlagListener otherwise. The dialog is not cancelable, so the user must press
     * OK to dismiss it.
     */
    protected void showReportFailDialog(boolean isFinishActivity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.report_fail_msg));
        alertDialog.setCancelable(false);

        if (isFinishActivity == true) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.default_btn_ok), new ReportDialogFinishListener(this));
        } else {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.default_btn_ok), new ReportDialogNoFlagListener(this));
        }
        alertDialog.show();
    }

    /**
     * Starts the camera screen with request code 2000 and passes whereCall on so that screen maps
     * its own back press the same way; CLEAR_TOP with SINGLE_TOP reuses an instance already in the
     * task.
     */
    public void openTakePicture() {
        Intent intent = new Intent(this, Report_TakePic_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("WHERE_CALL", whereCall);
        startActivityForResult(intent, 2000);
    }

    /**
     * Relays child screen outcomes: a finish_mode of 2000, 2700 or 2800 (and 1001 or 1002 under
     * request 1000) is copied onto this activity's launch intent and returned with RESULT_OK, and
     * this screen closes as well. Any other mode, including the default 1001 under request 2000,
     * leaves the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logError("HCI", "onActivityResult >>> requestCode : " + requestCode + ", resultCode : " + resultCode);

        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        // The picture is decoded and shown before finish_mode is checked, so the
                        // preview is set even when this screen then closes.
                        imagePath = intent.getStringExtra("READ_VALUE_BITMAP_PATH");
                        Logger.logError("HCI", "mImagePath : " + imagePath);
                        if (imagePath != null && picPreview != null) {
                            picPreview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        }

                        // Example: a photo result with no finish_mode extra reads as 1001 and
                        // falls to default, so the form stays up. A camera-screen back press from
                        // caller 3000 sends 2700, and this screen finishes with 2700.
                        int finishMode = intent.getIntExtra("finish_mode", 1001);
                        switch (finishMode) {
                            case 2800:
                                Intent intent_retake = getIntent();
                                intent_retake.putExtra("finish_mode", 2800);
                                setResult(Activity.RESULT_OK, intent_retake);
                                finish();
                                break;
                            case 2000:
                                Intent intent_commit = getIntent();
                                intent_commit.putExtra("finish_mode", 2000);
                                setResult(Activity.RESULT_OK, intent_commit);
                                finish();
                                break;
                            case 2700:
                                Intent intent_cancel = getIntent();
                                intent_cancel.putExtra("finish_mode", 2700);
                                setResult(Activity.RESULT_OK, intent_cancel);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Without RESULT_OK no new picture is kept; callers 3000 and 3001 show the
                    // history image instead, fetched from the base URL plus its stored path.
                    imagePath = null;

                    if (whereCall == 3000 || whereCall == 3001) {
                        if (picPreview != null) {
                            new ImageLoader(this).display(AbstractRequest.getBaseUrl() + historyItem.imageUrl, 0, picPreview);
                        }
                    } else if (intent != null) {
                        // Only 2700, 2800 and 2000 close the screen here; any other mode leaves
                        // the form up with no picture.
                        int finishMode = intent.getIntExtra("finish_mode", 1001);
                        switch (finishMode) {
                            case 2700: {
                                Intent intent_cancel = getIntent();
                                intent_cancel.putExtra("finish_mode", 2700);
                                setResult(Activity.RESULT_OK, intent_cancel);
                                finish();
                                break;
                            }
                            case 2800: {
                                Intent intent_retake = getIntent();
                                intent_retake.putExtra("finish_mode", 2800);
                                setResult(Activity.RESULT_OK, intent_retake);
                                finish();
                                break;
                            }
                            case 2000: {
                                Intent intent_commit = getIntent();
                                intent_commit.putExtra("finish_mode", 2000);
                                setResult(Activity.RESULT_OK, intent_commit);
                                finish();
                                break;
                            }
                        }
                    }
                }
                break;
            // No call in this class starts request 1000; its results are still relayed by the same
            // finish_mode rule.
            case 1000:
                if (intent != null) {
                    int finishMode = intent.getIntExtra("finish_mode", 1001);
                    switch (finishMode) {
                        case 1001: {
                            Intent intent_retake = getIntent();
                            intent_retake.putExtra("finish_mode", 1001);
                            setResult(Activity.RESULT_OK, intent_retake);
                            finish();
                            break;
                        }
                        case 1002: {
                            Intent intent_retake = getIntent();
                            intent_retake.putExtra("finish_mode", 1002);
                            setResult(Activity.RESULT_OK, intent_retake);
                            finish();
                            break;
                        }
                        case 2000:
                            Intent intent_commit = getIntent();
                            intent_commit.putExtra("finish_mode", 2000);
                            setResult(Activity.RESULT_OK, intent_commit);
                            finish();
                            break;
                        case 2700:
                            Intent intent_cancel = getIntent();
                            intent_cancel.putExtra("finish_mode", 2700);
                            setResult(Activity.RESULT_OK, intent_cancel);
                            finish();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Always returns RESULT_OK, with a finish_mode chosen from whereCall: 3000 gives 2700, 3001
     * gives 2800 and 3002 gives 2000. Any other value adds no finish_mode extra.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (whereCall == 3000) {
            intent.putExtra("finish_mode", 2700);
        } else if (whereCall == 3001) {
            intent.putExtra("finish_mode", 2800);
        } else if(whereCall == 3002) {
            intent.putExtra("finish_mode", 2000);
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showGpsDisabledDialog builds its dialog with this shared context field, so it must be
        // set before any such dialog can appear.
        context = this;
        setContentView(R.layout.activity_report);

        Intent intent = getIntent();
        whereCall = intent.getIntExtra("WHERE_CALL", 3002);
        selectListItem = intent.getIntExtra("SELECT_LIST_ITEM", -1);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Reads one history row by selectListItem, looks each column up by name and decodes the
        // stored image blob into a bitmap for HistoryItem. When no row matches, historyItem stays
        // null.
        HistoryDbAdapter historyDb = new HistoryDbAdapter(this);
        try {
            historyDb.open();
            Cursor historyCursor = historyDb.getHistory(selectListItem);
            if (historyCursor.moveToFirst()) {
                int id = historyCursor.getInt(historyCursor.getColumnIndex("_id"));
                String imageURL = historyCursor.getString(historyCursor.getColumnIndex("image_url"));
                byte[] blob = historyCursor.getBlob(historyCursor.getColumnIndex("image_blob"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                int resultCase = historyCursor.getInt(historyCursor.getColumnIndex("result_case"));
                String resultNumber = historyCursor.getString(historyCursor.getColumnIndex("result_number"));
                long entryDate = historyCursor.getLong(historyCursor.getColumnIndex("date"));
                long expirationDate = historyCursor.getLong(historyCursor.getColumnIndex("expired_date"));
                double latitude = historyCursor.getDouble(historyCursor.getColumnIndex("lat"));
                double longitude = historyCursor.getDouble(historyCursor.getColumnIndex("lng"));
                historyItem = new HistoryItem(id, imageURL, bitmap, resultCase, resultNumber, entryDate, expirationDate, latitude, longitude);
            }
            historyCursor.close();
            historyDb.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Logger.logError("HCI", "isWhereCall : " + whereCall);
        SoftKeyboardResizer.assist(this);
        // The camera screen opens at once, and the user sees the form once that screen returns.
        openTakePicture();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the captured PROD.png when this screen is destroyed, so a later submitReport
        // cannot attach an old photo.
        File sdCard = Environment.getExternalStorageDirectory();
        File targetFile = new File(sdCard, "/.BS_S_TEMP");
        if (targetFile.exists()) {
            File sendFile = new File(targetFile.getPath() + File.separator + "PROD.png");
            if (sendFile.exists()) {
                sendFile.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopped on every pause; onResume starts it again only if LocationUtils finds it is not
        // running.
        Intent intent = new Intent(this, BSLocationService.class);
        stopService(intent);

        // Hides the keyboard for the window of each of the three fields.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contactsInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(descriptionInput.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!LocationUtils.isLocationServiceRunning(this)) {
            Intent intent = new Intent(this, BSLocationService.class);
            startService(intent);
        }
    }
}
