/*
 * Process-wide registry that maps component names to modules and, in a second map, to each
 * module's Component. Both maps are concurrent, so registration and lookup may happen on different
 * threads.
 */
package module;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleRegistry {
    private Map<String, Module> modules;
    private Map<String, Component> components;

    private static class Holder {
        static ModuleRegistry INSTANCE = new ModuleRegistry();
    }

    private ModuleRegistry() {
        modules = new ConcurrentHashMap<>();
        components = new ConcurrentHashMap<>();
    }

    /**
     * Holder.INSTANCE is built when Holder first loads, so callers normally get it without
     * entering the lock.
     */
    public static ModuleRegistry getInstance() {
        if (Holder.INSTANCE == null) {
            synchronized (ModuleRegistry.class) {
                if (Holder.INSTANCE == null) {
                    Holder.INSTANCE = new ModuleRegistry();
                }
            }
        }
        return Holder.INSTANCE;
    }

    /**
     * Empty names and null modules are ignored, and re-registering a name replaces both entries.
     * getComponent() is read once here, and it must not be null because ConcurrentHashMap rejects
     * null values.
     */
    public void register(String componentName, Module module) {
        if (TextUtils.isEmpty(componentName) || null == module) {
            return;
        }
        modules.put(componentName, module);
        components.put(componentName, module.getComponent());
    }

    public void unregister(String componentName) {
        if (TextUtils.isEmpty(componentName)) {
            return;
        }
        modules.remove(componentName);
        components.remove(componentName);
    }

    @SuppressWarnings("unchecked")
    public <T extends Component> T getComponent(@NonNull String name) {
        return TextUtils.isEmpty(name) ? null : (T) components.get(name);
    }

    public Module getModule(@NonNull String name) {
        return TextUtils.isEmpty(name) ? null : modules.get(name);
    }
}
