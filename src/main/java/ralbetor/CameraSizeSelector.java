package ralbetor;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.jni.CpuFeatures;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Chooses a preview size close to a fixed area that also matches the display's aspect ratio.
 */
public final class CameraSizeSelector 
{

	private static final TagLogger LOG = new TagLogger("camera");

    /**
     * Chooses a preview size suitable for the display and sets it on the camera.
     *
     * @return the chosen size, and whether a matching picture size is supported
     * @throws RentatixException
     */
    public static Pair<Camera.Size, Boolean> chooseOptimumPreviewSize(Context context, Camera cam) throws RentatixException 
    {
    	Camera.Parameters p = null;
        // Assigning p inside the condition lets one check cover both the null camera and null
        // parameters.
        if (cam == null || (p = cam.getParameters()) == null)
        {
        	throw new RentatixException(
        			"cam == null || cam.getParameters() == null",
        			new NullPointerException(),
        			RentatixErrorType.CAMERA_PARAMETER_EXCEPTION);
        }
        
        List<Camera.Size> sizes = p.getSupportedPreviewSizes();
        if (sizes == null || sizes.size() == 0)
        {
        	throw new RentatixException(
        			"sizes == null || sizes.size() == 0",
        			new InvalidParameterException(),
        			RentatixErrorType.NO_VALID_PREVIEW_SIZES);
        }
                
        // This edits the list returned by getSupportedPreviewSizes in place.
        removeUnalignedSizes(sizes, CpuFeatures.isNeonEnabled());
        
        // at this point we have to make sure that the picture size matches the preview size
        List<Camera.Size> pictureSizes = null;

        // get the list of supported picture sizes
        pictureSizes = p.getSupportedPictureSizes();

        // remove all preview sizes that aren't supported in the picture size list
        List<Camera.Size> matchingSizes = new ArrayList<Camera.Size>(sizes);
        // retainAll relies on Size.equals, which compares width and height.
        matchingSizes.retainAll(pictureSizes);

        // did we find any matching ones?
        boolean matchingPictureSize = true;
        // With no common sizes, every preview size is kept, and the picture size is not set later.
        if (matchingSizes.size() == 0)
        {
            // we didn't
            matchingPictureSize = false;
        }
        else
        {
            // we did, so let's now reduce the main list of sizes to use to the matching ones
            sizes = matchingSizes;
        }

        // Reached when NEON alignment removed every size. NEON is disabled before throwing, so a
        // later attempt keeps unaligned widths.
        if (sizes == null || sizes.size() == 0)
        {
            // just in case we found some unusable valid sizes
            Log.e("Rentatix", "getOptimumPreviewSize: no valid sizes");
            CpuFeatures.disableNeon();
        	throw new RentatixException(
        			"All sizes are invalid",
        			new InvalidParameterException(),
        			RentatixErrorType.NO_VALID_PREVIEW_SIZES);
        }

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        int width = 0, height = 0;

        display.getSize(size);
        width = size.x;
        height = size.y;

        // Display dimensions are put into landscape order (width >= height) to match the landscape
        // sizes that cameras report.
        if (height > width)
        {
        	int temp = height;
        	height = width;
        	width = temp;
        }
        // trim the sizes, then order by distance to aspect ratio
        Camera.Size chosenSize;
        try 
        {
	        // Each pass picks a size, tries it, and removes it. The loop repeats until the camera
	        // reports the size it was given.
	        do
	        {
		        // A copy is passed because trimByArea removes entries from the list it gets.
		        chosenSize = chooseMatchingSize(
		                new LinkedList<Camera.Size>(sizes), 
		                width,
		                height
		            ); 
		        
		     	// for maximum compatibility, be sure to set the camera setting
		        p = cam.getParameters();

		        // set the size
		        p.setPreviewSize(chosenSize.width, chosenSize.height);
		
		        // This edits sizes, which may be the list from getSupportedPreviewSizes.
		        cam.setParameters(p);
		        
		        // remove the size because set size might fail
		        sizes.remove(chosenSize);
	        }
	        while(!cam.getParameters().getPreviewSize().equals(chosenSize));
        }
        catch (RuntimeException e)
        {
            Log.e("Rentatix", "RuntimeException setOptimumPreviewSize: ", e);
            // A null chosenSize from an emptied list throws NullPointerException here, which is
            // reported as CAMERA_WILL_NOT_ACCEPT_PREVIEW_SIZE.
            throw new RentatixException(null,e, RentatixErrorType.CAMERA_WILL_NOT_ACCEPT_PREVIEW_SIZE);
        }
                  
        return new Pair<Camera.Size, Boolean>(chosenSize, matchingPictureSize);
    }	    

