package com.rentatix.aurasmasdk.view;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ralbetor.CameraController;
import ralbetor.CameraSize;
import ralbetor.CameraSurfaceView;
import ralbetor.ChildViewLoader;
import ralbetor.GLRenderer;
import ralbetor.GLTextureView;
import ralbetor.LoadingSpinnerView;
import ralbetor.LocationTracker;
import ralbetor.OrientationTracker;
import ralbetor.ResultCallback;
import ralbetor.Screenshot;
import ralbetor.LoadingSpinnerStarter;
import ralbetor.LoadingSpinnerStopper;
import ralbetor.TagLogger;
import ralbetor.WebViewCreator;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Public class that is the container view that the rentatix sdk uses to capture 
 * video frames.  This view must be instantiated in the app.
 */
@KeepBasicSDK
public class RentatixView extends FrameLayout {
    
	private static final TagLogger LOG = new TagLogger("RentatixView");
	
    private ARController arController;
	
	// Set by onCreate; onResume refuses to run until it is set
	private boolean created = false;
	
	private GLRenderer glRenderer;

	private VideoRecordingResult videoRecording;
	
    private final List<GLTextureView> augViews = new ArrayList<GLTextureView>();
    
    private CameraSurfaceView cameraView;
	
	private LoadingSpinnerView glContainer;

	private CameraSize aspectRatio;

	private int childWidth;

	private int childHeight;
	
	private boolean detached = false;
	
	private boolean resumed = false;
	
	private boolean destroyed = false;
	
	private OrientationTracker orientationSensor;

	public static LoadingSpinnerView getLoadingSpinner(RentatixView view) {
		return view.glContainer;
	}

	public static List getAugViews(RentatixView view) {
		return view.augViews;
	}

	/**************
	 *CONSTRUCTORS*
	 **************/
	
	/**
	 * Constructor
	 * @param context the context.
	 */
    @KeepBasicSDK
	public RentatixView(Context context) {
		super(context);
	}

	@KeepBasicSDK
	public RentatixView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@KeepBasicSDK
	public RentatixView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/*****************
	 *LIFE CYCLE METHODS
	 *****************/

	/**
	 * Guarded by the same lock as resume, pause and destroy.
	 */
    @KeepBasicSDK
	public final void onCreate() {
		synchronized (RentatixView.class) {
			created = true;
			detached = false;
			destroyed = false;
			resumed = false;
		}
	}

    /**
     * Stops the controller, releases the aug views and the orientation sensor.
     */
    @KeepBasicSDK
	public final void onDestroy() {
		// The check is made outside the lock, so two concurrent calls can both pass it; the second
		// then finds arController null.
		if (!destroyed) {
			synchronized (RentatixView.class) {
				// arController is only set by a successful onResume and is null after a previous
				// destroy.
				if (arController != null) {
					arController.onStop();
				}

				// Aug views are kept in the list and only made inert here; clearOverlays is what
				// removes them from the layout.
				for (final GLTextureView v : augViews) {
				    v.onSurfaceTextureDestroyed(v.getSurfaceTexture());
				    v.setIgnoreTouches(true);
				}
			
				OrientationTracker.release(orientationSensor);
				// Clearing the controller lets a later onResume attach a new one, and makes
				// onMeasure and onLayout fall back to FrameLayout behaviour.
				arController = null;
				destroyed = true;
				resumed = false;
			}
		}
	}
	
	/**
	 * Pauses GL rendering: the aug views are removed and the GL renderer is dropped.
	 */
    @KeepBasicSDK
	public final void onPause() {
		clearOverlays(true);
	}
	
	private void clearOverlays(boolean forPause) {
		if (!detached) {
			// On pause, nothing is cleared when no renderer has been set; onResume passes false to
			// clear regardless.
			if (!forPause || glRenderer != null) {
				synchronized (RentatixView.class) {
					// detach and remove all aug views; the view can be resumed later
					for (final GLTextureView v : augViews) {
					    v.onDetachedFromWindow();
						removeView(v);
					}
					
					augViews.clear();
					glRenderer = null;
					// Blocks a second clear until onResume resets the flag.
					detached = true;
				}
			}
		}
	}

	
	/**
	 * Clears the created state set by onCreate.
	 */
    @KeepBasicSDK
	public final void markNotCreated() {
	    created = false;
	}

