/*
 * Boolean callback that shows an error message on the activity, picking the permitted or
 * non-permitted aura error text.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

public final class AuraPermissionErrorHandler extends BooleanCallback {
    final AurViewActivity activity;

    public AuraPermissionErrorHandler(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setEnabled(boolean aurasPermitted) {
        // true selects rentatix_aura_error_perm and false selects rentatix_aura_error_nonperm; the
        // title is always rentatix_error.
        AurViewActivity.showMessageFor(this.activity, R.string.rentatix_error, aurasPermitted?R.string.rentatix_aura_error_perm:R.string.rentatix_aura_error_nonperm);
    }
}
