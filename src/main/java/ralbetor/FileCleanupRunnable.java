/*
 * A background job that deletes a fixed set of asset folders under the given directory. It then
 * records file_cleanup_done so that DataCleanup.startFileCleanup does not start it again.
 */
package ralbetor;

import android.content.SharedPreferences;

import java.io.File;

final class FileCleanupRunnable implements Runnable {
    final SharedPreferences prefs;
    final File dir;

    FileCleanupRunnable(File dir, SharedPreferences prefs) {
        this.dir = dir;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        for (String folder : new String[]{"/rentatixAssets", "/worldModels", "/auras", "/augmentationsoverlay", "/augmentations"}) {
            File file = new File(this.dir + folder);
            if (file.exists()) {
                DataCleanup.deleteRecursively(file);
            }
        }
        // The flag is set even when a deletion failed, because the result of deleteRecursively is
        // ignored.
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("file_cleanup_done", true);
        edit.apply();
    }
}
