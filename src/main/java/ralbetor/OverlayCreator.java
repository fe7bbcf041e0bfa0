/*
 * Lets Android's Parcel machinery rebuild Overlay objects: each public Creator method forwards to
 * a private static helper that builds one Overlay or an Overlay array.
 */
package ralbetor;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.aurasmasdk.Overlay;

public final class OverlayCreator
    implements Parcelable.Creator
{

    public OverlayCreator()
    {
    }

    private static Overlay createOverlay(Parcel parcel)
    {
        return new Overlay(parcel);
    }

    /**
     * Every slot starts null until filled.
     */
    private static Overlay[] createOverlayArray(int size)
    {
        return new Overlay[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return createOverlay(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return createOverlayArray(size);
    }
}
