package com.jniwrapper.win32.automation;

import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.MessageLoopListener;
import com.jniwrapper.win32.MessageLoopThread;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.OleFunctions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Message loop thread that initialises OLE on itself, with one shared instance behind the static
 * helpers.
 */
public class OleMessageLoop extends MessageLoopThread {
    private static final Logger _log = Logger.getInstance(OleMessageLoop.class);
    private static OleMessageLoop instance;

    /**
     * Creates a new <code>OleMessageLoop</code> with a new thread.
     */
    public OleMessageLoop() {
        super();
    }

    /**
     * Creates a new <code>OleMessageLoop</code> with a new thread,
     * specifying whether the thread must be a daemon.
     *
     * @param daemon <code>true</code> if the thread must be a daemon
     *               thread, <code>false</code> otherwise.
     */
    public OleMessageLoop(boolean daemon) {
        super(daemon);
    }

    /**
     * Creates a new <code>OleMessageLoop</code> with a new
     * thread, specifying the thread name.
     *
     * @param name thread name
     */
    public OleMessageLoop(String name) {
        super(name);
    }

    /**
     * Returns the message loop for specified reference to <code>Thread</code>
     *
     * @param thread reference to the <code>Thread</code> whose message loop to be returned
     * @return a message loop associated with specified <code>Thread</code> reference
     */
    public static OleMessageLoop get(Thread thread) {
        // Throws ClassCastException if the thread's loop is not an OleMessageLoop.
        return (OleMessageLoop) MessageLoopThread.getMessageLoops().get(thread);
    }

    /**
     * Synchronized so only one instance is ever created and started. Any static helper below
     * starts the loop on first use.
     */
    public static synchronized OleMessageLoop getInstance() {
        if (instance == null) {
            instance = new OleMessageLoop();
            instance.doStart();
        }
        return instance;
    }

    public static void addMessageListener(MessageLoopListener listener) {
        getInstance().doAddMessageListener(listener);
    }

    public static void removeMessageListener(MessageLoopListener listener) {
        getInstance().doRemoveMessageListener(listener);
    }

    /**
     * Start the MessageLoop
     */
    public static void start() {
        getInstance().doStart();
    }

    /**
     * Posts the specified message to the message loop thread.
     *
     * @param uMsg integer value that specifies the message to be sent.
     */
    public static void postThreadMessage(int uMsg) {
        postThreadMessage(uMsg, 0, 0);
    }

    /**
     * Posts the specified message to the message loop thread.
     *
     * @param uMsg   integer value that specifies the message to be sent.
     * @param wParam first additional message-specific information.
     * @param lParam second additional message-specific information.
     */
    public static void postThreadMessage(int uMsg, int wParam, int lParam) {
        getInstance().postSyncThreadMessage(uMsg, wParam, lParam);
    }

    /**
     * Posts the specified message to the message loop thread.
     *
     * @param uMsg   integer value that specifies the message to be sent.
     * @param wParam first additional message-specific information.
     * @param lParam second additional message-specific information.
     */
    public static void postThreadMessage(int uMsg, long wParam, long lParam) {
        getInstance().postSyncThreadMessage(uMsg, wParam, lParam);
    }

    /**
     * Pushes some action to be performed to the pending queue.
     *
     * @param action action to be done
     * @param ping   if it is true MessageLoop wakes up
     */
    public static void addAction(Runnable action, boolean ping) {
        // Queues the action. With ping set, the loop thread is also woken so the action need not
        // wait for the next message.
        getInstance().doInvokeLater(action);
        if (ping) {
            getInstance().pingMessageLoopThread();
        }
    }

    /**
     * Pushes some action to be performed to the pending queue.
     *
     * @param action action to be done
     */
    public static void addAction(Runnable action) {
        getInstance().doInvokeLater(action);
    }

    /**
     * Causes <code>action.run()</code> to be executed asynchronously in the MessageLoop
     * thread.
     *
     * @param action action to be done
     */
    public static void invokeLater(Runnable action) {
        getInstance().doInvokeLater(action);
    }

