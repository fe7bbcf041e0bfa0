/*
 * Immutable width and height pair taken from a Camera.Size that compares by value, so sizes from
 * different Camera.Size objects can be matched or used as map keys.
 */
package ralbetor;

import android.hardware.Camera;

public final class CameraSize
{
	public final int width;
	public final int height;

	private CameraSize(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	public CameraSize(final Camera.Size size)
	{
		this(size.width, size.height);
	}

	@Override
	public final boolean equals(final Object object)
	{
		boolean result = false;

		if (object != null && object instanceof CameraSize)
		{
			final CameraSize other = (CameraSize)object;
			result = this.width == other.width && this.height == other.height;
		}

		return result;
	}

	@Override
	public final int hashCode()
	{
		// Example: 640x480 hashes to 640 * 32713 + 480 = 20936800.
		return this.width * 32713 + this.height;
	}
}
