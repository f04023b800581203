package com.jniwrapper.win32.automation;

/**
 * Interface to be implemented by components needing to be
 * attached to an <code>OleContainer</code> clients and to be
 * <i>notified</i> when the container is set in the client.
 */
public interface ContainerHandler {

    /**
     * Sets the container.
     * @param container  the <code>OleContainer</code> to be set on this client.
     */
    void setContainer(OleContainer container);

}
