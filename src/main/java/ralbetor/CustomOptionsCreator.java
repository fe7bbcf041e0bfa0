/*
 * A Parcelable creator that rebuilds CustomOptions through its Parcel constructor and makes
 * CustomOptions arrays. The public methods return Object types to match the raw Creator interface,
 * but they always produce CustomOptions.
 */
package ralbetor;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.aurasmaplugin.CustomOptions;

public final class CustomOptionsCreator implements Parcelable.Creator {
    private static CustomOptions fromParcel(Parcel parcel) {
        return new CustomOptions(parcel);
    }

    private static CustomOptions[] newCustomOptionsArray(int size) {
        return new CustomOptions[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return newCustomOptionsArray(size);
    }
}
