package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IEnumConnections;
import com.jniwrapper.win32.ole.types.ConnectData;

/**
 * Helper class which implements bindings to the
 * IEnumConnections COM Interface.
 *
 * @see com.jniwrapper.win32.ole.IEnumConnections
 */
public class IEnumConnectionsImpl extends IUnknownImpl implements IEnumConnections {
    public static final String INTERFACE_IDENTIFIER = "{B196B287-BAB4-101A-B69C-00AA00341D07}";
    private static final IID enumConnectionsIid = IID.create(INTERFACE_IDENTIFIER);

    public IEnumConnectionsImpl() {
        super();
    }

    protected IEnumConnectionsImpl(IUnknownImpl impl) throws ComException {
        super(impl);
    }

    public IEnumConnectionsImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IEnumConnectionsImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IEnumConnectionsImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnections
     *
     * @see IEnumConnections#next(Int32, ConnectData, Int32)
     */
    public Int32 next(Int32 celt, ConnectData rgcd, Int32 pceltFetched) {
        Int32 result = new Int32();
        invokeVirtualMethod(3, (byte) 2, result,
                new Parameter[] {
                    celt,
                    (rgcd == null) ? PTR_NULL : new Pointer(rgcd),
                    (pceltFetched == null) ? PTR_NULL : new Pointer(pceltFetched)
                }
            );
        return result;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnections
     *
     * @see IEnumConnections#skip(Int32)
     */
    public void skip(Int32 celt) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] { celt });
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnections
     *
     * @see IEnumConnections#reset()
     */
    public void reset() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[0]);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnections
     *
     * @see IEnumConnections#invokeClone()
     */
    public IEnumConnections invokeClone() throws ComException {
        IEnumConnectionsImpl enumConns = new IEnumConnectionsImpl();
        invokeStandardVirtualMethod(6, (byte) 2, 
                new Parameter[] {
                    (enumConns == null) ? PTR_NULL : new Pointer.OutOnly(enumConns)
                }
            );
        return enumConns;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return enumConnectionsIid;
    }

    /**
     * This method returns a clone of this object.
     * <p>The returned object will promise to the same interface as this object.
     * The state of the returned object (Windows vtbl pointer)
     * is equivalent to the state of this object.
     * </p>
     * <b>Note:</b> This object doesn't take into account the origin of the creating
     * so if the methods of this object have call policy,
     * this call policy doesn't armed for methods of the new one.
     *
     * @return the clone of this object or <code>null</code> if the new one couldn't be created.
     */
    public Object clone() {
        IEnumConnectionsImpl enumConns = null;
        try {
            enumConns = new IEnumConnectionsImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return enumConns;
    }
}
