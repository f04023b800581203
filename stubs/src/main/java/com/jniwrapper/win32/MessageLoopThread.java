/* Stand-in for JNIWrapper's MessageLoopThread: a real Java thread that runs a message loop: queued actions run in
 * order on it, posted messages go to the listeners, onStart/onStop run on it, and the results and failures of
 * doInvokeAndWait/doInvokeMethod come back to the caller. */
package com.jniwrapper.win32;

import com.jniwrapper.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageLoopThread
{
    protected static Logger _log = Logger.getInstance(MessageLoopThread.class);

    private static final Map messageLoops = Collections.synchronizedMap(new HashMap());

    private final boolean daemon;
    private final String name;
    private final LinkedList queue = new LinkedList();
    private final List listeners = new ArrayList();
    private Thread thread;
    private boolean stopping;

    public MessageLoopThread()
    {
        this(true);
    }

    public MessageLoopThread(boolean daemon)
    {
        this.daemon = daemon;
        this.name = "Message Loop";
    }

    public MessageLoopThread(String name)
    {
        this.daemon = true;
        this.name = name;
    }

    /** The running loops by their thread. */
    public static Map getMessageLoops()
    {
        return messageLoops;
    }

    /** Starts the loop thread (again, after a stop) and waits until onStart has run on it. */
    public synchronized void doStart()
    {
        if (thread != null && thread.isAlive())
        {
            return;
        }
        stopping = false;
        final Object started = new Object();
        final boolean[] ready = new boolean[1];
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                messageLoops.put(Thread.currentThread(), MessageLoopThread.this);
                try
                {
                    onStart();
                }
                finally
                {
                    synchronized (started)
                    {
                        ready[0] = true;
                        started.notifyAll();
                    }
                }
                loop();
            }
        }, name);
        thread.setDaemon(daemon);
        thread.start();
        synchronized (started)
        {
            while (!ready[0])
            {
                try
                {
                    started.wait();
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Stops the loop: onStop runs on the loop thread after the actions queued before. */
    public void doStop()
    {
        Thread loopThread;
        synchronized (this)
        {
            loopThread = thread;
            if (loopThread == null || !loopThread.isAlive())
            {
                return;
            }
        }
        synchronized (queue)
        {
            stopping = true;
            queue.notifyAll();
        }
        if (Thread.currentThread() != loopThread)
        {
            try
            {
                loopThread.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loop()
    {
        try
        {
            while (true)
            {
                Object item;
                synchronized (queue)
                {
                    while (queue.isEmpty() && !stopping)
                    {
                        queue.wait();
                    }
                    if (queue.isEmpty())
                    {
                        break;
                    }
                    item = queue.removeFirst();
                }
                if (item instanceof Msg)
                {
                    dispatch((Msg) item);
                }
                else
                {
                    try
                    {
                        ((Runnable) item).run();
                    }
                    catch (RuntimeException e)
                    {
                        _log.error("", e);
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        finally
        {
            try
            {
                onStop();
            }
            finally
            {
                messageLoops.remove(Thread.currentThread());
            }
        }
    }

    private void dispatch(Msg message)
    {
        Object[] current;
        synchronized (listeners)
        {
            current = listeners.toArray();
        }
        for (int i = 0; i < current.length; i++)
        {
            if (((MessageLoopListener) current[i]).onMessage(message))
            {
                return;
            }
        }
    }

    protected void onStart()
    {
    }

    protected void onStop()
    {
    }

    public void doAddMessageListener(MessageLoopListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    public void doRemoveMessageListener(MessageLoopListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    private void post(Object item)
    {
        synchronized (queue)
        {
            queue.addLast(item);
            queue.notifyAll();
        }
    }

    /** Queues an action for the loop thread. */
    public void doInvokeLater(Runnable action)
    {
        post(action);
    }

    /** Runs an action on the loop thread and waits for it; a failure comes back as InvocationTargetException. */
    public void doInvokeAndWait(final Runnable action) throws InterruptedException, InvocationTargetException
    {
        if (Thread.currentThread() == thread)
        {
            try
            {
                action.run();
            }
            catch (RuntimeException e)
            {
                throw new InvocationTargetException(e);
            }
            catch (Error e)
            {
                throw new InvocationTargetException(e);
            }
            return;
        }
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        post(new Runnable()
        {
            public void run()
            {
                try
                {
                    action.run();
                }
                catch (Throwable t)
                {
                    failure[0] = t;
                }
                finally
                {
                    synchronized (done)
                    {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done)
        {
            while (!done[0])
            {
                if (thread == null || !thread.isAlive())
                {
                    throw new IllegalStateException("the message loop is not running");
                }
                done.wait(100);
            }
        }
        if (failure[0] != null)
        {
            throw new InvocationTargetException(failure[0]);
        }
    }

    /** Calls the named public method of <code>target</code> on the loop thread and returns its result. */
    public Object doInvokeMethod(final Object target, final String methodName, Object[] args)
            throws InterruptedException, InvocationTargetException
    {
        final Object[] arguments = args == null ? new Object[0] : args;
        final Method method = findMethod(target.getClass(), methodName, arguments);
        final Object[] result = new Object[1];
        final InvocationTargetException[] failure = new InvocationTargetException[1];
        doInvokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result[0] = method.invoke(target, arguments);
                }
                catch (InvocationTargetException e)
                {
                    failure[0] = e;
                }
                catch (IllegalAccessException e)
                {
                    failure[0] = new InvocationTargetException(e);
                }
            }
        });
        if (failure[0] != null)
        {
            throw failure[0];
        }
        return result[0];
    }

    private static Method findMethod(Class cls, String name, Object[] args)
    {
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            if (methods[i].getName().equals(name) && types.length == args.length && accepts(types, args))
            {
                methods[i].setAccessible(true);
                return methods[i];
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments in " + cls.getName());
    }

    private static boolean accepts(Class[] types, Object[] args)
    {
        for (int i = 0; i < types.length; i++)
        {
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
            {
                return false;
            }
        }
        return true;
    }

    /** Wakes the loop thread so that queued actions run. */
    public void pingMessageLoopThread()
    {
        synchronized (queue)
        {
            queue.notifyAll();
        }
    }

    /** Posts a message to the loop thread's listeners. */
    public void postSyncThreadMessage(int message, long wParam, long lParam)
    {
        // In this stub the message never goes through a Win32 thread message queue; it joins the
        // same Java queue as the queued actions and reaches only the listeners added through
        // doAddMessageListener, in turn with those actions, unlike JNIWrapper, whose loop thread
        // runs a native Windows message loop.
        post(new Msg(message, wParam, lParam));
    }
}
