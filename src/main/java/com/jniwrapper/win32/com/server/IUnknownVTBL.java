package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

/**
 * Virtual function table for <code>IUnknown</code> interface.
 */
public class IUnknownVTBL extends CoInterfaceVTBL
{
    /**
     * Creates new <code>IUnknownVTBL</code> instance.
     * An instance of exactly this class maps the table to the plain <code>IUnknown</code> methods;
     * instances of derived classes map it to the aggregation-aware variants.
     *
     * @param metaInfo  meta-information about com class describing
     */
    public IUnknownVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // This is an exact class check, so every subclass gets the aggregation-aware methods.
        boolean plainUnknown = getClass() == IUnknownVTBL.class;

        // These three slots open every COM vtable in this order. Derived tables append their own
        // entries after them.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback(plainUnknown ? "queryInterface" : "queryInterfaceAggregated", new com.jniwrapper.win32.HResult(), new Parameter[]{new Pointer.Const(new com.jniwrapper.win32.com.types.IID()), new Pointer.OutOnly(new com.jniwrapper.win32.com.impl.IUnknownImpl())}),
            new VirtualMethodCallback(plainUnknown ? "addRef" : "addRefAggregated", new com.jniwrapper.ULongInt(), new Parameter[]{}),
            new VirtualMethodCallback(plainUnknown ? "release" : "releaseAggregated", new com.jniwrapper.ULongInt(), new Parameter[]{}),
        });
    }
}
