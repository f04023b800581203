package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.PointL;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IDropTarget;
import com.jniwrapper.win32.ole.types.DropEffect;

/**
 * Helper class which implements bindings to the
 * IDropTarget COM Interface.
 *
 * @see com.jniwrapper.win32.ole.IDropTarget
 */
public class IDropTargetImpl extends IUnknownImpl implements IDropTarget {
    public static final String INTERFACE_IDENTIFIER = "{00000122-0000-0000-C000-000000000046}";
    private static final IID dropTargetIid = IID.create(INTERFACE_IDENTIFIER);

    public IDropTargetImpl() {
        super();
    }

    protected IDropTargetImpl(IUnknownImpl impl) throws ComException {
        super(impl);
    }

    public IDropTargetImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IDropTargetImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IDropTargetImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IDropTarget
     *
     * @see IDropTarget#dragEnter(IDataObject, UInt32, PointL, DropEffect)
     */
    public void dragEnter(IDataObject iDataObject, UInt32 keyState, PointL point,
                          DropEffect dropEffect) throws ComException {
        invokeStandardVirtualMethod(3, (byte) 2,
                new Parameter[] {
                    (iDataObject == null) ? PTR_NULL : new Const((Parameter) iDataObject),
                    keyState,
                    point,
                    (dropEffect == null) ? PTR_NULL : new Pointer(dropEffect)
                });
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IDropTarget
     *
     * @see IDropTarget#dragOver(UInt32, PointL, DropEffect)
     */
    public void dragOver(UInt32 keyState, PointL point, DropEffect dropEffect)
            throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2,
                new Parameter[] {
                    keyState,
                    point,
                    (dropEffect == null) ? PTR_NULL : new Pointer(dropEffect)
                });
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IDropTarget
     *
     * @see IDropTarget#dragLeave()
     */
    public void dragLeave() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IDropTarget
     *
     * @see IDropTarget#drop(IDataObject, UInt32, PointL, DropEffect)
     */
    public void drop(IDataObject iDataObject, UInt32 keyState, PointL point,
                     DropEffect dropEffect) throws ComException {
        invokeStandardVirtualMethod(6, (byte) 2,
                new Parameter[] {
                    (iDataObject == null) ? PTR_NULL : new Const((Parameter) iDataObject),
                    keyState,
                    point,
                    (dropEffect == null) ? PTR_NULL : new Pointer(dropEffect)
                });
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return dropTargetIid;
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
        IDropTargetImpl dropTarget = null;
        try {
            dropTarget = new IDropTargetImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return dropTarget;
    }
}
