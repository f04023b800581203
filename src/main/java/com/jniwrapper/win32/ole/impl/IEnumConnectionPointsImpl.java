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
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IEnumConnectionPoints;

/**
 * Helper class which implements bindings to the
 * IEnumConnectionPoints COM Interface.
 *
 * @see IEnumConnectionPoints
 */
public class IEnumConnectionPointsImpl extends IUnknownImpl implements IEnumConnectionPoints {
    public static final String INTERFACE_IDENTIFIER = "{B196B285-BAB4-101A-B69C-00AA00341D07}";
    private static final IID enumConnectionPointsIid = IID.create(INTERFACE_IDENTIFIER);

    public IEnumConnectionPointsImpl() {
        super();
    }

    protected IEnumConnectionPointsImpl(IUnknownImpl impl) throws ComException {
        super(impl);
    }

    public IEnumConnectionPointsImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IEnumConnectionPointsImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IEnumConnectionPointsImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnectionPoints
     *
     * @see IEnumConnectionPoints#next(Int32, IConnectionPoint, Int32)
     */
    public Int32 next(Int32 celt, IConnectionPoint rgelt, Int32 pceltFetched) {
        Int32 result = new Int32();
        invokeVirtualMethod(3, (byte) 2, result,
                new Parameter[] {
                    celt,
                    (rgelt == null) ? PTR_NULL : new Pointer((Parameter) rgelt),
                    (pceltFetched == null) ? PTR_NULL: new Pointer.OutOnly(pceltFetched)
                });
        return result;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnectionPoints
     *
     * @see IEnumConnectionPoints#skip(Int32)
     */
    public void skip(Int32 cElements) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] 
                {
                    cElements
                }
            );
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnectionPoints
     *
     * @see IEnumConnectionPoints#reset()
     */
    public void reset() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[0]);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumConnectionPoints
     *
     * @see IEnumConnectionPoints#invokeClone()
     */
    public IEnumConnectionPoints invokeClone() throws ComException {
        IEnumConnectionPointsImpl enumConnPts = new IEnumConnectionPointsImpl();
        invokeStandardVirtualMethod(6, (byte) 2,
                new Parameter[] {
                    (enumConnPts == null) ? PTR_NULL : new Pointer.OutOnly(enumConnPts)
                });
        return enumConnPts;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return enumConnectionPointsIid;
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
        IEnumConnectionPointsImpl enumConnPts = null;
        try {
            enumConnPts = new IEnumConnectionPointsImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return enumConnPts;
    }
}
