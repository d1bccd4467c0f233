package ff;

import org.jupnp.model.action.ActionInvocation;

/**
 * The invocation an action ran with (its output holds the renderer's answer) and a message.
 */
public class ActionResponse {
    private final ActionInvocation invocation;
    private final String message;

    public ActionResponse(ActionInvocation invocation, String message) {
        this.invocation = invocation;
        this.message = message;
    }

    public ActionInvocation getInvocation() {
        return invocation;
    }

    @Override
    public String toString() {
        String action = invocation != null ? invocation.getAction().getName() : "-";
        return action + ": " + message;
    }
}
