package ralbetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Pair;
import android.view.SurfaceHolder;

import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.view.RentatixViewOrientation;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * Utility class wrapping the camera.
 */
public final class CameraController 
{

	/**
	 * Log tag is "cam", while the size selector logs under "camera".
	 */
	private static final TagLogger LOG = new TagLogger("cam");

    private Camera camera;
    /**
     * Set only by configureCamera; switchCamera compares new camera sizes against it, so it must
     * be set before a switch.
     */
    private Size cameraSize; // Camera aligned size w:h
    private final RentatixViewOrientation orientation;
    
    /**
     * Sized once in the constructor from the preview size and format at that time; it is not
     * resized when the camera or size changes.
     */
    private final byte [] callbackBuffer;
    
    private boolean manualFocus;
    	
	private final int frameSize;
  
    private SurfaceHolder previewDisplay;

    private Context context;
    
    /**
     * - Opens an instance of the camera.
     * - Configure the camera with optimum preview size
     * - Configure the camera to work with the backed-by-surface-texture preview
     *
     * @throws RentatixException if unable to initialize the camera or no valid preview size.
     */
    public CameraController(
            Context context,
            RentatixViewOrientation orientation)
    		throws RentatixException 
	{
        this.context = context;
        this.orientation = orientation;
        
        // Always true here, since camera is not yet assigned, so construction always opens the
        // default camera.
        if (camera == null)
        {
        	openCamera();
        }

        // Reads the parameters after openCamera has applied the chosen preview size, so the frame
        // size matches that size.
        Camera.Parameters parameters = camera.getParameters();

        Size previewSize = parameters.getPreviewSize();
        // The built string is discarded; nothing is logged.
        new StringBuilder("previewSize: ").append(previewSize.width).append("x").append(previewSize.height);

        // Calculate and pre-allocate buffer for frames from the camera.
        // The size in bytes is bits-per-pixel times width & height, divided by 8.
        int bpp = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
        // Bits-per-pixel times pixel count, divided by 8. Example: NV21 is 12 bpp, so 640x480
        // gives 12 * 307200 / 8 = 460800 bytes.
        frameSize = bpp * (previewSize.width * previewSize.height) / 8;

        callbackBuffer = new byte[frameSize];
    }
	
    /**
     * Open the camera and configure it with suitable settings
     *
     * @throws RentatixException
     */
    @SuppressLint("InlinedApi")
	private void openCamera() throws RentatixException
	{
        try
        {
    		camera = Camera.open();
        }
        catch(RuntimeException e)
        {
            // Camera.open throws RuntimeException when the camera is busy or unavailable; camera
            // is not assigned in that case.
            LOG.error("initCamera: Camera in use by something else", e);
            if (camera != null)
            {
                camera.release();
                camera = null;
            }
            // Callers see CANNOT_OPEN_CAMERA and keep the original exception as the cause.
            throw new RentatixException(null, e, RentatixErrorType.CANNOT_OPEN_CAMERA);
        }

        // This also sets the chosen preview size on the camera; the Boolean says whether a
        // matching picture size was found.
        Pair<Size, Boolean> cameraSize = CameraSizeSelector.chooseOptimumPreviewSize(context, camera);

        // Set the camera
        configureCamera(0, cameraSize);
    }
 
    /**
     * Returns the size chosen by configureCamera, or null before any configuration.
     */
    public final Size getCameraSize()
    {
        return cameraSize;
    }
	
	/**
	 * 
	 * @return Camera Size, w:h,  as reported from Android
	 */
	public final Size getPreviewSize()
	{
		// Returns null once release() has cleared the camera.
		if (camera != null)
		{
			return camera.getParameters().getPreviewSize();
		}
		return null;
	}
	
	/**
	 * Applies a FPS range setting to Camera Parameters.
	 * 
	 * Picks the first supported range containing 30.
	 * 
	 * @param p Camera parameters to apply FPS range to.
	 */
	@SuppressWarnings("deprecation")
	private static void applyFpsRange(Camera.Parameters p)
	{
		List<int[]> list = p.getSupportedPreviewFpsRange();
		
		// The first range that contains 30 wins, even if a narrower one follows. If no range
		// contains 30, the parameters stay unchanged.
		for (int[] ints : list)
		{
			if (ints[0] <= 30 && ints[1] >= 30)
			{
				p.setPreviewFpsRange(ints[0], ints[1]);

				break;
			}	
		}
	}    
    /**
     * Release the camera controlled by this instance
     */
    public final void release()
    {
    	// Synchronized so that release cannot interleave with the torch and focus methods that
    	// read camera under the same lock.
    	synchronized(this)
    	{
			if (camera != null)
			{
				try
				{
					camera.stopPreview();
					camera.setPreviewCallback(null);
				}
				finally
				{
					// Release always called even if preview / callback clearance throws
		            camera.release();
		            // Cleared so that later calls see a released camera; startPreview then throws,
		            // and stopPreview does nothing.
		            camera = null;
				}
			}
    	}
    }
   