    /**
     * Causes <code>action.run()</code> to be executed synchronously
     * in the MessageLoop thread.
     *
     * @param action code to be executed before thread blocking passed as a instance of <code>Runnable</code>
     * @throws InterruptedException      if the current thread is interrupted while
     *                                   waiting for the message loop thread to finish
     *                                   executing action.run()
     * @throws InvocationTargetException if an exception is thrown
     *                                   when running <code>action</code>
     */
    public static void invokeAndWait(Runnable action) throws InterruptedException,
            InvocationTargetException {

        getInstance().doInvokeAndWait(action);
    }


    /**
     * Method to be called from an application thread. This method put a method invocation request to
     * the message loop thread.
     *
     * @param obj    object whose method to invoke
     * @param method name of method to invoke
     * @throws InterruptedException      if the current thread is interrupted while
     *                                   waiting for the message loop thread to finish
     *                                   the invocation
     * @throws InvocationTargetException if an exception is thrown
     *                                   by the invoked method
     */
    public static Object invokeMethod(Object obj, String method) throws InterruptedException,
            InvocationTargetException {
        return getInstance().doInvokeMethod(obj, method, null);
    }

    /**
     * Method to be called from an application thread. This method put a method invocation request to
     * the message loop thread.
     *
     * @param obj    object whose method to invoke
     * @param method name of method to invoke
     * @param args   arguments for method invocation
     * @throws InterruptedException      if the current thread is interrupted while
     *                                   waiting for the message loop thread to finish
     *                                   the invocation
     * @throws InvocationTargetException if an exception is thrown
     *                                   by the invoked method
     */
    public static Object invokeMethod(Object obj, String method, Object[] args)
            throws InterruptedException, InvocationTargetException {
        return getInstance().doInvokeMethod(obj, method, args);
    }

    public static void stop() {
        getInstance().doStop();
    }

    //**********************COM specific ************************/
    protected void onStart() {
        // OLE is initialised on the loop thread itself, so objects created there belong to that
        // thread's apartment and must be called from it.
        OleFunctions.oleInitialize();
    }

    protected void onStop() {
        OleFunctions.oleUninitialize();
    }

    /**
     * Returns a proxy that runs every call on the loop thread and blocks the caller until it
     * finishes.
     */
    public IUnknown bindObject(final IUnknown unknown) {
        // getInterfaces lists only interfaces declared directly by this class, not those inherited
        // from superclasses.
        Class[] classes = unknown.getClass().getInterfaces();
        Object proxy = Proxy.newProxyInstance(unknown.getClass().getClassLoader(),
                classes,
                new InvocationHandler() {
                    public Object invoke(final Object object, final Method method, final Object[] objects)
                            throws Throwable {
                        // One-element arrays carry the outcome out of the anonymous Runnable.
                        final Object[] result = new Object[1];
                        final Exception[] exception = new Exception[1];
                        Runnable action = new Runnable() {
                            public void run() {
                                try {
                                    result[0] = method.invoke(unknown, objects);
                                }
                                catch (Exception e) {
                                    _log.error("", e);
                                    exception[0] = e;
                                }
                            }
                        };
                        doInvokeAndWait(action);
                        if (exception[0] == null) {
                            return result[0];
                        }
                        if (exception[0] instanceof InvocationTargetException) {
                            Throwable targetException = exception[0].getCause();
                            if (targetException instanceof ComException) {
                                ComException comException = (ComException) targetException;
                                // A ComException from the target is rethrown as a new ComException
                                // carrying the same HRESULT.
                                throw ComException.createComException(comException, comException.getHResult());
                            } else {
                                throw targetException;
                            }
                        }
                        // Failures of reflection itself, such as access errors, reach the caller
                        // wrapped in a RuntimeException.
                        throw new RuntimeException(exception[0]);
                    }
                }
        );
        // The cast succeeds only if IUnknown is among the interfaces that unknown's class declares
        // directly.
        return (IUnknown) proxy;
    }
}
