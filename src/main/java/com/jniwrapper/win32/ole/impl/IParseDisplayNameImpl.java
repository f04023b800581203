/*
 * Lets Java code call the display-name parsing COM interface, whose single method sits at
 * virtual-table slot 3, right after IUnknown's three. parseDisplayName forwards a bind context and
 * a display string and receives two outputs. One is a count written into the caller's Int32. The
 * other is a moniker written into a new IMonikerImpl, which the method returns.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IBindCtx;
import com.jniwrapper.win32.ole.IParseDisplayName;

/**
 * @exclude
 */
public class IParseDisplayNameImpl extends IUnknownImpl implements IParseDisplayName
{

    public static final String INTERFACE_IDENTIFIER = "{0000011A-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IParseDisplayNameImpl()
    {
    }

    protected IParseDisplayNameImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    public IParseDisplayNameImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    public IParseDisplayNameImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IParseDisplayNameImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    public IMoniker parseDisplayName(IBindCtx bindCtx, OleStr displayName, Int32 eaten) throws ComException
    {
        IMonikerImpl moniker = new IMonikerImpl();
        // Argument order follows the native signature: bind context, name, count, then moniker. A
        // null eaten is sent as a null pointer, so the caller gets no count back, while the
        // moniker output is always taken from the fresh wrapper created above.
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[] {
                                        (bindCtx == null) ? PTR_NULL : new Const((Parameter) bindCtx),
                                        (displayName == null) ? PTR_NULL : displayName,
                                        (eaten == null) ? PTR_NULL : new Pointer.OutOnly(eaten),
                                        (moniker == null) ? PTR_NULL : new  Pointer.OutOnly(moniker),
                                    });

        return moniker;
    }

    public IID getIID()
    {
        return interfaceId;
    }

    public Object clone()
    {
        // Copies through the protected constructor; a ComException there is swallowed and null is
        // returned.
        IParseDisplayNameImpl cloned = null;
        try
        {
            cloned = new IParseDisplayNameImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }

}
