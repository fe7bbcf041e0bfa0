/*
 * Rebuilds TwitterHelper.ErrorPackage objects from a Parcel. The read order must match how a
 * package is written: first the error type as a serialized value, then an int flag, then the
 * message only when the flag is nonzero.
 */
package ralbetor;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.aurasmaplugin.social.TwitterHelper;

public final class TwitterErrorPackageCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel) {
		return readPackage(parcel);
	}	

	public final Object[] newArray(int size) {
		return createArray(size);
	}

	private static TwitterHelper.ErrorPackage readPackage(Parcel parcel)
	{
		TwitterHelper.ErrorType type = (TwitterHelper.ErrorType)parcel.readSerializable();
		// A flag of 0 means no message follows, so the message is null.
		String message = parcel.readInt() == 0 ? null : parcel.readString();
		return new TwitterHelper.ErrorPackage(type, message);
	}

	private static TwitterHelper.ErrorPackage[] createArray(int size) {
		return new TwitterHelper.ErrorPackage[size];
	}
}
