/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a service of a remote device. Its actions
 * are reached through the Control the device hands in (in-process, no SOAP).
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.ServiceType;

public class RemoteService extends Service {

    /** The remote end of a service: runs an invocation, filling its output or throwing. */
    public interface Control {
        void invoke(ActionInvocation invocation) throws Exception;
    }

    private final Control control;

    public RemoteService(ServiceType serviceType, Control control) {
        super(serviceType);
        this.control = control;
    }

    public Control getControl() {
        return control;
    }

    @Override
    public boolean hasActions() {
        return control != null;
    }
}
