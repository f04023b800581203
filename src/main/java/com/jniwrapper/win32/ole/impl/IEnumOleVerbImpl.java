package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IEnumOleVerb;
import com.jniwrapper.win32.ole.types.OleVerb;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Helper class which implements bindings to the
 * IEnumOleVerb COM Interface.
 *
 * @see com.jniwrapper.win32.ole.IEnumOleVerb
 */
public class IEnumOleVerbImpl extends IUnknownImpl implements IEnumOleVerb {
    /**
     * IID of the IEnumOLEVERB interface. getIID reports it, and it is created once for all
     * instances.
     */
    public static final String INTERFACE_IDENTIFIER = "{00000104-0000-0000-C000-000000000046}";
    private static final IID enumOleVerbIid = IID.create(INTERFACE_IDENTIFIER);

    public IEnumOleVerbImpl() {
        super();
    }

    protected IEnumOleVerbImpl(IUnknownImpl iUnknownImpl) throws ComException {
        super(iUnknownImpl);
    }

    public IEnumOleVerbImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IEnumOleVerbImpl(CLSID clsid, ClsCtx classCtx) throws ComException {
        super(clsid, classCtx);
    }

    public IEnumOleVerbImpl(CLSID clsid, IUnknown iUnknown, ClsCtx classCtx) throws ComException {
        super(clsid, iUnknown, classCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleVerb
     *
     * @see IEnumOleVerb#next(Int32, ComplexArray, Int32)
     */
    public Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched) {
        Int32 result = new Int32();
        // Slot 3 comes after the three IUnknown slots (QueryInterface, AddRef, Release). The
        // status is returned, not checked, so a short fetch reaches the caller as a value. A null
        // array or count is sent as a null pointer.
        invokeVirtualMethod(3, (byte) 2, result, new Parameter[] 
                { 
                    celt, 
                    (rgelt == null) ? PTR_NULL : new Pointer.OutOnly(rgelt), 
                    (pceltFetched == null) ? PTR_NULL : new Pointer.OutOnly(pceltFetched)
                });
        return result;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleVerb
     *
     * @see IEnumOleVerb#skip(Int32)
     */
    public void skip(Int32 celt) throws ComException {
        // Slot 4 skips celt items. Unlike next, no status is handed back.
        invokeStandardVirtualMethod(4, (byte) 2, 
                new Parameter[] {
                    celt
                }
            );
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleVerb
     *
     * @see IEnumOleVerb#reset()
     */
    public void reset() throws ComException {
        // Slot 5 rewinds the enumerator to its first item.
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleVerb
     *
     * @see IEnumOleVerb#invokeClone()
     */
    public IEnumOleVerb invokeClone() throws ComException {
        IEnumOleVerbImpl impl = new IEnumOleVerbImpl();
        // The empty wrapper is the out parameter that receives the cloned interface pointer from
        // slot 6.
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[] { (impl == null) ? PTR_NULL : new Pointer.OutOnly(impl) });
        return impl;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return enumOleVerbIid;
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
        // The copy wraps the same native interface as this object. Null is returned if that
        // construction throws.
        IEnumOleVerbImpl impl = null;
        try {
            impl = new IEnumOleVerbImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return impl;
    }

    /**
     * A helper method to obtain Collection of verbs.
     *
     * @return a Collection of verbs
     */
    public Collection OLEVERBS() {
        Collection OLEVerbs = new LinkedList();
        // Rewind first so the collection holds every verb, whatever next or skip calls came
        // before.
        reset();
        Int32 itemsCount = new Int32(1);
        Int32 peltFetched = new Int32();
        OleVerb verb = new OleVerb();
        // A one-slot buffer is reused for every fetch.
        ComplexArray verbs = new ComplexArray(verb, 1);
        next(itemsCount, verbs, peltFetched);
        long max = peltFetched.getValue();
        // The loop ends when a fetch yields zero items, and next's status is ignored. Three verbs
        // take four calls, the last fetching 0.
        while (max != 0) {
            // Each element is cloned because the next fetch overwrites the same buffer. Without
            // the clone, every entry would alias one verb.
            OLEVerbs.add(verbs.getElement(0).clone());
            next(itemsCount, verbs, peltFetched);
            max = peltFetched.getValue();
        }

        return OLEVerbs;
    }
}
