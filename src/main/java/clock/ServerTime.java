package clock;

/**
 * The app's clock for dates shown and sent to the server, in milliseconds.
 */
public class ServerTime {

  public static long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  public static long getTime() {
    return currentTimeMillis();
  }
}
