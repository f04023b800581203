/*
 * Exercises COM initialisation rules on a private thread and the dispatch methods of the OLE
 * message-loop thread. The first test runs its checks on a new thread and records any Throwable in
 * a one-slot array. It rethrows that as an AssertionError after join, because a failure inside
 * run() would not otherwise fail the test. The second test queues work on the loop, calls Target
 * methods by name there, then stops the loop and starts it again.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.automation.OleMessageLoop;
import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Start COM on a thread and use the OLE message-loop thread.
 */
public class ComStartupTest
{
    /** A target whose methods the message loop calls by name. */
    public static class Target
    {
        public String threadName(String prefix)
        {
            // The prefixed thread name shows which thread the loop invoked the method on.
            return prefix + Thread.currentThread().getName();
        }

        public void fail(String message)
        {
            // This exception reaches the caller wrapped in InvocationTargetException.
            throw new IllegalStateException(message);
        }
    }

    @Test
    public void initialisesComPerThreadAndRefusesAnotherModel() throws Exception
    {
        final Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    ComFunctions.coInitialize();
                    ComFunctions.coInitialize(); // S_FALSE: already initialised, not an error
                    try
                    {
                        // Asking for the multithreaded model while the apartment model is active
                        // must be refused.
                        ComFunctions.coInitializeEx(new CoInit(CoInit.COINIT_MULTITHREADED));
                        fail("a second concurrency model must be refused");
                    }
                    catch (ComException e)
                    {
                        assertEquals(0x80010106, e.getHResult()); // RPC_E_CHANGED_MODE
                    }
                    // Each successful coInitialize, including the S_FALSE one, needs its own
                    // coUninitialize; only after both can the thread choose another model.
                    ComFunctions.coUninitialize();
                    ComFunctions.coUninitialize();
                    ComFunctions.coInitializeEx(new CoInit(CoInit.COINIT_MULTITHREADED));
                    ComFunctions.coUninitialize();
                }
                catch (Throwable t)
                {
                    failure[0] = t;
                }
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null)
        {
            throw new AssertionError(failure[0]);
        }
    }

    @Test
    public void runsActionsOnTheMessageLoopThread() throws Exception
    {
        OleMessageLoop.start();
        final List order = Collections.synchronizedList(new ArrayList());
        final Thread[] ran = new Thread[1];
        OleMessageLoop.invokeLater(new Runnable()
        {
            public void run()
            {
                order.add("later");
            }
        });
        OleMessageLoop.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ran[0] = Thread.currentThread();
                order.add("wait");
            }
        });
        // invokeAndWait returns only after its action ran, and the earlier invokeLater action ran
        // first, giving the order "later", "wait".
        assertEquals(2, order.size());
        assertEquals("later", order.get(0));
        assertNotSame(Thread.currentThread(), ran[0]);
        // get maps the loop's thread back to the running loop instance.
        assertSame(OleMessageLoop.getInstance(), OleMessageLoop.get(ran[0]));

        Object result = OleMessageLoop.invokeMethod(new Target(), "threadName", new Object[]{"on "});
        assertEquals("on " + ran[0].getName(), result);
        try
        {
            OleMessageLoop.invokeMethod(new Target(), "fail", new Object[]{"boom"});
            fail("the failure must reach the caller");
        }
        catch (InvocationTargetException e)
        {
            assertEquals("boom", e.getCause().getMessage());
        }

        OleMessageLoop.stop();
        // The loop thread has ended once stop returns.
        assertFalse(ran[0].isAlive());
        // The loop is restarted, so later users find it running.
        OleMessageLoop.start();
    }
}
