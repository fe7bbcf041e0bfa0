/*
 * Handles the result of an aura lookup for a preview dialog and holds small static helpers used
 * around it. On failure, or when the dialog is detached, it logs and shows the server error.
 * Otherwise it stores the aura's channel and trigger ids on the dialog. If the dialog has a
 * channel, it loads the channel info and posts an ExploreChannelBinder to the UI thread, then
 * loads the preview image. The helpers fetch the RentatixContext from an activity, log with the
 * Rentatix error type, check for Wi-Fi and round-trip objects through Java serialization.
 */
package ralbetor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AuraPreviewCallback implements ResultCallback {
    final AuraPreviewDialog preview;

    AuraPreviewCallback(AuraPreviewDialog preview) {
        this.preview = preview;
    }

    @Override // ResultCallback
    public final void onResult(Object result, Throwable error) {
        // The cast expects an Aura; a null result casts without error and is only read when error
        // is null.
        handleAura((Aura) result, error);
    }

    private void handleAura(Aura aura, Throwable error) {
        // A detached dialog has no activity to post to, so it is handled like a lookup failure; error
        // may then be null.
        if (error != null || preview.getActivity() == null) {
            logError("ExploreAuraPreview", "getAura failed:", error);
            AuraPreviewDialog.showError(preview, R.string.rentatix_serverError);
            return;
        }
        preview.channelId = aura.getChannelId();
        preview.triggerId = aura.getTriggerId();
        // The preview image is loaded whether or not the dialog has a channel.
        if (preview.hasChannel) {
            preview.loadChannelInfo(preview.channelId);
            preview.getActivity().runOnUiThread(new ExploreChannelBinder(this));
        }
        preview.loadPreviewImage(preview.triggerId);
    }

    public static RentatixContext getRentatixContext(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity instanceof RentatixContextProvider) {
            return ((RentatixContextProvider) activity).getRentatixContext();
        }
        // An activity that does not provide a context is treated as a failed startup, so callers
        // get null here as well as for a null activity.
        ErrorDialogFragment.newInstance(R.string.rentatix_error, R.string.rentatix_startup_failed, true).show(activity.getFragmentManager(), "tag");
        return null;
    }

    public static void logError(String tag, String message, Throwable error) {
        if (error instanceof RentatixException) {
            // Appends the Rentatix error type to the message when one is present.
            Log.e(tag, message + ((RentatixException) error).getErrorType(), error);
            return;
        }
        Log.e(tag, message, error);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as not connected.
        return activeNetworkInfo != null ? activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI : false;
    }

    /**
     * Null maps to null both ways, so deserialize(serialize(null)) is null; other objects must be
     * Serializable or writeObject throws.
     */
    public static byte[] serialize(Object object) throws IOException {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        new ObjectOutputStream(byteArrayOutputStream).writeObject(object);
        return byteArrayOutputStream.toByteArray();
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        if (bytes == null) {
            return null;
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
    }
}
