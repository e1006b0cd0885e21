/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): runs an action invocation on its remote
 * service and reports success or failure.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.RemoteService;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    @Override
    public void run() {
        try {
            // A local service ends in failure here with a 500 response, unlike Cling, which runs a
            // local service's action in-process.
            if (!(actionInvocation.getService() instanceof RemoteService)) {
                throw new IllegalStateException("Not a remote service");
            }
            ((RemoteService) actionInvocation.getService()).getControl().invoke(actionInvocation);
        } catch (Exception e) {
            failure(actionInvocation, new UpnpResponse(500, "Internal Server Error"), "Error: " + e.getMessage());
            return;
        }
        success(actionInvocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
