package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;

/**
 * Stand-in for Cling 1.0's ContentDirectory browse callback (Cling 1.0 is not served): jUPnP's,
 * which a control point executes, handing its answers on in Cling 1.0's types.
 */
public abstract class Browse extends org.jupnp.support.contentdirectory.callback.Browse {

    public enum Status {
        NO_CONTENT("No Content"), LOADING("Loading..."), OK("OK");

        private final String defaultMessage;

        Status(String defaultMessage) {
            this.defaultMessage = defaultMessage;
        }

        public String getDefaultMessage() {
            return defaultMessage;
        }
    }

    public Browse(Service service, String objectId, BrowseFlag flag) {
        super(service.service, objectId, org.jupnp.support.model.BrowseFlag.valueOf(flag.name()));
    }

    public abstract void received(ActionInvocation invocation, DIDLContent content);

    public abstract void updateStatus(Status status);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    @Override
    public final void received(org.jupnp.model.action.ActionInvocation<?> invocation,
            org.jupnp.support.model.DIDLContent content) {
        received(new ActionInvocation(invocation), new DIDLContent(content));
    }

    @Override
    public final void updateStatus(org.jupnp.support.contentdirectory.callback.Browse.Status status) {
        updateStatus(Status.valueOf(status.name()));
    }

    @Override
    public final void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // The wrapper made here keeps nothing of the jUPnP response, so failure never learns the
        // status code, unlike Cling's UpnpResponse, which carries it.
        failure(new ActionInvocation(invocation), new UpnpResponse(operation), defaultMsg);
    }
}
