/*
 * Dispatch servers register with the ServerManager singleton when constructed, and unregister once
 * the reference count returned by release reaches zero.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IDispatchServer;

/**
 * Base for all Java to COM dispatch based servers.
 */
public abstract class DispatchComServer extends IDispatchServer
{
    public DispatchComServer(CoClassMetaInfo classMetaInfo)
    {
        super(classMetaInfo);
        ServerManager.getInstance().acquire(this);
    }

    public ULongInt release()
    {
        ULongInt result = super.release();
        // Only a count of zero means no references remain; any other value leaves the server
        // registered with the manager.
        if (result.getValue() == 0)
        {
            ServerManager.getInstance().release(this);
        }
        return result;
    }
}
