/*
 * Exposes a Cling-annotated UPnP service holding two boolean state variables, target and status,
 * that setTarget always writes to the same value. Both start false and only setTarget writes them,
 * so they are equal after any call. Each setTarget reports its changes through
 * PropertyChangeSupport, the object Cling's annotation binding reads changes from. The two getter
 * actions just read the fields back.
 */
package com.samsung.myplugin.services;

import java.beans.PropertyChangeSupport;

import org.fourthline.cling.binding.annotations.UpnpAction;
import org.fourthline.cling.binding.annotations.UpnpInputArgument;
import org.fourthline.cling.binding.annotations.UpnpOutputArgument;
import org.fourthline.cling.binding.annotations.UpnpService;
import org.fourthline.cling.binding.annotations.UpnpServiceId;
import org.fourthline.cling.binding.annotations.UpnpServiceType;
import org.fourthline.cling.binding.annotations.UpnpStateVariable;

@UpnpService(
    serviceId = @UpnpServiceId("FindDirectoryService"),
    serviceType = @UpnpServiceType(value = "FindDirectoryService", version = 1) )
public class FindDirectoryService {

    /**
     * sendEvents = false keeps target out of GENA events; the default "0" is the UPnP boolean form
     * of the field's false start.
     */
    @UpnpStateVariable(
	    defaultValue = "0",
	    sendEvents = false)
	private boolean target = false;

    /**
     * status keeps the default sendEvents, so its changes are evented to subscribers.
     */
    @UpnpStateVariable(
	    defaultValue = "0" )
	private boolean status = false;
	
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    @UpnpAction
	public void setTarget(
	        @UpnpInputArgument(name = "NewTargetValue")
	        boolean newTargetValue)
	{
		boolean targetOldValue = target;
		this.target = newTargetValue;

		boolean statusOldValue = status;
        this.status = newTargetValue;
		
		// Events fire only after both fields are set, so a listener reading either field sees the
		// new pair. PropertyChangeSupport skips any event whose old and new values are equal, e.g.
		// setTarget(false) from the initial state fires nothing.
		getPropertyChangeSupport().firePropertyChange("target", targetOldValue, target);
        getPropertyChangeSupport().firePropertyChange("status", statusOldValue, status);
        // The status change is fired a second time under the capitalised name as well.
        getPropertyChangeSupport().firePropertyChange("Status", statusOldValue, status);
	}

	@UpnpAction(
	        out = @UpnpOutputArgument(name = "RetTargetValue"))
	public boolean getTarget()
	{
		return target;
	}

    @UpnpAction(
        out = @UpnpOutputArgument(name = "ResultStatus"))
    public boolean getStatus()
    {
        return status;
    }
	
}
