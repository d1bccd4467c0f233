/*
 * Adds no methods; it exposes ModuleNavigator under this package.
 */
package navigation;

import module.ModuleNavigator;

public interface ModuleRouter extends ModuleNavigator {
}
