package org.teleal.cling.model.action;

import org.jupnp.model.action.ActionArgumentValue;

/**
 * Stand-in for Cling 1.0's action invocation (Cling 1.0 is not served): a jUPnP one.
 */
public class ActionInvocation {

    public final org.jupnp.model.action.ActionInvocation<?> invocation;

    public ActionInvocation(org.jupnp.model.action.ActionInvocation<?> invocation) {
        this.invocation = invocation;
    }

    public ActionArgumentValue<?> getOutput(String argumentName) {
        return invocation.getOutput(argumentName);
    }
}
