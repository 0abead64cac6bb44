/*
 * Opens and configures the first back camera for a portrait preview. openCamera must run first: it
 * saves the holder, opens the camera, measures the screen once and calls configureParameters,
 * which picks the fps range, preview size and picture size from that screen size. startPreview,
 * autoFocus, setFlashMode, stopPreview and release do nothing while the camera is null, while
 * setPreviewCallback reopens the camera on the saved holder after a release.
 */
package com.welvinor.bsocr.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.welvinor.bsocr.log.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraManager {
	/**
	 * findBestPictureSize returns a supported size equal to this pair at once, before any ratio
	 * matching.
	 */
	private static int targetWidth = 1920;
	private static int targetHeight = 1080;

	private Camera camera = null;
	private SurfaceHolder previewHolder = null;
	private boolean previewing;
	private Point screenSize;
	public Point previewSize;
	public Point pictureSize;	
	private boolean displayInitialized = false;

    public Context context = null;

	public CameraManager(Context origin) {
		context = origin;
	}

	/**
	 * The first pass keeps sizes whose width/height ratio is within 0.05 of the target and takes
	 * the one with height nearest the target height; e.g. for 1920x1080 (1.778), 1280x720 is kept
	 * and 1600x1200 (1.333) is skipped. If nothing passes, the second pass scans all sizes, taking
	 * a nearer height, and also takes any size whose width is nearer than the last taken one,
	 * because the bound is reset. A null list gives null.
	 */
	private static Size findBestPreviewSize(List<Size> previews, int width, int height) {
		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		double targetRatio = (double) width / height;
		if (previews == null)
			return null;

		for (Size size : previews) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > 0.05)
				continue;
			if (Math.abs(size.height - height) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - height);
			}
		}

		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			int mindiff2 = -1;
			for (Size size : previews) {
				if (mindiff2 != -1) {
					if (Math.abs(size.width - width) < mindiff2) {
						minDiff = Double.MAX_VALUE;
					}
				}
				if (Math.abs(size.height - height) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
					mindiff2 = Math.abs(size.width - width);
				}
			}
		}
    Logger.logError("HCI", "Result = " + optimalSize.width + "X" + optimalSize.height);
		return optimalSize;
	}

	/**
	 * Scans first for exactly targetWidth x targetHeight and returns it; otherwise runs the same
	 * two passes as findBestPreviewSize.
	 */
	private static Size findBestPictureSize(List<Size> previews, int width, int height) {
		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		double targetRatio = (double) width / height;

		if (previews != null) {
			// An exact match of the target size wins immediately
			Iterator<Size> ii = previews.iterator();
			while (ii.hasNext()) {
				Size size2 = ii.next();
				if (size2.width == CameraManager.targetWidth && size2.height == CameraManager.targetHeight) {
					Logger.logError("HCI", "Supported >> Pic Size : " + size2.width + " X " + size2.height);
					optimalSize = size2;
					return optimalSize;
				}
			}
		} else
			return null;

		for (Size size : previews) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > 0.05)
				continue;
			if (Math.abs(size.height - height) < minDiff) {
				optimalSize = size;
				Logger.logError("HCI", size.width + " X " + size.height);
				minDiff = Math.abs(size.height - height);
			}
		}

		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			int mindiff2 = -1;
			for (Size size : previews) {
				if (mindiff2 != -1) {
					if (Math.abs(size.width - width) < mindiff2) {
						minDiff = Double.MAX_VALUE;
					}
				}
				if (Math.abs(size.height - height) < minDiff) {
					optimalSize = size;
					Logger.logError("HCI", size.width + " X " + size.height);
					minDiff = Math.abs(size.height - height);
					mindiff2 = Math.abs(size.width - width);
				}
			}
		}

    Logger.logError("HCI", "Not supported >> " + optimalSize.width + "X" + optimalSize.height);
		return optimalSize;
	}

	/**
	 * Returns the id of the first back-facing camera, or -1 if there is none.
	 */
	private int findBackCameraId() {
		int result = -1;
		int cameraCount = Camera.getNumberOfCameras();

		for (int i = 0; i < cameraCount; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				result = i;
				break;
			}
		}

		return result;
	}

	@SuppressLint("NewApi")
    private Point getScreenSize() {
		// Measured once and kept. The Point holds height in x and width in y, so in portrait the
		// longer side is x and serves as the width target for the size searches.
		if (screenSize == null) {
				// When a navigation bar or similar is present, its height is added to the screen height
				boolean _bottomOthersExist = false;
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				if (Build.VERSION.SDK_INT >= 17) {
					WindowManager windowManager = ((Activity) context).getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					DisplayMetrics realMetrics = new DisplayMetrics();
					display.getRealMetrics(realMetrics);
					int realHeight = realMetrics.heightPixels;
					int realWidth = realMetrics.widthPixels;

					DisplayMetrics displayMetrics = new DisplayMetrics();
					display.getMetrics(displayMetrics);
					int displayHeight = displayMetrics.heightPixels;
					int displayWidth = displayMetrics.widthPixels;

					// From API 17, bars are taken as present when the real display is larger than
					// the app's display area in either dimension.
					_bottomOthersExist = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
				} else {
					boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
					boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
					// Before API 17, having neither a hardware menu key nor a back key is taken to
					// mean on-screen buttons.
					_bottomOthersExist = !hasMenuKey && !hasBackKey;
				}
				if (!_bottomOthersExist) {
					screenSize = new Point(dm.heightPixels, dm.widthPixels);
				} else {
					Resources resources = context.getResources();
					// Adds the system navigation bar height when that resource exists, else
					// nothing; e.g. 1794 + 126 gives 1920.
					int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
					int height = 0;
					if (resourceId > 0) {
						height = resources.getDimensionPixelSize(resourceId);
					}
					int dmHeight = dm.heightPixels;
					int dmWidth = dm.widthPixels;
					dmHeight = dmHeight + height;
					screenSize = new Point(dmHeight, dmWidth);
				}


		}
		return screenSize;
	}

	public Camera getCamera() {
		return camera;
	}

		
	/**
	 * The camera must be open and getScreenSize must have run, since screenSize is read without a
	 * check.
	 */
	public void configureParameters(int displayRotation) {
		Camera.Parameters parameters = camera.getParameters();
		
	    List<int[]> fpsRanges = camera.getParameters().getSupportedPreviewFpsRange();
	    int[] selectedFpsRange = null;
	    // Keep the current range only while it is not lower than the next one in either bound
	    for (int i = 0; i < fpsRanges.size(); i++) {
	        int[] temp = fpsRanges.get(i);
	        if (selectedFpsRange == null) {
	            selectedFpsRange = temp;
	            continue;
	        }
	        // E.g. ranges [15,15], [15,30], [30,30] end on [30,30]; a later [7,30] would not
	        // replace it, as 30 >= 7 and 30 >= 30.
	        if (selectedFpsRange[0] >= temp[0] && selectedFpsRange[1] >= temp[1])
	            continue;

	        selectedFpsRange = temp;
	    }
	    parameters.setPreviewFpsRange(selectedFpsRange[0], selectedFpsRange[1]);

		List<Size> sizes = parameters.getSupportedPreviewSizes();
		List<Size> pictureSizes = parameters.getSupportedPictureSizes();
		Size optimalSize = findBestPreviewSize(sizes, screenSize.x, screenSize.y);
		Camera.Size bestPictureSize = findBestPictureSize(pictureSizes, screenSize.x, screenSize.y);

		previewSize = new Point(optimalSize.width, optimalSize.height);
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		parameters.setPreviewFormat(ImageFormat.NV21);

		pictureSize = new Point(bestPictureSize.width, bestPictureSize.height);
		parameters.setPictureSize(pictureSize.x, pictureSize.y);

		parameters.set("orientation", "portrait");
		parameters.setJpegQuality(100);

		camera.setParameters(parameters);
	}	

	/**
	 * Logs each supported picture size, then applies the nearest one found by the preview-size
	 * search, so the exact 1920x1080 shortcut does not apply here; the camera must be open.
	 */
	public void selectPictureSize(int width, int height) {
		Camera.Parameters parameters = camera.getParameters();

		List<Size> pictureSizes = parameters.getSupportedPictureSizes();

		for (Size s : pictureSizes) {
      Logger.logError("HCI", ">> Pic Size : " + s.width + " X " + s.height);
		}

		Size optimalSize = findBestPreviewSize(pictureSizes, width, height);

		pictureSize = new Point(optimalSize.width, optimalSize.height);
		parameters.setPictureSize(pictureSize.x, pictureSize.y);

		camera.setParameters(parameters);
	}

	/**
	 * Exceptions from autoFocus are caught and dropped.
	 */
	public void autoFocus(AutoFocusCallback callback) {
		if (camera != null)
			try {
				camera.autoFocus(callback);
			} catch (Exception e) {
			}
	}

	public void startPreview(PreviewCallback previewCallback) {
	  Logger.logError("HCI", "startPreview()");
		if (camera != null) {
			Logger.logError("HCI", "if(mCamera != null)");
			// The callback is attached before the preview starts so the first frames reach it.
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * A camera released after a read is opened again on the last preview display, so frames reach
	 * the callback again.
	 */
	public void setPreviewCallback(PreviewCallback previewCallback) {
		if (camera == null && previewHolder != null) {
			try {
				openCamera(previewHolder);
				startPreview(previewCallback);
			} catch (IOException | RuntimeException e) {
				Logger.logError("HCI", "setPreviewCallback : " + e.getMessage());
			}
		} else if (camera != null) {
			camera.setPreviewCallback(previewCallback);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void openCamera(final SurfaceHolder holder) throws IOException {
	  Logger.logError("HCI", "openDriver()");
		// Stored before opening so setPreviewCallback can reopen on this holder after release,
		// even if this open fails.
		previewHolder = holder;
		int backCameraId = findBackCameraId();

		if (backCameraId >= 0) {
			camera = Camera.open(backCameraId);
			// Rotates the preview 90 degrees for portrait display.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
		}

		// Screen size is measured on the first open only; later opens reuse it.
		if (!displayInitialized) {
			displayInitialized = true;
			getScreenSize();
		}

		// Without a back camera there is nothing to configure, and getCamera() stays null.
		if (camera != null) {
			configureParameters(0);
		}
	}

	public void setFlashMode(String flashMode) {
		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(flashMode);
				camera.setParameters(params);
			} catch (Exception e) {
			  Logger.logError("HCI", "setFlash : " + e.getMessage());

			}
		}
	}

	public void release() {
		if (camera != null) {
			// camera is set to null so later calls skip it and setPreviewCallback reopens instead.
			camera.release();
			camera = null;
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
			// The callback is cleared after stopping so no further frames reach it.
			camera.setPreviewCallback(null);
			previewing = false;
		}
	}
}
