package app.config;

import java.util.UUID;

/**
 * Makes the per-request id sent as _uniqueId.
 */
public class UniqueIdGenerator {

  /** A new random id on each call; the url only names the request it goes with. */
  public static String generate(String url) {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
