/*
 * Tries each job that needs the licence and asserts that it fails with a LinkageError and creates
 * nothing. Three nested server classes play the user's code, and each constructor bumps a static
 * counter. Setup resets that counter, so a refusal is proven by the counter staying at zero. Setup
 * also swaps System.out for an in-memory stream so the first refusal's printed message can be
 * read, and teardown restores the console. One test instead checks that the server process's
 * socket listener still serves a well-formed request after a malformed one.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.OleContainer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.DispatchComServer;
import com.jniwrapper.win32.com.DispatchComServerFactory;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.RegCls;
import com.jniwrapper.win32.mshtml.IDocHostUIHandler;
import com.jniwrapper.win32.mshtml.impl.IDocHostUIHandlerImpl;
import com.jniwrapper.win32.mshtml.types.ContextMenuTarget;
import com.jniwrapper.win32.mshtml.types.DocHostUIInfo;
import com.jniwrapper.win32.ole.ConnectionPointTest;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IDropTarget;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.IOleInPlaceActiveObject;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;
import com.jniwrapper.win32.ole.IPropertyNotifySink;
import com.jniwrapper.win32.ole.impl.IPropertyNotifySinkImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import win32stub.ClassObjects;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;

import static org.junit.Assert.*;

/**
 * Jobs behind the ComfyJ licence check: Java COM servers, event sinks, the out-of-process server, the OLE container
 * and the WebBrowser host UI. No licence is present here, so each job refuses to start and creates nothing.
 * The check runs once per JVM, when <code>IUnknownServer</code> is first initialised: that first use fails with the
 * check's own exception and prints "ComfyJ license not found."; every later use gets the JVM's
 * "Could not initialize class" for a server class.
 */
public class LicenceCheckTest
{
    /**
     * Greeter publishes this CLSID, and the registration tests require ClassObjects.registered to
     * report it absent after a refusal.
     */
    private static final String SERVER_CLSID = "{5B8E2F14-6C3D-4A7E-8F90-2D1C4B6A8E37}";
    /**
     * Matched against the cause's binary class name, which uses $ for the nested exception class.
     */
    private static final String LICENCE_NOT_FOUND = "com.jniwrapper.win32.com.ComfyJLicenseChecker$LicenseNotFoundException";

    /**
     * Counts constructor calls across all three server classes. It is static because the factory
     * code builds the instances from the class alone. Any nonzero value after a refusal means a
     * server object was built.
     */
    private static int serversCreated;

    private PrintStream console;
    private ByteArrayOutputStream printed;

    /** A Java automation server, as a user writes one. */
    public static class Greeter extends DispatchComServer
    {
        public static final CLSID COM_SERVER_CLSID = new CLSID(SERVER_CLSID);

        public Greeter(CoClassMetaInfo classMetaInfo)
        {
            super(classMetaInfo);
            serversCreated++;
        }

        public String greet(String name)
        {
            return "Hello, " + name;
        }
    }

    /** An event sink: a connection point calls its IPropertyNotifySink methods. */
    public static class Sink extends IUnknownServer implements IPropertyNotifySink
    {
        public Sink(CoClassMetaInfo classMetaInfo)
        {
            super(classMetaInfo);
            serversCreated++;
        }

        public void onChanged(Int32 dispid)
        {
        }

        public void onRequestEdit(Int32 dispid)
        {
        }
    }

    /** A WebBrowser host UI handler that supports nothing but its default behaviour. */
    public static class HostUI extends IUnknownServer implements IDocHostUIHandler
    {
        public HostUI(CoClassMetaInfo classMetaInfo)
        {
            super(classMetaInfo);
            serversCreated++;
        }

        /**
         * Every handler method throws this ComException with 0x80004001, so this handler carries
         * out none of the interface's operations.
         */
        private static ComException notImpl()
        {
            return new ComException(0x80004001);
        }

        public void showContextMenu(ContextMenuTarget target, Point position, IOleCommandTarget cmd, IDispatch obj) { throw notImpl(); }
        public void getHostInfo(DocHostUIInfo hostInfo) { throw notImpl(); }
        public void showUI(Int32 id, IOleInPlaceActiveObject active, IOleCommandTarget cmd, IOleInPlaceFrame frame, IOleInPlaceUIWindow window) { throw notImpl(); }
        public void hideUI() { throw notImpl(); }
        public void updateUI() { throw notImpl(); }
        public void enableModeless(VariantBool enable) { throw notImpl(); }
        public void onDocWindowActivate(VariantBool activate) { throw notImpl(); }
        public void onFrameWindowActivate(VariantBool activate) { throw notImpl(); }
        public void resizeBorder(Rect border, IOleInPlaceUIWindow window, VariantBool activate) { throw notImpl(); }
        public void translateAccelerator(Msg msg, GUID group, Int32 commandID) { throw notImpl(); }
        public void getOptionKeyPath(Int32 directoryPath, Int32 keyPath) { throw notImpl(); }
        public IDropTarget getDropTarget(IDropTarget dropTarget) { throw notImpl(); }
        public IDispatch getExternal() { throw notImpl(); }
        public Int32 translateUrl(Int32 translate, Int32 url) { throw notImpl(); }
        public IDataObject filterDataObject(IDataObject dataObject) { throw notImpl(); }
    }

