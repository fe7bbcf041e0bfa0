/*
 * Removes data left by older installs, at most once per install, using flags kept in the
 * package-named preferences. cleanUpOldData runs synchronously: it clears the "Rentatix"
 * preferences, then deletes the rentatix.db database and the cache directory. startFileCleanup
 * passes folder removal to a FileCleanupRunnable on a new thread, which sets its own flag when it
 * finishes. deleteRecursively is the depth-first delete that both use.
 */
package ralbetor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class DataCleanup {
    static final TagLogger log = new TagLogger("CleanUpOldData");
    /**
     * Set on the first start in this process; while it is true, no further thread starts, even if
     * file_cleanup_done is still unset.
     */
    private static boolean cleanupRunning = false;

    static void cleanUpOldData(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("data_cleanup_done", false)) {
            SharedPreferences.Editor oldPreferencesEditor = context.getSharedPreferences("Rentatix", Context.MODE_PRIVATE).edit();
            oldPreferencesEditor.clear();
            oldPreferencesEditor.apply();
            Context applicationContext = context.getApplicationContext();
            File cacheDir = applicationContext.getCacheDir();
            File databasePath = applicationContext.getDatabasePath("rentatix.db");
            if (databasePath != null && databasePath.exists()) {
                deleteRecursively(databasePath);
            }
            // The done flag is saved before the cache is deleted, so a failed cache deletion does
            // not make later calls repeat the cleanup.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("data_cleanup_done", true);
            editor.apply();
            if (cacheDir != null) {
                deleteRecursively(cacheDir);
            }
        }
    }

    static void startFileCleanup(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("file_cleanup_done", false) && !cleanupRunning) {
            cleanupRunning = true;
            new Thread(new FileCleanupRunnable(context.getApplicationContext().getExternalFilesDir(null), sharedPreferences)).start();
        }
    }

    /**
     * Deletes children first and stops at the first failure with false; a directory whose listing
     * is null also gives false. Example: a directory holding one file returns true only if the
     * file and then the directory are both deleted.
     */
    static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            for (File child : files) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
