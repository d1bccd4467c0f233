package common;

/**
 * Engineer-mode store: the same kind of store as PrefsStore, in a file of its own.
 */
public class SpTools extends PrefsStore {

  private static final SpTools instance = new SpTools();

  private SpTools() {
    super("edu_engineer");
  }

  public static SpTools getInstance() {
    return instance;
  }
}
