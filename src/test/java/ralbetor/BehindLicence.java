package ralbetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rentatix.aurasmasdk.RentatixContext;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.host.AppRun;

/**
 * Test helper: starts the app behind the licence check, as the tests of jobs behind it need. The
 * engine stand-in refuses every licence, so a context is built through its public constructor and
 * handed to the startup's holder; also runs the main looper until something has happened.
 */
public final class BehindLicence {

    private BehindLicence() {
    }

    public static RentatixContext start(Application application) throws Exception {
        AppRun.standInDevice(application);
        RentatixContext context = new RentatixContext(application, new File(application.getFilesDir(), "app-id").getPath(),
                "app-secret", new DetectionSettings(), "client-id", "client-secret", "api-key",
                false, false, false, true, true, true);
        ReflectionHelpers.setStaticField(RentatixStartup.class, "holder", new ContextReleaser(context));
        return context;
    }

    /** Forgets the context of an earlier test, so that startup reads the licence again. */
    public static void reset() {
        ReflectionHelpers.setStaticField(RentatixStartup.class, "holder", null);
        AuthHelper.loading = false;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
