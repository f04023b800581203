/*
 * Tests handing the fixture's dictionary object to a second thread in two ways. One passes it
 * through a stream made by coMarshalInterThreadInterfaceInStream and read with
 * coGetInterfaceAndReleaseStream; the other fills a memory stream with coMarshalInterface and
 * reads it with coUnmarshalInterface. In each case the worker calls Add on its unmarshalled
 * pointer, and the test thread then reads the entry back with Item, which shows that the call
 * reached the same object.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.Int64;
import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.types.MshCtx;
import com.jniwrapper.win32.ole.types.MshlFlags;
import com.jniwrapper.win32.stg.IStream;
import com.jniwrapper.win32.stg.StorageFunctions;
import com.jniwrapper.win32.stg.types.StreamSeek;
import com.jniwrapper.win32.system.GlobalMemoryBlock;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Pass an interface pointer to another thread through a marshalling stream.
 */
public class MarshalTest extends DictionaryFixture
{
    /**
     * IID used to unmarshal the dictionary as IDispatch on the worker thread.
     */
    private static final IID DISPATCH = IID.create(IDispatch.INTERFACE_IDENTIFIER);


    /** Runs <code>job</code> on a new thread that initialises COM, and waits for it. */
    private static void onAnotherThread(final Runnable job) throws Exception
    {
        // One-slot array so the anonymous Runnable can hand a failure back to the waiting thread.
        final Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Each worker thread initialises COM for itself before it uses any interface.
                    ComFunctions.coInitialize();
                    job.run();
                    ComFunctions.coUninitialize();
                }
                catch (Throwable t)
                {
                    failure[0] = t;
                }
            }
        }, "COM worker");
        thread.start();
        // After join the failure slot can be read safely; any Throwable from the worker, a failed
        // assertion included, is rethrown as an AssertionError so the test fails on the caller's
        // thread.
        thread.join();
        if (failure[0] != null)
        {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * Reads the dictionary entry for key through its Item property and returns the BStr text.
     */
    private String item(String key)
    {
        return ((BStr) new Automation(dictionary, true).getProperty("Item", key).getValue()).getValue();
    }

    @Test
    public void passesAnInterfaceInAMarshallingStream() throws Exception
    {
        // The stream holds the marshalled dictionary; it is final so the worker can capture it.
        final IStream stream = OleFunctions.coMarshalInterThreadInterfaceInStream(dictionary);
        onAnotherThread(new Runnable()
        {
            public void run()
            {
                // This call also releases the stream, so the stream serves a single unmarshal.
                IUnknown unmarshalled = OleFunctions.coGetInterfaceAndReleaseStream(stream, DISPATCH);
                new Automation(unmarshalled, true).invoke("Add", "thread", Thread.currentThread().getName());
            }
        });
        assertEquals("COM worker", item("thread"));
    }

    @Test
    public void marshalsIntoAStreamOfOwnAndUnmarshals() throws Exception
    {
        // Passing true makes the stream free its memory block when the stream is released.
        final IStream stream = StorageFunctions.createStreamOnHGlobal(new GlobalMemoryBlock(), true);
        OleFunctions.coMarshalInterface(stream, DISPATCH, dictionary, new MshCtx(MshCtx.MSHCTX_INPROC),
                new MshlFlags(MshlFlags.MSHLFLAGS_NORMAL));
        // Marshalling leaves the position after the written data; without the rewind,
        // unmarshalling would start reading at the end.
        stream.seek(new Int64(0), new StreamSeek(StreamSeek.STREAM_SEEK_SET));
        onAnotherThread(new Runnable()
        {
            public void run()
            {
                IDispatchImpl unmarshalled = new IDispatchImpl();
                // Unmarshalling fills the empty IDispatchImpl with the interface for this thread.
                OleFunctions.coUnmarshalInterface(stream, DISPATCH, unmarshalled);
                new Automation(unmarshalled, true).invoke("Add", "key", "unmarshalled");
            }
        });
        assertEquals("unmarshalled", item("key"));
    }
}