	/**
	 * Ensure sizes are only valid camera sizes.
	 * With neon enabled only widths that are a multiple of 64 are kept.
	 * @param sizeToCheck  The list of camera sizes to ensure validity
	 * @param cpuNeon      Is neon enabled
	 */
	private static void removeUnalignedSizes(
						List<Camera.Size> sizeToCheck,
						boolean cpuNeon)
	{
		if (cpuNeon)
		{
		    ListIterator<Camera.Size> iter = sizeToCheck.listIterator();
		    while(iter.hasNext())
		    {
		    	Camera.Size size = iter.next();
		        // Example: 640 is kept (10 * 64), while 720 is removed (720 % 64 = 16).
		        if (size.width % 64 != 0)
		        {
		            // The built strings in this loop are discarded; nothing is logged.
		            new StringBuilder("Removing invalid preview size of ")
		            		.append(size.width).append("x")
		            		.append(size.height);
		            iter.remove();
		        } 
		        else 
		        {
		            new StringBuilder("Keeping valid preview size of ")
		            		.append(size.width).append("x")
		            		.append(size.height);
		        }
		    }
		}
	}	
	    
    /**
     * Up to 10% of TARGET_AREA. TARGET_AREA equals 640 * 480.
     */
    private static final int DIFF_MAX = 30720;
    private static final int TARGET_AREA = 307200;

    private static void trimByArea(List<Camera.Size> input)
    {
        Camera.Size bestSize = null;
        int leastDifference = Integer.MAX_VALUE;
        for (ListIterator<Camera.Size> iter = input.listIterator();
             iter.hasNext();
             )
        {
            final Camera.Size size = iter.next();
            // Example: 800x480 = 384000 pixels, a difference of 76800, so it is removed. 640x480
            // has a difference of 0, so it is kept.
            final int diff = Math.abs(TARGET_AREA - (size.width * size.height));
            if (diff < leastDifference)
            {
                bestSize = size;
                leastDifference = diff;
            }
            if (diff <= DIFF_MAX) {
                new StringBuilder("Area thresh: keeping similar camera size ")
                        .append(size.width).append("x").append(size.height);
            }
            else
            {
                new StringBuilder("Area thresh: removing camera size ")
                        .append(size.width).append("x").append(size.height);
                iter.remove();
            }
        }
        // If nothing has a similar enough area, just use the best one
        if (input.isEmpty() && bestSize != null)
        {
            input.add(bestSize);
        }
    }
  
    /**
     * @return
     *  the Camera.Size with the aspect ratio closest to ar, or null if input is empty
     */
    private static Camera.Size closestAspectRatio(List<Camera.Size> input,
            final double ar)
    {
        Camera.Size bestSize = null;
        if (!input.isEmpty())
        {
            double bestARDiff = Double.MAX_VALUE;
            for (final Camera.Size size : input)
            {
                // A size with height 0 gives infinity and is never chosen unless it is the only
                // size.
                final double sizeAR = ((double)size.width) / size.height;
                final double arDiff = Math.abs(sizeAR - ar);

                // A strict less-than means that on a tie, the earlier size in list order wins.
                if (arDiff < bestARDiff)
                {
                    // Best aspect ratio so far
                    bestSize = size;
                    bestARDiff = arDiff;
                }
            }
        }
        return bestSize;
    }
    
    /**
     * Chooses one from a linked list of Camera.Size objects that best matches
     * the given width and height. Trims the list to sizes of a similar area.
     * @param input
     * @param width
     * @param height
     * @return chosen size
     */
    private static Camera.Size chooseMatchingSize(List<Camera.Size> input,
                                                                int width,
                                                                int height)
    {
        new StringBuilder("chooseSizeMatchAspectRatio: width ").append(width).append(", height ").append(height);
        // trim to valid camera sizes around an area
        trimByArea(input);
        // Example: a 1920x1080 display gives a ratio of about 1.778, so a 640x360 size beats
        // 640x480 (1.333).
        return closestAspectRatio(input, ((double)width) / height);
    }

    
}
