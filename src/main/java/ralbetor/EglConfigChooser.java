package ralbetor;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Choose a configuration with exactly the specified r,g,b,a sizes,
 * and at least the specified depth and stencil sizes.
 */
public final class EglConfigChooser 
{
    /**
     * Built once in the constructor from the field values that are set at that point.
     */
    protected int[] configSpec;
    private int[] attribValue = new int[1];
    protected int redSize = 8;
    protected int greenSize = 8;
    protected int blueSize = 8;
    protected int alphaSize = 8;
    protected int depthSize = 16;
	protected int stencilSize = 0;

	EglConfigChooser() 
	{
		int[] initialConfigSpec = new int[] 
		{
				EGL10.EGL_RED_SIZE, redSize,
				EGL10.EGL_GREEN_SIZE, greenSize,
				EGL10.EGL_BLUE_SIZE, blueSize,
				EGL10.EGL_ALPHA_SIZE, alphaSize,
				EGL10.EGL_DEPTH_SIZE, depthSize,
				EGL10.EGL_STENCIL_SIZE, stencilSize,
				EGL10.EGL_NONE };
		// Adds a request for OpenGL ES 2 rendering before the list terminator.
		configSpec = buildConfigSpec(initialConfigSpec);
	}

	/**
	 * Search for a configuration that matches the requested parameters.
	 */
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) 
	{
		int[] num_config = new int[1];

		// Get the number of configurations
		if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) 
		{
			throw new IllegalArgumentException("eglChooseConfig failed");
		}

		int numConfigs = num_config[0];

		if (numConfigs <= 0) 
		{
			throw new IllegalArgumentException("No configs match configSpec");
		}

		// Get the configurations
		EGLConfig[] configs = new EGLConfig[numConfigs];
		// The second call fills an array sized from that count.
		if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs,	num_config)) 
		{
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}
		
		EGLConfig config = selectBestConfig(egl, display, configs);
		if (config != null) 
		{
			return config;
		}
		throw new IllegalArgumentException("No config chosen");
	}

	/**
	 * Select the best {@link EGLConfig} from those available.
	 * @param egl the current egl object.
	 * @param display the current display object.
	 * @param configs the list of configs to pick from.
	 * @return The optimal {@link EGLConfig} from those available.
	 */
	private EGLConfig selectBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
	{
	    // Ranking prefers the deepest depth buffer, then the smallest stencil, then the fewest
	    // samples.
	    int best_d = 0;
	    int best_s = Integer.MAX_VALUE;
	    int best_num_sample = Integer.MAX_VALUE;

	    EGLConfig result = null;
	    
	    // Iterate through configurations to find the best one
	    for (EGLConfig c: configs) 
	    {
	        final int d = getConfigAttrib(egl, display, c, EGL10.EGL_DEPTH_SIZE);
	        final int s = getConfigAttrib(egl, display, c, EGL10.EGL_STENCIL_SIZE);
	        final int numSamples = getConfigAttrib(egl, display, c, EGL10.EGL_SAMPLES);
		    // At least the minimum size
	        if ((d >= depthSize && s >= stencilSize)) 
	        {
		        // Exact colour bit size match
	            int r = getConfigAttrib(egl, display, c, EGL10.EGL_RED_SIZE);
	            int g = getConfigAttrib(egl, display, c, EGL10.EGL_GREEN_SIZE);
	            int b = getConfigAttrib(egl, display, c, EGL10.EGL_BLUE_SIZE);
	            int a = getConfigAttrib(egl, display, c, EGL10.EGL_ALPHA_SIZE);
	
	            if (r == redSize && g == greenSize && b == blueSize && a == alphaSize) 
	            {
			        // Best so far?
	                if (result == null 
	                    || d > best_d 
	                    || (d == best_d && s < best_s  ) 
	                    || (d == best_d && s == best_s && numSamples < best_num_sample))
	                {
	                    result = c;
	                    best_d = d;
	                    best_s = s;
	                    best_num_sample = numSamples;
	                }
	            }
	        }
	    }
	    return result;
	}

	/**
	 * @param egl the current egl object.
	 * @param display the current display object.
	 * @param config the current config to return the attribute from.
	 * @param attribute the attribute to query.
	 * @return the attribute value or zero if the attribute couldn't be retrieved.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) 
	{
		// Shares attribValue between calls, so this method must not be called from more than one
		// thread at once.
		return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : 0;
	}

	/**
	 * Returns a configuration spec with additional required attributes.
	 * @param configSpec the original configSpec
	 * @return configSpec with additonal attributes
	 */
	private static int[] buildConfigSpec(int[] configSpec) 
	{
		// Get the number of attributes
		int numAttributes = configSpec.length;

		// Allocate room for the extra required attributes; the trailing EGL_NONE is replaced
		int[] newConfigSpec = new int[numAttributes + 2];

		// Copy the old values, without the trailing EGL_NONE, to the new array
		System.arraycopy(configSpec, 0, newConfigSpec, 0, numAttributes - 1);

		// Add new values to the array
		int offset = numAttributes - 1;
		newConfigSpec[offset++] = EGL10.EGL_RENDERABLE_TYPE;
		newConfigSpec[offset++] = EGL14.EGL_OPENGL_ES2_BIT;
		newConfigSpec[offset++] = EGL10.EGL_NONE;

		return newConfigSpec;
	}
}
