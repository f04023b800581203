package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.IDispatchEx;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IServiceProvider;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * <code>IDispatchEx</code> implementation.
 */
public class IDispatchExImpl extends IDispatchImpl implements IDispatchEx {
    public static final String INTERFACE_IDENTIFIER = "{A6EF9860-C720-11d0-9337-00A0C90DCAA9}";

    private static final IID dispatchExIid =
            IID.create(INTERFACE_IDENTIFIER);

    public IDispatchExImpl() {
        super();
    }

    protected IDispatchExImpl(IUnknownImpl unknown) throws ComException {
        super(unknown);
    }

    public IDispatchExImpl(IUnknown iUnknown) throws ComException {
        super(iUnknown);
    }

    public IDispatchExImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IDispatchExImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Maps a single member and an optional set of argument names to a corresponding set of integer
     * <code>DISPID</code>s, which can be used on subsequent calls to <code>invoke</code>.
     *
     * @param name      the name to be mapped.
     * @param ldwFlags  flags governing the mapping based on case sensitivity and the creation of the <code>DISPID</code>.
     * @return the ID of the mapped name.
     * @throws com.jniwrapper.win32.com.ComException if cannot retrieve dispID
     */
    public DispID getDispID(BStr name, UInt32 ldwFlags) throws ComException {
        DispID result = new DispID();
        invokeStandardVirtualMethod(7, (byte) 2,
                new Parameter[]{
                    name,
                    ldwFlags,
                    new Pointer.OutOnly(result)
                });
        return result;
    }


    /**
     * Invokes a method, or accesses a property of an object, that implements the <b>IDispatchEx</b> interface.
     *
     * @param dispID		Identifies the <b>DISPID</b> of the member to be invoked.
     * @param lcid          Identifies the client's locale ID.
     * @param wFlags        Flags describing the context of the <i>Invoke</i> call.
     * @param dispParams    Structure containing the arguments of the call.
     * @param variantResult Stores the result of the property accessed, or returns VT_EMPTY.
     * @param excepInfo     Pointer to an excep structure
     * @param serviceProvider The IServiceProvider interface of the caller.
     */
    public void invokeEx(
            DispID dispID,
            LocaleID lcid,
            UInt16 wFlags,
            DispParams dispParams,
            Variant variantResult,
            ExcepInfo excepInfo,
            IServiceProvider serviceProvider) throws ComException {

        invokeStandardVirtualMethod(8, (byte) 2,
                new Parameter[] {
                    dispID,
                    lcid,
                    wFlags,
                    new Pointer(dispParams),
                    new Pointer.OutOnly(variantResult),
                    new Pointer.OutOnly(excepInfo),
                    (Parameter) serviceProvider
                });
    }

    /**
     * Deletes a member with a given name.
     *
     * @param name       The name of the member to delete.
     * @param ldwFlags   Flags governing the deletion of the member with the given name.
     * @throws com.jniwrapper.win32.com.ComException
     *
     */
    public void deleteMemberByName(BStr name, UInt32 ldwFlags) throws ComException {
        invokeStandardVirtualMethod(9, (byte) 2,
                new Parameter[] {
                    name,
                    ldwFlags
                });

    }

    /**
     * Deletes a member with a given dispid.
     *
     * @param dispID      The dispid of the member to delete.
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void deleteMemberByDispID(DispID dispID) throws ComException {
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[] {dispID});
    }

    /**
     * Fetches the properties of a specified member.
     *
     * @param dispID      The identifier of the member to be fetched.
     * @param ldwFlags    Flags describing the required properties of the member.
     * @throws com.jniwrapper.win32.com.ComException
     */
    public UInt32 getMemberPropeties(DispID dispID, UInt32 ldwFlags) throws ComException {
        UInt32 result = new UInt32();
        invokeStandardVirtualMethod(11, (byte) 2,
                new Parameter[] {
                    dispID,
                    ldwFlags,
                    new Pointer.OutOnly(result)
                });
        return result;
    }

    /**
      * Fetches the name of the specified member.
      *
      * @param dispID      The identifier of the member whose name is to be fetched.
      * @throws com.jniwrapper.win32.com.ComException
      */
     public BStr getMemberName(DispID dispID) throws ComException {
         BStr result = new BStr();
         invokeStandardVirtualMethod(12, (byte) 2,
                 new Parameter[] {
                     dispID,
                     new Pointer.OutOnly(result)
                 });
         return result;
     }


    /**
     * Gets the identifier of the member after a given member. This method is used
     * for fetching the members of the object in sequential order.
     *
     * @param ldwFlags Flags governing which members are enumerated.
     * @param dispID   The dispid of the current member.
     * @return the fetched dispatch identifier.
     * @throws com.jniwrapper.win32.com.ComException
     */
    public DispID getNextrDispID(
            UInt32 ldwFlags,
            DispID dispID) throws ComException {
        DispID result = new DispID();
        invokeStandardVirtualMethod(13, (byte) 2,
                new Parameter[] {
                    ldwFlags,
                    dispID,
                    new Pointer.OutOnly(result)
                });
        return result;
    }


    /**
     * Fetches the per-instance namespace parent for the object.
     *
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IUnknown getNameSpaceParent() throws ComException {
        IUnknownImpl result = new IUnknownImpl();
        invokeStandardVirtualMethod(14, (byte) 2,
                new Parameter[] {
                    new Pointer.OutOnly(result)
                });
        return result;
    }

    public IID getIID() {
        return dispatchExIid;
    }

    /**
     * Clones this instance of <code>IDispatchExImpl</code>.
     *
     * @return new <code>IDispatchExImpl</code> instance.
     */
    public Object clone() {
        IDispatchExImpl clone = null;
        try {
            clone = new IDispatchExImpl(this);
        } catch (ComException e) {
            // never must occur
        }
        return clone;
    }
}
