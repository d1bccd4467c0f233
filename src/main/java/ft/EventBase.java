package ft;

/**
 * Base of the interfaces that hold event names.
 */
public interface EventBase {
}
