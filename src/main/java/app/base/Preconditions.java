/*
 * Throws an IllegalArgumentException whose message is String.format applied to format and args.
 */
package app.base;

public class Preconditions {

    public Preconditions() {
    }

    public static void fail(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

}
