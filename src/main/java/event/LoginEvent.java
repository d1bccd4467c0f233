package event;

/**
 * EventBus event of the account: type 1 logged in, 2 logged out, 3 profile updated.
 */
public class LoginEvent {
    private int type;

    public LoginEvent withType(int type) {
        this.type = type;
        return this;
    }

    public int state() {
        return type;
    }
}
