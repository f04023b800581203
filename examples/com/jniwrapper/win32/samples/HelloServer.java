package com.jniwrapper.win32.samples;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.DispatchComServer;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.types.CLSID;

/**
 * A Java COM server for other programs: start it with
 * <code>DispatchComServerFactory com.jniwrapper.win32.samples.HelloServer</code>; a COM client then creates it by
 * its CLSID and calls <code>greet("World")</code> through <code>IDispatch</code>. Runs behind a ComfyJ licence.
 */
public class HelloServer extends DispatchComServer
{
    /**
     * Clients create the server by this CLSID, so changing it detaches every client built against
     * it.
     */
    public static final CLSID COM_SERVER_CLSID = new CLSID("{3E7B5C21-8D4A-4F6E-9B2C-1A5D7E9F0C43}");

    /** The DISPID that <code>greet</code> is published under. */
    public static final int DISPID_greet = 1;

    public HelloServer(CoClassMetaInfo classMetaInfo)
    {
        super(classMetaInfo);
        // Registers the methods of HelloServer, so greet can be reached through IDispatch.
        registerMethods(HelloServer.class);
    }

    /**
     * Greets the caller.
     *
     * @param name whom to greet
     * @return "Hello, " followed by the name
     */
    public BStr greet(BStr name)
    {
        // A null name value is greeted as empty: "Hello, !".
        return new BStr("Hello, " + (name.getValue() == null ? "" : name.getValue()) + "!");
    }
}
