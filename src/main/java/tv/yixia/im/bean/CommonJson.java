package tv.yixia.im.bean;

/**
 * Envelope of a custom group message: cmd names the kind, data carries it.
 */
public class CommonJson<T> {
    public String cmd;
    public T data;
}