	/**
	 * Attaches and starts the given controller. Requires onCreate to have been called.
	 */
    @KeepBasicSDK
	public final void onResume(final ARController arController) throws RentatixException {
	    if (!resumed) {
	        // A renderer still present means the overlays from the previous run were never
	        // cleared, so they are dropped before resuming.
	        if (glRenderer != null) {
	            clearOverlays(false);
	        }

	        // Reset before the created check, so a failed resume still allows a later clear.
	        detached = false;
	        
	        // This check is made outside the class lock, unlike the rest of the resume.
	        if (!created) {
	            throw new RentatixException("Resumed Rentatix view without calling onCreate first",
	                    null, RentatixErrorType.RENTATIX_VIEW_NOT_CREATED);
	        }

	        synchronized (RentatixView.class) {
	            if (arController == null) {
	                throw new RentatixException(null, new NullPointerException(
	                        "arController cannot be null"), RentatixErrorType.CONTROLLER_IS_NULL);
	            }

	            // a controller can only be set once per create
	            if (this.arController != null) {
	                throw new RentatixException("Cannot reset an arController after onCreate",
	                        null, RentatixErrorType.CONTROLLER_ALREADY_SET);
	            }

	            this.arController = arController;
	            // The view is passed as a weak reference so the controller does not keep it alive.
	            arController.attachView(new WeakReference<RentatixView>(this));
	            arController.onStart();
	            orientationSensor = OrientationTracker.getInstance(getContext());
	            resumed = true;
	            destroyed = false;
	        }
	    }
	}

	public final void setGLRenderer(final GLRenderer glRenderer) {
		synchronized (RentatixView.class) {
			this.glRenderer = glRenderer;
		}
	}
	
