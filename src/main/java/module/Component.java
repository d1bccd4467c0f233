package module;

/**
 * What a {@link Module} hands out to the others through {@link ModuleRegistry}.
 */
public interface Component {
}
