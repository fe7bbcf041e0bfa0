/*
 * Interface for objects that supply a RentatixContext through a single getter.
 */
package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;

public interface RentatixContextProvider {
	RentatixContext getRentatixContext();
}