    /**
     * Set the preview callback on the camera
     */
    public final void setPreviewCallback(Camera.PreviewCallback previewCallback)
    {
    	// Setup buffering to minimize GC for camera frames in the Camera API we're using.
    	camera.addCallbackBuffer(callbackBuffer);
    	// With-buffer mode delivers frames only while a buffer is queued. The caller must requeue
    	// it through addCallbackBuffer after each frame, or delivery stops.
    	camera.setPreviewCallbackWithBuffer(previewCallback);
    }
    
    /**
     * Start the camera preview rendered to the specified surface
     *
     * @param previewSurface The surface for the preview to render on
     */
    @SuppressWarnings("deprecation")
	public final void startPreview(SurfaceHolder previewSurface) throws RentatixException
    {
        if(camera == null)
        {
            LOG.error("Camera is null starting preview");
            throw new RentatixException(null, new NullPointerException(),
            		RentatixErrorType.CAMERA_NULL_EXCEPTION);
        }

    	// Remembered so that switchCamera can restart the preview on the same surface.
    	this.previewDisplay = previewSurface;

        // Setup the preview surface
        try
        {
        	camera.setPreviewDisplay(previewSurface);
        }
        catch(IOException e)
        {
            LOG.error("Could not set preview display on camera", e);
            throw new RentatixException(null, e, 
            		RentatixErrorType.CANNOT_SET_PREVIEW_DISPLAY);
        } 
        
        // Start the camera
        try
        {
        	// The preview surface must be set before this call.
        	camera.startPreview();
        }
        catch(RuntimeException e)
        {
            LOG.error("Could not start preview on camera", e);
            throw new RentatixException(null, e, 
            		RentatixErrorType.CANNOT_START_PREVIEW);
        }
    }
    
    /**
     * Stop the preview rendering on the phone
     *
     * @see #startPreview(SurfaceHolder)
     */
    public final void stopPreview()
    {
        if(camera != null)
        {
            camera.stopPreview();
        }
    }
    
    /**
     * Adds callback buffer to camera
     * @param callbackBuffer
     */
    public final void addCallbackBuffer(byte[] callbackBuffer)
    {
		// Buffers should be at least frameSize bytes for the current preview size.
		camera.addCallbackBuffer(callbackBuffer);
    }
    
    /**
     * Apply continuous focus to the camera if support
     */
    public final void applyContinuousFocus()
    {
    	synchronized (this)
		{
			if (this.camera != null)
			{
			    Camera.Parameters parameters = this.camera.getParameters();
			    setContinuousFocus(parameters);
			    this.camera.setParameters(parameters);
			}
		}
    }
    
