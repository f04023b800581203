/* Stand-in for JNIWrapper's WindowProc: subclasses a window. substitute() installs a Java window procedure through
 * SetWindowLongPtrW(GWLP_WNDPROC); each message goes to the listeners (canHandle/handle, in order), then to the
 * original procedure through CallWindowProcW unless a listener's isCallWindowProc refuses it. The LRESULT is the
 * last handling listener's, else the original procedure's. */
package com.jniwrapper.win32.ui;

import com.jniwrapper.Callback;
import com.jniwrapper.Parameter;
import com.jniwrapper.UInt;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.IntPtr;

import java.util.ArrayList;
import java.util.List;

public class WindowProc
{
    private static final int GWLP_WNDPROC = -4;

    private final Wnd wnd;
    private final List listeners = new ArrayList();
    private Procedure procedure;
    private long originalProc;

    /** The Java window procedure: (HWND, UINT, WPARAM, LPARAM) -> LRESULT. */
    private class Procedure extends Callback
    {
        Procedure()
        {
            setUseFieldsForCallbackParameters(false);
            init(new Parameter[]{new Handle(), new UInt(), new IntPtr(), new IntPtr()}, new IntPtr());
        }

        protected void callback(Parameter[] args, Parameter returnValue)
        {
            long result = dispatch(new WindowMessage(new Wnd(((Handle) args[0]).getValue()), (int) ((UInt) args[1]).getValue(),
                    ((IntPtr) args[2]).getValue(), ((IntPtr) args[3]).getValue()));
            ((IntPtr) returnValue).setValue(result);
        }

        public void callback()
        {
        }
    }

    public WindowProc(Wnd wnd)
    {
        this.wnd = wnd;
    }

    public synchronized void addMessageListener(WindowMessageListenerEx listener)
    {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(WindowMessageListenerEx listener)
    {
        listeners.remove(listener);
    }

    private long dispatch(WindowMessage message)
    {
        Object[] current;
        synchronized (this)
        {
            current = listeners.toArray();
        }
        boolean handled = false;
        boolean callOriginal = true;
        long result = 0;
        for (int i = 0; i < current.length; i++)
        {
            WindowMessageListenerEx listener = (WindowMessageListenerEx) current[i];
            if (listener.canHandle(message, handled))
            {
                result = listener.handle(message);
                handled = true;
            }
            callOriginal &= listener.isCallWindowProc(message);
        }
        if (callOriginal && originalProc != 0)
        {
            IntPtr original = new IntPtr();
            User32.getInstance().getFunction("CallWindowProcW").invoke(original, new Handle(originalProc), message.wnd(),
                    new UInt(message.getMsg()), new IntPtr(message.wParam()), new IntPtr(message.lParam()));
            if (!handled)
            {
                result = original.getValue();
            }
        }
        return result;
    }

    /** Installs the Java window procedure in place of the window's own. */
    public synchronized void substitute()
    {
        if (procedure != null)
        {
            return;
        }
        procedure = new Procedure();
        Handle previous = new Handle();
        User32.getInstance().getFunction("SetWindowLongPtrW").invoke(previous, wnd, new com.jniwrapper.Int(GWLP_WNDPROC),
                procedure);
        originalProc = previous.getValue();
    }

    /** Puts the window's original procedure back. */
    public synchronized void restoreNative()
    {
        if (procedure == null || originalProc == 0)
        {
            return;
        }
        User32.getInstance().getFunction("SetWindowLongPtrW").invoke(new Handle(), wnd, new com.jniwrapper.Int(GWLP_WNDPROC),
                new Handle(originalProc));
        originalProc = 0;
    }

    /** Restores the original procedure if needed and frees the Java one's function pointer. */
    public synchronized void dispose()
    {
        restoreNative();
        if (procedure != null)
        {
            procedure.dispose();
            procedure = null;
        }
    }
}
