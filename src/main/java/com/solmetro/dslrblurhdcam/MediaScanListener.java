/*
 * Acts as the client of a MediaScannerConnection for one path. setConnection must be called before
 * the connection comes up, because onMediaScannerConnected scans through it, and onScanCompleted
 * disconnects after that single file.
 */
package com.solmetro.dslrblurhdcam;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved file once the connection is up, then disconnects.
 */
public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    private final String path;
    private MediaScannerConnection connection;

    public MediaScanListener(String path) {
        this.path = path;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
