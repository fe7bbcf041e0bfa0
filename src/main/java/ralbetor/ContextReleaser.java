/*
 * Ties a RentatixContext to this wrapper's lifetime: when the garbage collector finalizes the
 * wrapper, the held context, if any, is destroyed through RentatixContextFactory.
 */
package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;

final class ContextReleaser {
    final RentatixContext context;

    ContextReleaser(RentatixContext rentatixContext) {
        this.context = rentatixContext;
    }

    @Override
    protected final void finalize() throws Throwable {
        if (context != null) {
            RentatixContextFactory.destroyContext(context);
        }
        super.finalize();
    }
}
