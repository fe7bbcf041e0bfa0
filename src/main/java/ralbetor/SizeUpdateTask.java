package ralbetor;

/**
 * Updates the size of the window.
 * 
 */
final class SizeUpdateTask implements Runnable
{
	final GLRenderer renderer;
	
	final int width;
	
	final int height;
	
	SizeUpdateTask(GLRenderer renderer, int width, int height)
	{
		this.renderer = renderer;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final void run()
	{
		// Runs on the render thread and sets the loop up again only when the size actually
		// changes, so repeated posts of the same size do nothing.
		if (width != renderer.renderLoop.width || height != renderer.renderLoop.height)
		{
			renderer.renderLoop.width = width;
			renderer.renderLoop.height = height;
			renderer.renderLoop.needsInit = true;
		}
	}
}
