/*
 * Asks the media scanner to index one file. The constructor opens a MediaScannerConnection, the
 * connected callback scans the stored path, and the completion callback disconnects.
 */
package ralbetor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanConnector implements MediaScannerConnection.MediaScannerConnectionClient {

    private String path;
    private String mimetype;
    private MediaScannerConnection connection;

    public MediaScanConnector(final Context context, final String filePath) {
        this.path = filePath;
        // A null MIME type makes the scanner infer the type from the file extension.
        this.mimetype = null;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        this.connection.scanFile(this.path, this.mimetype);
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        this.connection.disconnect();
    }

}
