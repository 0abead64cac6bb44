/*
 * Camera screen that reads a tag by OCR and sends the read value for certification. onResume opens
 * the camera through CameraManager, directly when a surface already exists or else later in
 * surfaceCreated, and sizes the view finder from the camera. In video mode preview frames go to
 * previewCallback and a background RecognitionLoop runs while the static watching flag is set. In
 * still mode takePicture runs a PictureOcrTask on a frame. setReadData stores the read value and
 * Mat under lock, submitRecognition checks network, location and the remaining limit before
 * sending a CertificationRequest, and the review and result screens reply through
 * onActivityResult.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.VideoView;

import com.welvinor.bsocr.camera.CameraManager;
import com.welvinor.bsocr.camera.OcrTask;
import com.welvinor.bsocr.camera.PictureOcrTask;
import com.welvinor.bsocr.https.api.CertificationRequest;
import com.welvinor.bsocr.https.request.CertRequest;
import com.welvinor.bsocr.https.response.CertResponseData;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.LocationService.BSLocationService;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.element.ImageAlertDialog;
import com.welvinor.bsocr.ui.element.ViewFinderView;
import com.welvinor.bsocr.util.LocationUtils;
import com.welvinor.bsocr.util.NetworkUtils;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class TagReader_Main_Activity extends BaseActivity implements SurfaceHolder.Callback {

    static {
        // Runs once when the class loads. "jpgt" is loaded unconditionally; the OpenCV native
        // library is loaded by name only when OpenCVLoader.initDebug reports failure.
        System.loadLibrary("jpgt");
        if (!OpenCVLoader.initDebug()) {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
        }
    }

    ImageAlertDialog overlay;
	CameraManager cameraManager;
	/**
	 * True from surfaceCreated until surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;

    private RelativeLayout topArea;
	// Viewfinder view around the view finder
    ViewFinderView viewFinderView;

	// The VideoView that actually shows the camera preview.
    private VideoView previewView;
    private CheckBox flashCheckBox;

	// Screen width
	int screenWidth;

	// Screen height
	int screenHeight;
	
	// Read mode switch
	Switch readModeSwitch;
	
	// Still / video mode check boxes
	CheckBox pictureCheckBox;
	CheckBox videoCheckBox;
	
	/**
	 * Chooses the capture path. When true, preview frames go to previewCallback, the view finder
	 * follows the preview size and onResume starts RecognitionLoop. When false, the preview runs
	 * with no frame callback and the view finder follows the picture size.
	 */
	boolean videoMode = false;
	
    boolean initialized = false;
    
	// A screen capture button on which the OCR
	ImageButton takePictureButton;

	// Process screen when the process is running
	// It is displayed
	LinearLayout progressLayout;

	// Auto-focus callback
	Camera.AutoFocusCallback autoFocusCallback = new TagReaderAutoFocusCallback(this);
	
	/**
	 * Message 0 is sent at once in onResume and with a 5000 ms delay in resumePreview;
	 * releaseCamera and resumePreview remove it.
	 */
	Handler handler = new RecognizeTimeoutHandler(this);
	// Take picture callback
	Camera.PictureCallback pictureCallback = new TagReaderPictureCallback(this);


    private PictureOcrTask takePictureTask;
	// Value read from the tag
    String readValue;
	/**
	 * Set to the current time in onResume, when watching starts in video mode.
	 */
	long startTime = 0;

    /**
     * Owned by this activity. setReadData releases the previous Mat before storing a clone of the
     * new one.
     */
    Mat recognizedMat;

    /**
     * addWatchedItem appends to it under lock; getWatchCount reads its size without the lock.
     */
    ArrayList watchList = new ArrayList();
	
	// Lock guarding watchList and the read data
	Object lock = new Object();
	
	OcrTask reader = null;
	OcrTask secondReader = null;

	// Callback received every time a preview frame is
	// displayed
	Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);
	
	Handler timerHandler = new PreviewModeHandler(this);
	
	// Time of the last back press, for press-twice-to-exit
	private long lastBackPressTime = 0;
	
	// Whether watching in video mode is running
	static boolean watching = false;

	/** 
	 * Init camera class
	 */
	private void initCamera(SurfaceHolder holder) {
		Logger.logError("HCI", "initCamera");
		try {
			// The preview gets previewCallback only in video mode, so still mode shows the preview
			// without per-frame delivery. Autofocus is requested only after the preview has
			// started.
			cameraManager.openCamera(holder);
			if (this.videoMode) {
				cameraManager.startPreview(this.previewCallback);
			} else {
				cameraManager.startPreview(null);
			}

			cameraManager.autoFocus(this.autoFocusCallback);
		} catch (IOException | RuntimeException e) {
			// A camera that did not start is let go, so callers find none rather than a dead one.
			Logger.logError("HCI", "initCamera : " + e.getMessage());
			cameraManager.release();
		}
	}

	/**
	 * Start the OCR task for a captured frame
	 */
	void takePicture(byte[] src, int srcWidth, int srcHeight) {
		Logger.logError("HCI", "callTakePictureTask in ");
		// Returns at once while an earlier task is still running, so a frame that arrives mid-OCR
		// is dropped rather than queued.
		if (this.takePictureTask != null && this.takePictureTask.isRunning) {
			return;
		}
		this.takePictureTask = null;
        // A new task is built for every accepted frame; the finished one is not reused.
        this.takePictureTask = new PictureOcrTask(this, srcWidth, srcHeight);
        this.takePictureTask.execute(src);
    }


	final void showProgressOnUi(boolean b) {
        // Posts to the UI thread, so callers on other threads can toggle the progress controls
        // through ControlsVisibilityRunnable.
        runOnUiThread(new ControlsVisibilityRunnable(this, b));
	}


	/**
	 * Bind navigation buttons
	 */
	private void bindNavButtons() {
		ImageButton naviButton = (ImageButton) this.findViewById(R.id.btnNavi);
		naviButton.setOnClickListener(new TagReaderNaviClickListener(this));

		ImageButton historyButton = (ImageButton) this.findViewById(R.id.btnHistory);
		historyButton.setOnClickListener(new TagReaderHistoryClickListener(this));
	}

    @Override
    protected void initViews() {
        super.initViews();

        this.bindNavButtons();

        // showGpsDisabledDialog builds its dialog from this context field.
        this.context = this;

        this.topArea = (RelativeLayout) this.findViewById(R.id.ll_top_area);
        this.previewView = (VideoView)this.findViewById(R.id.vv_preview);
        this.takePictureButton = (ImageButton) this.findViewById(R.id.btnTakePicture);
        this.viewFinderView = (ViewFinderView) this.findViewById(R.id.vf_picture_guide);

        // The processing display layout, gone in normal situations
		this.progressLayout = (LinearLayout) this.findViewById(R.id.ll_progress);

		// flash switch
		this.flashCheckBox = (CheckBox) this.findViewById(R.id.ckb_FlashSwitch);


		// Read mode switch buttons
		this.readModeSwitch = (Switch)this.findViewById(R.id.swt_readMode);
		
		// Read mode select box
		this.pictureCheckBox = (CheckBox)this.findViewById(R.id.chk_picture);
        this.videoCheckBox = (CheckBox)this.findViewById(R.id.chk_video);
		this.readModeSwitch.setOnCheckedChangeListener(new ModeToggleListener(this));
		
		this.progressLayout.setVisibility(View.GONE);

		TakePictureClickListener ocrButtonClickListener = new TakePictureClickListener(this);
		this.takePictureButton.setOnClickListener(ocrButtonClickListener);

		// Screen information
		Resources resources = this.getApplicationContext().getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		
		// Application display metrics give the display size in pixels. The view finder is first
		// framed from the screen alone and is reframed with the camera size in onResume or
		// surfaceCreated.
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;

		this.viewFinderView.updateFrame(screenWidth, screenHeight);

		// Flash switch processing
		this.flashCheckBox.setOnCheckedChangeListener(new FlashToggleListener(this));

		LinearLayout rl_center_area = (LinearLayout)this.findViewById(R.id.rl_center_area);
		// Touches on the centre area go to ScreenTouchListener.
		rl_center_area.setOnTouchListener(new ScreenTouchListener(this));
    }

    public void openResultScreen(long rowItem, CertResponseData result) {
		Intent intent = new Intent(this, ShowResultActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings back an instance already in the task instead of
        // stacking another. Request code 1000 routes the reply to onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("RESULT_DATA", result);
		intent.putExtra("SELECT_LIST_ITEM", rowItem);
        this.startActivityForResult(intent, 1000);
    }

    public void addWatchedItem(String watchItem) {
		// The size is logged outside the lock, so it may be stale by the time the add runs.
		Logger.logError("HCI_isWatching", " isWatching true " + this.watchList.size());
		
		synchronized (this.lock) {
			if(this.watchList != null)	this.watchList.add(watchItem);
		}
    }
    
    public void openReviewScreen(String _readValue, String displayImagePath) {
            // Re-enables the capture button on the UI thread before launching. The flags and
            // request code 1000 match openResultScreen, so both screens reply through the same
            // branch of onActivityResult.
            runOnUiThread(new EnableButtonRunnable(this));
			Intent intent = new Intent(this, ReviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("READ_VALUE_DATA", _readValue);
			intent.putExtra("READ_VALUE_BITMAP_PATH", displayImagePath);
			this.startActivityForResult(intent, 1000);
    }

    /**
     * Runs under lock. Any earlier mat is dropped first. recognizedMat ends null unless m is
     * non-null and m.total() is positive.
     */
    public void setReadData(String readValue, Mat m) {
		synchronized (this.lock) {
			Logger.logInfo("HCI", "setReadData : " + (m != null ? m.cols() : 0));
			
			this.readValue = readValue;
			if(this.recognizedMat != null) {
				Logger.logError("HCI", "m_Reconize_Mat.release() 1");
				this.recognizedMat.release();
				this.recognizedMat = null;
			}
			
			if(m != null && m.total() > 0) {
				// Takes ownership of the caller's Mat: m is cloned and then released, so the
				// caller must not use it afterwards. If m.total() is 0, m is neither cloned nor
				// released and recognizedMat stays null.
				this.recognizedMat = m.clone();
				m.release();
			}
			
			Logger.logInfo("HCI", "m_Reconize_Mat = null; 2");
		}
    }
    
    public void setProgressVisible(boolean v) {
		// The capture button is disabled while progress shows, so no second capture can start from
		// it.
		if (v) {
			// show progress
			this.takePictureButton.setEnabled(false);
			this.progressLayout.setVisibility(View.VISIBLE);
		} else {
			// hide progress
			this.takePictureButton.setEnabled(true);
			this.progressLayout.setVisibility(View.GONE);
		}
	}

    public boolean isWatching() {
        return watching;
    }

    public int getWatchCount() {
        // Read without the lock that guards additions.
        return this.watchList.size();
    }

    /**
	 * Enable the header bar and capture controls
	 */
	private void enableControls() {
		ImageButton naviButton = (ImageButton) this.findViewById(R.id.btnNavi);
		naviButton.setEnabled(true);
		
		ImageButton historyButton = (ImageButton) this.findViewById(R.id.btnHistory);
		historyButton.setEnabled(true);
		
		this.readModeSwitch.setEnabled(true);
		
		// The capture button is enabled only when the mode switch is checked; otherwise its
		// enabled state is left as it was.
		if(this.readModeSwitch.isChecked() == true) {
			this.takePictureButton.setEnabled(true);
		}
		
		this.topArea.setBackgroundColor(this.getResources().getColor(R.color.common_title_bg));
		this.readModeSwitch.setTrackResource(R.drawable.mode_select_swich_bg);
		this.takePictureButton
				.setBackgroundResource(R.drawable.common_brown_btn_selector);
	}

    public void submitRecognition() {
        // Checks run in this order: network, then location, then limit. Each early exit hides
        // progress first and posts its own alert.
        boolean connectedNetwork = NetworkUtils.isNetworkAvailable(this);

        if (!connectedNetwork) {
            showProgressOnUi(false);
            runOnUiThread(new TagReaderNetworkAlertTask(this));
            return;
        }

        boolean locationEnabled = LocationUtils.isLocationEnabled(this);

        if (!locationEnabled) {
            showProgressOnUi(false);
            // onGpsUnavailable also resets the stored coordinates to -1.0 before posting the
            // alert.
            this.onGpsUnavailable();
            return;
        }

        int limitCount = PrefsStore.getLimitCount(this);

        Logger.logInfo("HCI", "Limit Count : " + limitCount);

        // A registered admin passes whatever the limit. Otherwise limitCount must be above 0; e.g.
        // unregistered with a limit of 0 shows the limit alert and sends nothing.
        if (PrefsStore.isAdminRegistered(this) || limitCount > 0) {

            CertRequest reqData = new CertRequest();
            reqData.setPushToken(PrefsStore.getPushToken(this));
            reqData.setRandom(this.readValue);
            reqData.setMode("V");

            // Coordinates come from the ApplicationClass statics. They are -1.0 when a location
            // check has failed.
            reqData.setLatitude(ApplicationClass.latitude);
            reqData.setLongitude(ApplicationClass.longitude);

            File dir = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");

            // If the directory is missing and cannot be made, the method returns without sending
            // and without hiding progress.
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.logDebug("HCI", "failed to create directory");
                return;
            }

            // RANDOM.png is sent under its file name as key. Its path also goes to
            // CertRequestHandler as recoPath.
            File randomImage = new File(dir.getPath() + File.separator + "RANDOM.png");
            HashMap<String, File> file = new HashMap<>();
            file.put(randomImage.getName(), randomImage);
            String recoPath = randomImage.getPath();

            // The language code of the current locale is sent with the request.
            String language = this.getResources().getConfiguration().locale.getLanguage();

            new CertificationRequest(reqData, language, file, new CertRequestHandler(this, recoPath)).execute();

        } else {

            runOnUiThread(new TagReaderCertLimitTask(this));

        }

    }

	/**
	 * Removes the three fixed temp files in .BS_S_TEMP, among them the RANDOM.png that
	 * submitRecognition sends. onResume calls it only when location is enabled.
	 */
	private void deleteTempImages() {
		File dir = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");
		
		File temp_img = new File(dir.getPath() + File.separator + "temp_view_rrandom.png");
		if(temp_img != null && temp_img.exists()) {
			temp_img.delete();
		}
		temp_img = new File(dir.getPath() + File.separator + "RANDOM.png");
		if(temp_img != null && temp_img.exists()) {
			temp_img.delete();
		}
		temp_img = new File(dir.getPath() + File.separator + "PROD.png");
		if(temp_img != null && temp_img.exists()) {
			temp_img.delete();
		}
	}

	/**
	 * Release the camera
	 */
	private void releaseCamera() {
		// Pending message 0 is dropped before the preview stops and the camera is released.
		this.handler.removeMessages(0);
		this.cameraManager.stopPreview();
		this.cameraManager.release();
	}
	// Release memory
	final void collectGarbage() {
		try {
			this.finalize();
			System.gc();
			System.runFinalization();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void onGpsUnavailable() {
		// The coordinates are reset before the alert, so later requests carry -1.0 until a fix is
		// stored. The alert is posted to the UI thread.
		ApplicationClass.latitude = -1.0;
		ApplicationClass.longitude = -1.0;
		runOnUiThread(new TagReaderGpsDisableTask(this));
	}

	private void showGpsDisabledDialog() {
		ApplicationClass.latitude = -1.0;
		ApplicationClass.longitude = -1.0;

		AlertDialog.Builder gpsDisableDialog = new AlertDialog.Builder(this.context);
		// Not cancelable, so the dialog stays up until one of its two buttons is pressed.
		gpsDisableDialog.setCancelable(false);
		gpsDisableDialog.setMessage(R.string.gps_disable_msg);
		gpsDisableDialog.setNegativeButton(this.context.getString(R.string.default_btn_cancel), new FinishOnClickListener(this));
		gpsDisableDialog.setPositiveButton(this.getString(R.string.default_btn_ok), new GpsSettingsListener(this));
		AlertDialog alert = gpsDisableDialog.create();
		alert.show();
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled. A missing finish_mode defaults to 1001, which does
        // nothing.
        switch (requestCode) {
            case 1000 : {
                if (data != null) {

					int finish_mode = data.getIntExtra("finish_mode", 1001);

					switch (finish_mode) {
						// With 1002, this activity puts 1002 into its own launch intent, returns
						// that intent as RESULT_OK and finishes. The mode thereby passes on to
						// whatever started this screen.
						case 1002 : {
							Intent intent = this.getIntent();
							intent.putExtra("finish_mode", 1002);

							setResult(RESULT_OK, intent);
							this.finish();
							break;
						}
						default : {
							break;
						}
					}
				}
                break;
            }
            default : {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2000 ms after the last recorded one, shows a
        // toast and records its time. For example, presses at 0 ms and 1500 ms exit the screen,
        // while a press at 2500 ms only shows the toast again.
        if (System.currentTimeMillis() > this.lastBackPressTime + 2000) {
            this.lastBackPressTime = System.currentTimeMillis();
            
            Toast.makeText(this.getBaseContext(), R.string.backpress_finish_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (System.currentTimeMillis() <= this.lastBackPressTime + 2000) {
            this.finish();
        }

    }

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_tagreader_main);
		this.cameraManager = new CameraManager(this);
		// Reset so the first onResume registers the surface callback instead of opening the
		// camera.
		this.hasSurface = false;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the location service if it is still running.
        if (LocationUtils.isLocationServiceRunning(this)) {
            Intent intent = new Intent(this, BSLocationService.class);
            this.stopService(intent);
        }
    }

    
    @Override
	protected void onPause() {
		super.onPause();
        
        // Clears the same window flag that onResume adds.
        this.getWindow().clearFlags(128);
		// Stop the preview and release the camera
		this.releaseCamera();
		// In video mode the static watching flag is cleared, so isWatching reports false after a
		// pause.
		if(this.videoMode == true) {
			watching = false;
		}
		
		if (LocationUtils.isLocationServiceRunning(this)) {
			Intent intent = new Intent(this, BSLocationService.class);
			this.stopService(intent);
		}
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		// Controls are re-enabled first, before the camera is touched.
		this.enableControls();
		this.getWindow().addFlags(128);
		// Surface holder of the preview
		SurfaceHolder surfaceHolder = previewView.getHolder();
        
		Logger.logVerbose("HCI_surface", "hasSurface : " + this.hasSurface);
		// Check whether the surface already exists
		if (this.hasSurface) {
			// Open the camera device and re-initialize
			this.initCamera(surfaceHolder);

			// Video mode reads frames from the preview, and still mode reads them from the
			// picture. The view finder is sized from whichever one is used, as in surfaceCreated
			// only when initCamera actually produced a camera.
			if(this.cameraManager.getCamera() != null) {
				if(this.videoMode) {
						Camera.Size size = this.cameraManager.getCamera().getParameters().getPreviewSize();
						Logger.logError("HCI", videoMode + " _ " + size.width + " X " + size.height);
						
						viewFinderView.updateFrame(screenWidth, screenHeight, size.width, size.height);
				} else {
					Camera.Size size = this.cameraManager.getCamera().getParameters().getPictureSize();
					Logger.logError("HCI", videoMode + " _ " + size.width + " X " + size.height);
					
					viewFinderView.updateFrame(screenWidth, screenHeight, size.width, size.height);
				}
			}
			
			// Flash check
			if (flashCheckBox != null) {
				if(this.flashCheckBox.isChecked()) {
					// Turn on the flash
					this.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {
					// Turn off the flash
					this.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			}
		} else {
			// The corresponding surface does not exist
			// Add a screen callback
			surfaceHolder.addCallback(this);
			// The push-buffers surface type is set only on releases older than Honeycomb.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}

		// Send an empty message to the handler right away
		if(this.cameraManager != null) {
			// Message 0 goes out immediately on each resume.
			this.handler.sendEmptyMessage(0);
		}
		
        // Without location, progress is hidden and the dialog is shown. In that case the location
        // service, the temp cleanup and the recognition loop are all skipped.
        if (!LocationUtils.isLocationEnabled(this)) {
            progressLayout.setVisibility(View.GONE);
            this.showGpsDisabledDialog();
        } else {
			if (!LocationUtils.isLocationServiceRunning(this)) {
				Intent intent = new Intent(this, BSLocationService.class);
				this.startService(intent);
			}
			
			// Delete the temporary images
			this.deleteTempImages();
			
			// Periodically capture images
			if(this.videoMode == true) {
				// The flag and start time are set before the thread starts.
				watching = true;
				startTime = System.currentTimeMillis();
				
				new Thread(new RecognitionLoop(this)).start();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only logs; size changes do not reconfigure the camera.
		Logger.logError("HCI_surface", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.logError("HCI_surface", "surfaceCreated");
		// The guard keeps a repeated callback from opening the camera a second time while
		// hasSurface is still true.
		if (!this.hasSurface) {
			this.initCamera(holder);
            // The view finder is reframed only when initCamera produced a camera.
            if(this.cameraManager != null && this.cameraManager.getCamera() != null) {
				if(this.videoMode) {
					Camera.Size size = this.cameraManager.getCamera().getParameters().getPreviewSize();
					Logger.logError("HCI", videoMode + " _ " + size.width + " X " + size.height);
					
					viewFinderView.updateFrame(screenWidth, screenHeight, size.width, size.height);	
				} else {
					Camera.Size size = this.cameraManager.getCamera().getParameters().getPictureSize();
					Logger.logError("HCI", videoMode + " _ " + size.width + " X " + size.height);
					
					viewFinderView.updateFrame(screenWidth, screenHeight, size.width, size.height);
				}
            }
            
			this.cameraManager.autoFocus(this.autoFocusCallback);
			
			// Flash check
			if (flashCheckBox != null) {
				if(this.flashCheckBox.isChecked()) {
					// Turn on the flash
					this.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {
					// Turn off the flash
					this.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			}

			// Set last, so the next onResume opens the camera directly.
			this.hasSurface = true;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.logError("HCI_surface", "surfaceDestroyed");
		// Cleared so the next onResume waits for a new surface before opening the camera.
		this.hasSurface = false;
	}

	public void resumePreview(){
        // Shows the read-fail toast on the UI thread, then restarts the preview in the current
        // mode.
        runOnUiThread(new ReadFailToastRunnable(this));
        if (this.cameraManager != null){
            if(this.videoMode) {
                this.cameraManager.startPreview(this.previewCallback);
            } else {
                this.cameraManager.startPreview(null);
            }
            
            // Any pending message 0 is removed before a new one is queued 5000 ms later.
            this.handler.removeMessages(0);
    		this.handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

   
}