    /**
     * Attempts to set continuous auto focus on the given Camera Parameters,
     * falling back to auto focus.
     *
     * @return boolean - Whether a continuous focus mode was set
     */
    private static boolean setContinuousFocus(Camera.Parameters parameters)
    {
    	boolean success = false;

        // If we have focus modes, check for continuous & auto
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Both null and an empty list are treated as having no focus modes.
        boolean hasFocus = focusModes != null && !focusModes.isEmpty();
        if (hasFocus)
        {
            // Preference order is continuous-picture, then continuous-video, then auto.
            if (focusModes.contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            {
                parameters.setFocusMode(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                success = true;
            }
            else if (focusModes.contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            {
                parameters.setFocusMode(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                success = true;
            }
            else if (focusModes.contains(
                    Camera.Parameters.FOCUS_MODE_AUTO))
            {
                // Auto is applied but still reported as failure, so configureCamera marks the
                // camera as needing manual focus.
                parameters.setFocusMode(
                        Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        return success;
    }
    
    public final boolean supportsTorch()
    {
    	Camera.Parameters p;
    	// Only the parameter snapshot is read under the lock; later checks use that snapshot.
    	synchronized (this)
    	{    	
			if (camera == null)
			{
				return false;
			}
			p = camera.getParameters();
    	}
		List<String> modes = p.getSupportedFlashModes();
		// Torch counts as supported only if both OFF and TORCH can be selected, so it can always
		// be switched back off.
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)
				&& modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public final boolean isTorchOn()
    {
    	Camera.Parameters p;
    	synchronized (this)
    	{    	
			if (camera == null)
			{
				return false;
			}		
			p = camera.getParameters();
    	}

		return p != null
				&& Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode());
    }

    public final void setTorch(boolean torchOn)
    {
    	Camera.Parameters p;
    	synchronized (this)
    	{
		    if (camera ==null)
		    {
		    	return;
		    }
	    	
			p = camera.getParameters();
    	}
		List<String> modes = p.getSupportedFlashModes();
		if ((modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)
				&& modes.contains(Camera.Parameters.FLASH_MODE_TORCH)))
		{
			p.setFlashMode(torchOn
					? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			// Under the lock again, as camera may have been released and nulled in the meantime.
			synchronized (this)
			{
				if (camera != null)
				{
					camera.setParameters(p);
				}
			}
		}
    }

    /**
     * Switches to another camera
     *
     * @throws RentatixException if the new camera does not support
     *                           the current camera size
     */
    public final void switchCamera(int cameraId) throws RentatixException
    {
        // close the current camera
        release();

        // open the camera
        camera = Camera.open(cameraId);

        // find the current camera size on the new camera
        Size newCameraSize = null;
        // Size.equals compares width and height, so a size from the previous camera can match an
        // entry here.
        for (Size size : camera.getParameters().getSupportedPreviewSizes())
        {
            if (cameraSize.equals(size))
            {
                newCameraSize = size;

                // now that we've found it, we must set it on the camera
                android.hardware.Camera.Parameters parameters = camera.getParameters();
                // configureCamera sets the same preview size again; this early set is repeated
                // there.
                parameters.setPreviewSize(newCameraSize.width, newCameraSize.height);
                camera.setParameters(parameters);
                break;
            }
        }

        // Release has already happened at this point, and the newly opened camera stays open when
        // this throws.
        if (newCameraSize == null)
        {
            // the new camera doesn't report the current camera size
            throw new RentatixException(
                null, 
                new InvalidParameterException(), 
                RentatixErrorType.NEW_CAMERA_AND_PREVIOUS_CAMERA_REPORT_DIFFERENT_SIZES);
        }

        // set all the other attributes the same as before
        configureCamera(cameraId, new Pair<Size, Boolean>(newCameraSize, true));
        // start the preview again
        startPreview(previewDisplay);
    }

	/**
	 * Sets all the parameters for the camera
	 * @param id          The camera id; display rotation is only applied for camera 0.
	 * @param cameraSize  The camera size chosen to set on the camera, and whether it
	 *                    allowed setting a matching picture size too.
	 */
	private void configureCamera(int id, Pair<Size, Boolean> cameraSize) throws RentatixException {
		// Recorded before setParameters, so it holds the requested size even if the camera rejects
		// it.
		this.cameraSize = cameraSize.first;

		// The built string is discarded; nothing is logged.
		new StringBuilder("cameraSize: ").append(this.cameraSize.width).append("x").append(this.cameraSize.height);

		android.hardware.Camera.Parameters parameters = camera.getParameters();

		// set the size
		parameters.setPreviewSize(this.cameraSize.width, this.cameraSize.height);

		// set the picture size
		if (cameraSize.second)
		{
			parameters.setPictureSize(this.cameraSize.width, this.cameraSize.height);
		}

		// manualFocus is true when no continuous mode is available, including when auto mode was
		// the one set.
		manualFocus = !setContinuousFocus(parameters);

		// Set preview FPS range to a fixed binned value
		applyFpsRange(parameters);

		// Set preview format to NV21
		parameters.setPreviewFormat(ImageFormat.NV21);
		
		// Display rotation is applied only for camera 0; other ids keep their current display
		// orientation and rotation.
		if (id == 0)
		{
			// setDisplayOrientation takes effect immediately, whereas setRotation only takes
			// effect with setParameters below.
			switch (orientation)
			{
				case PORTRAIT:
					camera.setDisplayOrientation(90);
					parameters.setRotation(90);
					break;
				case LANDSCAPE_RIGHT:
					camera.setDisplayOrientation(180);
					parameters.setRotation(180);
					break;
				case REVERSE_PORTRAIT:
					camera.setDisplayOrientation(270);
					parameters.setRotation(270);
					break;
				case LANDSCAPE_LEFT:
				default:
					camera.setDisplayOrientation(0);
					parameters.setRotation(0);
					break;
			}
		}
		try 
		{
			camera.setParameters(parameters);
		}
		catch(RuntimeException e)
		{
			LOG.error("camera.setParameters failed",e);
			// On failure the camera is released and nulled, so the controller cannot be used again
			// until a camera is opened.
			if (camera != null)
			{
				camera.release();
				camera = null;
			}
            throw new RentatixException("camera.setParameters failed",e,RentatixErrorType.CAMERA_PARAMETER_EXCEPTION );
		}
	}

	/**
	 * cameraFacing is compared with CameraInfo.facing, for example CAMERA_FACING_FRONT. Returns
	 * false on devices with no cameras.
	 */
	public static boolean hasCameraFacing(int cameraFacing)
	{
	    int numberOfCameras = Camera.getNumberOfCameras();
	    android.hardware.Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	    for (int i = 0; i < numberOfCameras; i++)
	    {
	        Camera.getCameraInfo(i, cameraInfo);
	        if (cameraInfo.facing == cameraFacing)
	        {
	            return true;
	        }
	    }
	    return false;
	}
}
