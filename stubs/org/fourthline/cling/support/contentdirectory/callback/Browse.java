/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the ContentDirectory Browse
 * action: asks the service for the objects of a container and hands the result to received().
 */
package org.fourthline.cling.support.contentdirectory.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.DIDLContent;

public abstract class Browse extends ActionCallback {

    public enum Status {
        NO_CONTENT,
        LOADING,
        OK
    }

    public Browse(Service service, String containerId, BrowseFlag flag) {
        super(new ActionInvocation(service, "Browse"));
        actionInvocation.setInput("ObjectID", containerId);
        actionInvocation.setInput("BrowseFlag", flag.toString());
    }

    @Override
    public void run() {
        updateStatus(Status.LOADING);
        super.run();
    }

    @Override
    public void success(ActionInvocation invocation) {
        DIDLContent didl = (DIDLContent) invocation.getOutput("Result");
        if (didl == null) {
            didl = new DIDLContent();
        }
        received(invocation, didl);
        updateStatus(didl.getContainers().isEmpty() && didl.getItems().isEmpty() ? Status.NO_CONTENT : Status.OK);
    }

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
