package ralbetor;

import android.os.SystemClock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utils
{
	private static final TagLogger log = new TagLogger("Statics");

	/** Return the time since boot, in seconds */
	public static double uptimeSeconds()
	{
		return SystemClock.uptimeMillis() / 1000.0;
	}


	/**
	 * Creates a 32-character lowercase md5 checksum
	 *
	 * @return the checksum, or null if the input is null or MD5 is unavailable
	 */
	public static final String md5Hex(final byte[] byteArrayToSum)
	{
		String md5 = null;
		if (byteArrayToSum != null)
		{
			try
			{
				final MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(byteArrayToSum);
				final byte[] digest = md.digest();
				final StringBuilder hexString = new StringBuilder();
				for (final byte element : digest)
				{
					String h = Integer.toHexString(0xFF & element);
					// Each byte is padded to two hex digits, so the result is always 32
					// characters. For example, 0x0a becomes "0a", not "a".
					while (h.length() < 2)
					{
						h = "0" + h;
					}
					hexString.append(h);
				}
				md5 = hexString.toString();
			}
			catch (final NoSuchAlgorithmException e)
			{
				log.error("Error getting md5sum", e);
			}
		}
		return md5;
	}


}