    @Before
    public void capturePrintout()
    {
        // Reset before each test, because the static counter would otherwise carry counts from an
        // earlier test.
        serversCreated = 0;
        console = System.out;
        printed = new ByteArrayOutputStream();
        // Autoflush makes printed lines reach the buffer without an explicit flush, so the licence
        // check's message can be read straight away.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restorePrintout()
    {
        System.setOut(console);
    }

    /** Checks that the error a job's entry point threw is the licence check's refusal. */
    private void assertRefusedByLicence(LinkageError error)
    {
        // A failing static initialiser shows up as ExceptionInInitializerError only on the class's
        // first initialisation. The JVM then marks the class erroneous, and each later use throws
        // NoClassDefFoundError, so which branch runs depends on test order.
        if (error instanceof ExceptionInInitializerError)
        {
            // the first use in this JVM: the check itself threw, and told the user why
            assertEquals(LICENCE_NOT_FOUND, error.getCause().getClass().getName());
            assertTrue(printed.toString(), printed.toString().contains("ComfyJ license not found."));
        }
        else
        {
            assertTrue(error.toString(), error instanceof NoClassDefFoundError
                    && error.getMessage().startsWith("Could not initialize class com.jniwrapper.win32."));
        }
        // Holds in both branches: whichever error arrived, no server constructor may have run.
        assertEquals(0, serversCreated);
    }

    @Test
    public void javaComServerIsRefused()
    {
        try
        {
            IClassFactoryServer factory = new IClassFactoryServer(Greeter.class);
            ComFunctions.coRegisterClassObject(new CLSID(SERVER_CLSID), factory.createIClassFactory(),
                    ClsCtx.LOCAL_SERVER, new RegCls(RegCls.REGCLS_MULTIPLEUSE));
            fail("a COM server started without a licence");
        }
        catch (LinkageError e)
        {
            assertRefusedByLicence(e);
        }
        // Confirms that nothing was registered under the CLSID, not just that a call threw.
        assertFalse(ClassObjects.registered(SERVER_CLSID));
    }

    @Test
    public void eventSinkIsRefused()
    {
        ComFunctions.coInitialize();
        IPropertyNotifySinkImpl sink = new IPropertyNotifySinkImpl();
        // The connection point is fetched before the try, so only the sink's creation and advise
        // can raise the LinkageError under test.
        IConnectionPoint point = ConnectionPointTest.textDocument().findConnectionPoint(sink.getIID());
        try
        {
            new IClassFactoryServer(Sink.class).createIClassFactory().createInstance(null, sink.getIID(), sink);
            point.advise(sink);
            fail("an event sink was connected without a licence");
        }
        catch (LinkageError e)
        {
            assertRefusedByLicence(e);
        }
        // The factory never filled the wrapper, so there was no sink to advise.
        assertTrue(sink.isNull());
    }

    @Test
    public void outOfProcessServerIsRefused()
    {
        try
        {
            // Starts the out-of-process server through its entry point in this JVM, passing the
            // INDIVIDUAL_JVM flag and Greeter's class name.
            DispatchComServerFactory.main(new String[]{DispatchComServerFactory.INDIVIDUAL_JVM, Greeter.class.getName()});
            fail("the out-of-process server started without a licence");
        }
        catch (LinkageError e)
        {
            assertRefusedByLicence(e);
        }
        assertFalse(ClassObjects.registered(SERVER_CLSID));
    }

    @Test
    public void serverSocketOutlivesABrokenRequest() throws Exception
    {
        // the first launch of a server process listens for launches that hand their servers over
        DispatchComServerFactory.main(new String[]{"-Embedding"});
        // A null host connects to the loopback address. The raw bytes sent are not a serialized
        // object stream, so the listener gets a request it cannot read.
        Socket broken = new Socket((String) null, DispatchComServerFactory.PORT);
        broken.getOutputStream().write("not a request".getBytes());
        broken.close();

        Socket next = new Socket((String) null, DispatchComServerFactory.PORT);
        // The second connection sends a marker string and then an argument array, as serialized
        // objects.
        ObjectOutputStream request = new ObjectOutputStream(next.getOutputStream());
        request.writeObject("jniwrap=servers");
        request.writeObject(new String[]{"-Embedding"});
        request.flush();
        // The five-second read timeout makes a listener that stopped serving fail the test with an
        // exception instead of hanging it.
        next.setSoTimeout(5000);
        assertEquals("the request was served and its connection closed", -1, next.getInputStream().read());
        next.close();
    }

    @Test
    public void oleContainerIsRefused()
    {
        try
        {
            // Constructing the container alone is enough to reach the check.
            new OleContainer();
            fail("an OLE container was made without a licence");
        }
        catch (LinkageError e)
        {
            assertRefusedByLicence(e);
        }
    }

    @Test
    public void webBrowserHostUIIsRefused()
    {
        IDocHostUIHandlerImpl handler = new IDocHostUIHandlerImpl();
        try
        {
            // Same path as the event sink: the factory built from HostUI is asked for an instance
            // into the wrapper, which must stay null.
            new IClassFactoryServer(HostUI.class).createIClassFactory().createInstance(null, handler.getIID(), handler);
            fail("a host UI handler was made without a licence");
        }
        catch (LinkageError e)
        {
            assertRefusedByLicence(e);
        }
        assertTrue(handler.isNull());
    }
}