	/**
	 * Sets the camera for the rentatix view: if no camera has been set,
	 * the view is black.
	 * @param camera
	 * @throws RentatixException 
	 */
    public final void setCamera(CameraController camera) throws RentatixException {
    	if (cameraView != null) {
    		removeView(cameraView);
    	}
    	
        // The preview size is stored so that onMeasure can keep the camera aspect ratio.
        aspectRatio = new CameraSize(camera.getPreviewSize());
    	
        cameraView = new CameraSurfaceView(getContext());
        
        cameraView.setCamera(camera);

    	// Index 0 places the camera behind every other child, so overlays and the spinner draw
    	// above it.
    	addView(cameraView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT));
    }

	/*****************
	 *LOADING SPINNER
	 *****************/

	@KeepBasicSDK
	public final void createLoadingSpinner() {
		if (glContainer == null) {
			glContainer = new LoadingSpinnerView(getContext());
			addView(glContainer);
		}
		showLoadingSpinner();
	}

	public final void showLoadingSpinner() {
		if (glContainer != null) {
			post(new LoadingSpinnerStarter(this));
		}
	}

	public final void hideLoadingSpinner() {
		if (glContainer != null) {
			post(new LoadingSpinnerStopper(this));
		}
	}
	
	/*****************
	 *AUG VIEW METHODS
	 *****************/

	public final GLTextureView createAugView(RentatixViewOrientation orientation) {
		synchronized (RentatixView.class) {
			// Throws if no renderer has been set, for example after a pause has cleared it.
			return new GLTextureView(arController, getContext(), glRenderer.createRendererHandle(), orientation);
		}
	}

	/**
	 * Creates the view for an aug on the main UI thread and blocks until it is done.
	 */
	public final synchronized void addAugView(int augId, RentatixViewOrientation orientation)
			throws RentatixException {
		ChildViewLoader loader = new ChildViewLoader(this, augId, orientation);
		// Running on the main thread directly avoids posting to the same thread and then blocking
		// it in await forever.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			loader.run();
		} else {
			post(loader);
		}
		try {
			loader.await();
		} catch (InterruptedException e) {
			LOG.error("Interrupted creating webview for web aug!", e);
			throw new RentatixException("Interrupted creating webview for web aug!", e,
					RentatixErrorType.GL_CONTAINERS);
		} catch (ExecutionException e) {
			Log.e("Rentatix", "Exception creating webview for web aug: ", e.getCause());
			throw new RentatixException("Interrupted creating webview for web aug!", e.getCause(),
					RentatixErrorType.GL_CONTAINERS);
		}
	}

    /**
	 * Returns a tracking web view. It is created on the main UI thread and
	 * blocks until it is complete.
	 * @return null if any problem occurs creating the web view
	 */
    public final TrackingWebView createTrackingWebView() {
		
		WebViewCreator wvc = new WebViewCreator(this);
		// Always posted, so calling this on the main thread blocks that thread while the task
		// waits to run on it.
		post(wvc);
		
		try {
			return wvc.await();
		} catch (InterruptedException e) {
			Log.e("Rentatix", "Interrupted creating webview for web aug!");
		} catch (ExecutionException e) {
			Log.e("Rentatix", "Exception creating webview for web aug: " + e.getMessage());
		}
		
		return null;
	}

	/**
     * Take a screenshot of the most recently rendered frame after augmenting it.
     * @param resultCallback callback to be completed asynchronously with the screenshot. Cannot
     * be null.
     * @see Screenshot
     * @throws RentatixException C
     */
	@KeepFullSDK
	public final void captureScreenshot(final ResultCallback<Screenshot> resultCallback)
	                    throws RentatixException {
		try {
	        glRenderer.drawScreenshot(getRotationDependentOnPitch(),
	                     getScreenshotInfo(arController.getContext(),
	                                       LocationTracker.getInstance(getContext()).getLastLocation()),
	                     resultCallback);
		} catch (ExecutionException e) {
		    // Execution failures are reported with their underlying cause; every other failure,
		    // including a null renderer, goes to the callback instead of being thrown.
		    resultCallback.onResult(null, e.getCause());
		} catch (Exception e) {
		    resultCallback.onResult(null, e);
		}
	}
	
    /**
     * Get a list of the Aura ids of all the currently drawn Auras.
     * @param resultCallback callback to be completed asynchronously with the IDs of all Auras.
     *                       Cannot be null. 
     * @throws RentatixException C
     */
	@KeepFullSDK
    public final void getAuraIds(final ResultCallback<String> resultCallback)
                    throws RentatixException {
        glRenderer.getAuraIds(resultCallback);
    }
    
    /**
     * Renders any auras which have been render-paused.
     * 
     * @throws RentatixException
     */
    @KeepFullSDK
    public final void resumeRendering() throws RentatixException {
        // Stops a video recording, so that rendering goes on to the screen alone.
        if (glRenderer != null) {
            glRenderer.stopRecording();
        }
    }

    /**
     * Starts recording the augmented picture.
     * @return the screenshot information of what is drawn as the recording starts
     */
    @KeepFullSDK
    public final ScreenshotInfo startVideoRecording(RentatixContext context, Location location)
            throws RentatixException {
        ScreenshotInfo info = getScreenshotInfo(context, location);
        videoRecording = new VideoRecordingResult();
        glRenderer.startRecording(videoRecording);
        return info;
    }

    /**
     * Sets the callback that gets the path of the video when the recording stops, or its error,
     * also one that came before the callback was set.
     */
    @KeepFullSDK
    public final void setVideoRecordingCallback(ResultCallback<String> callback) {
        videoRecording.setCallback(callback);
    }

    /**
     * Holds a recording's result until its callback is set.
     */
    private static final class VideoRecordingResult implements ResultCallback<String> {
        private ResultCallback<String> callback;
        private boolean done;
        private String path;
        private Throwable error;

        @Override
        public synchronized void onResult(String path, Throwable error) {
            if (callback != null) {
                callback.onResult(path, error);
            } else {
                this.done = true;
                this.path = path;
                this.error = error;
            }
        }

        synchronized void setCallback(ResultCallback<String> callback) {
            this.callback = callback;
            if (done) {
                done = false;
                callback.onResult(path, error);
            }
        }
    }

    /**
     * Checks if the Rentatix SDK supports this device and OS version
     */
    @KeepFullSDK
    public static boolean isSdkSupported(){
		// API level 18 or higher is required.
		return Build.VERSION.SDK_INT >= 18;
    }
    
    /**
     * Return the rotation for a screenshot from the orientation sensor
     * and the display rotation.
     */
    private int getRotationDependentOnPitch() {
    	int rotation;
    	if (orientationSensor != null) {
    		rotation = orientationSensor.getRotation();
    	} else {
    		// -1 is the same marker the sensor returns when it cannot decide a rotation.
    		rotation = -1;
    	}
    	
    	if (rotation == -1) {
    		// if we can't figure it out, default to upright
    		rotation = 0;
    	} else {
    		// add the display rotation in degrees
    		Display display = ((WindowManager) getContext().getSystemService(
    				Context.WINDOW_SERVICE)).getDefaultDisplay();
    		
    		// Display.getRotation is a quarter-turn index from 0 to 3, so for example a sensor
    		// value of 90 with ROTATION_90 gives 180; no wrap to 360 is applied.
    		rotation += display.getRotation() * 90;
    	}
    	
    	return rotation;
    }

	/**
	 * Get the screenshot information for a particular context: the ids of the drawn
	 * auras and the names for their triggers.
	 * @param context 
	 */
	public final ScreenshotInfo getScreenshotInfo(RentatixContext context, Location location)
			throws RentatixException {
		List<String> auraIds = arController.getDrawnAuraIds();
		List<String> auraNames = new ArrayList<String>();
		if (context != null) {
			for (String auraId : auraIds) {
				// Assumes every drawn aura id is in the store; a missing aura would fail on
				// getTriggerId.
				Aura aura = context.getAuraStore().getById(auraId);
				// Names are added in the same order as auraIds, so the two lists stay
				// index-aligned.
				auraNames.add(context.getSyncManager().getTriggerName(aura.getTriggerId()));
			}
		} else {
			throw new RentatixException(null, new NullPointerException("rentatixContext is null"),
					RentatixErrorType.RENTATIX_CONTEXT_IS_NULL);
		}
		return new ScreenshotInfo(auraNames, auraIds, location);
	}

	/**
	 * Measures the view and picks a child size that keeps the camera aspect ratio
	 * and fills the view.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    if (arController == null) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    } else {
	        int width = MeasureSpec.getSize(widthMeasureSpec);
	        int height = MeasureSpec.getSize(heightMeasureSpec);
	        
	        // default to landscape
	        boolean portrait = false;
	        if (RentatixViewOrientation.PORTRAIT.equals(arController.getOrientation()) ||
	                RentatixViewOrientation.REVERSE_PORTRAIT.equals(arController.getOrientation())) {
	            portrait = true;
	        }
	        
	        // in landscape, the larger of width and height is always the width
	        if (!portrait && (height > width)) {
	            int tempWidth = width;
	            width = height;
	            height = tempWidth;
	        }
	        this.setMeasuredDimension((MeasureSpec.makeMeasureSpec(width,
	                MeasureSpec.EXACTLY)),
	                (MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)));
	        
	        if (aspectRatio != null) {
	            // In portrait the camera frame is sideways, so its width and height are swapped.
	            int imageWidth = portrait ? aspectRatio.height : aspectRatio.width;
	            int imageHeight = portrait ? aspectRatio.width : aspectRatio.height;
	            // Centre-crop: the child is scaled to cover the view. A 1920x1080 view with a
	            // 640x480 image compares 1920*480 against 1080*640, so the child is 1920 wide by
	            // 1920*480/640 = 1440 high.
	            if (width*imageHeight > height*imageWidth) {
	                childWidth = width;
	                childHeight = width*imageHeight/imageWidth;
	            } else {
	                // Integer division truncates, so the child can be up to one pixel short of the
	                // exact ratio.
	                childWidth = height*imageWidth/imageHeight;
	                childHeight = height;
	            }
	        } else {
	            childHeight = height;
	            childWidth = width;
	        }
	        
	        // Measure all visible children with the child size.
	        for (int i = 0; i < getChildCount(); i++) {
	            View child = getChildAt(i);
	            if (child.getVisibility() != GONE) {
	                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(childWidth,
	                        MeasureSpec.EXACTLY), 0,
	                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY), 0);
	            }
	        }
	    }
	}

	
	/**
	 * Lays out the children centred on the view and passes the offsets and size of the
	 * visible area to the controller.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (arController == null) {
		    super.onLayout(changed, left, top, right, bottom);
		    } else {
				int w = (right - left);
				int h = (bottom - top);
				
				// compute the offsets - we centre crop - so need to offset
				int xOffset = (childWidth - w)/2;
				int yOffset = (childHeight - h)/2;
				arController.updateFullscreenSize(xOffset, yOffset, w, h);
				for (int i = 0; i < getChildCount(); i++) {
	                View child = getChildAt(i);
	                if (child instanceof CameraSurfaceView) {
	                	// the camera view is laid out at full child size, offset to centre it
	                    child.layout(-xOffset, -yOffset, childWidth - xOffset,
	                            childHeight - yOffset);
	                } else if (child instanceof GLTextureView) {
	                	// aug views fill the view; touches are mapped with the offset bounds
	                    child.layout(0, 0, w, h);
	                    ((GLTextureView) child).setTouchBounds(-xOffset, -yOffset,
	                            childWidth - xOffset, childHeight - yOffset);
	                } else {
	                	child.layout(0, 0, w, h);
	                }
				}
		}
	}
			
	
}
