/*
 * Wraps a COM window interface whose two methods sit at vtable slots 3 and 4, right after the
 * IUnknown slots. getWindow reads a window handle through an out pointer, and contextSensitiveHelp
 * sends a single flag. getIID supplies the shared interface identity, and clone builds a copy
 * through the protected constructor.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleWindow;

/**
 * @exclude
 */
public class IOleWindowImpl extends IUnknownImpl implements IOleWindow
{

    public static final String INTERFACE_IDENTIFIER = "{00000114-0000-0000-C000-000000000046}";

    /**
     * Parsed once and shared by all instances through getIID.
     */
    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IOleWindowImpl()
    {
        super();
    }

    protected IOleWindowImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    public IOleWindowImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    public IOleWindowImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IOleWindowImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    public Int32 getWindow() throws ComException
    {
        // The handle comes back in a Pointer.Void passed through Pointer.OutOnly; its value is
        // then cast to int and wrapped in a new Int32.
        Pointer.Void hwnd = new Pointer.Void();
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{ new Pointer.OutOnly(hwnd)});
        return new Int32((int) hwnd.getValue());
    }

    public void contextSensitiveHelp(VariantBool enableMode) throws ComException
    {
        // The flag is passed by value as the only argument.
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{enableMode});
    }

    public IID getIID()
    {
        return interfaceId;
    }

    public Object clone()
    {
        IOleWindowImpl cloned = null;
        try
        {
            // Any ComException from the copy constructor is caught without logging, so clone then
            // returns null.
            cloned = new IOleWindowImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }
}
