/*
 * Lists the entity classes that AuraDatabase builds a DAO and a table for, and names the database
 * file separately for each API key and app package.
 */
package ralbetor;

import android.content.Context;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.Channel;
import com.rentatix.aurasmasdk.Overlay;
import com.rentatix.aurasmasdk.Owner;
import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.matching.MatchingDBObject;

public final class DatabaseConfig
{
	public static final Class[] databaseClasses =
	{
		UsageEvent.class,
		MatchingDBObject.class,
		Aura.class,
		Trigger.class,
		Channel.class,
		Overlay.class,
		Owner.class,
		Thumbnail.class
	};

	/**
	 * Example: apiKey "k1" in package "com.example.app" gives "aurasmasdk-k1-com.example.app.db".
	 */
	public static String databaseFileName(final Context context, final String apiKey)
	{
		return "aurasmasdk-" + apiKey + "-" + context.getPackageName() + ".db";
	}
}
