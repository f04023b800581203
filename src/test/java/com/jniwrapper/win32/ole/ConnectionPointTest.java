/*
 * Inspects a text document's connection point for IPropertyNotifySink without connecting any sink.
 * The point is found through its container. It must report that interface and its own container,
 * and the container's enumerator must list it. Advising an object that lacks the interface must
 * fail, the point must hold no connections, and an unknown cookie must not unadvise.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.impl.IConnectionPointContainerImpl;
import com.jniwrapper.win32.ole.impl.IConnectionPointImpl;
import com.jniwrapper.win32.ole.types.ConnectData;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Receive events through connection points - find the text document's point for IPropertyNotifySink, list it
 * and its connections, and see what it refuses. A Java sink needs the licence (LicenceCheckTest.eventSinkIsRefused).
 */
public class ConnectionPointTest extends DictionaryFixture
{
    private static final IID PROPERTY_NOTIFY_SINK = new IID(IPropertyNotifySink.INTERFACE_IDENTIFIER);

    /** A new text document's connection point container (COM started on this thread). */
    public static IConnectionPointContainerImpl textDocument()
    {
        // Each call creates a new document, so callers such as LicenceCheckTest get a point with
        // no earlier connections.
        return new IConnectionPointContainerImpl(
                new IUnknownImpl(CLSID.createFromProgID("Win32Stub.TextDocument"), ClsCtx.INPROC_SERVER));
    }

    @Test
    public void findsListsAndRefusesConnections()
    {
        IConnectionPointContainerImpl container = textDocument();
        IConnectionPointImpl point = (IConnectionPointImpl) container.findConnectionPoint(PROPERTY_NOTIFY_SINK);
        IID events = new IID();
        point.getConnectionInterface(events);
        assertEquals(PROPERTY_NOTIFY_SINK, events);
        // Comparing addresses checks that the point leads back to the same COM object as the
        // container.
        assertEquals(address(container), address((IUnknownImpl) point.getConnectionPointContainer()));
        IConnectionPointImpl listed = new IConnectionPointImpl();
        Int32 fetched = new Int32();
        // Only one point is fetched, so the check relies on the property sink point coming first
        // in the enumeration.
        container.enumConnectionPoints().next(new Int32(1), listed, fetched);
        assertEquals(1, fetched.getValue());
        assertEquals(address(point), address(listed));

        try
        {
            // The inherited dictionary does not implement IPropertyNotifySink, so the point
            // refuses it.
            point.advise(dictionary);
            fail("a dictionary was connected as an IPropertyNotifySink");
        }
        catch (ComException e)
        {
            assertEquals(0x80040202, e.getHResult());   // CONNECT_E_CANNOTCONNECT
        }
        point.enumConnections().next(new Int32(1), new ConnectData(), fetched);
        assertEquals(0, fetched.getValue());
        try
        {
            // No advise ever succeeded here, so any cookie, 7 included, is unknown.
            point.unadvise(new Int32(7));
            fail("an unknown cookie was unadvised");
        }
        catch (ComException e)
        {
            assertEquals(0x80040200, e.getHResult());   // CONNECT_E_NOCONNECTION
        }
    }
}
