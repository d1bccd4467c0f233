// Stand-in for the maker's HTTP client: a failed request; its message is the cause's, else the error code and HTTP status.
package tv.yixia.component.third.net.model;

public class NetException extends Exception {

    /** The request could not be sent or read. */
    public static final int CODE_NETWORK = -1001;
    /** The server answered with a status other than 2xx. */
    public static final int CODE_HTTP = -1002;
    /** The body could not be turned into the callback's type. */
    public static final int CODE_PARSE = -1003;

    private NetException(Builder builder) {
        super(builder.cause != null && builder.cause.getMessage() != null ? builder.cause.getMessage()
                : "error " + builder.code + ", HTTP status " + builder.statusCode, builder.cause);
    }

    public static class Builder {
        private final int code;
        private int statusCode = -1;
        private Throwable cause;

        public Builder(int code) {
            this.code = code;
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public NetException build() {
            return new NetException(this);
        }
    }
}
