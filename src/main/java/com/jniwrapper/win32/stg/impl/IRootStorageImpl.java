/*
 * Wraps the root-storage COM interface, whose only method of its own, switchToFile, sits at slot 3
 * right after the three IUnknown slots. The other members are constructors, the interface id and
 * clone.
 */
package com.jniwrapper.win32.stg.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.IRootStorage;

/**
 * Wrapper class for the IRootStorage interface.
 */
public class IRootStorageImpl extends IUnknownImpl implements IRootStorage {
    public static final String INTERFACE_IDENTIFIER = "{00000012-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IRootStorageImpl() {
    }

    protected IRootStorageImpl(IUnknownImpl first) throws ComException {
        super(first);
    }

    public IRootStorageImpl(IUnknown rawObject) {
        super(rawObject);
    }

    public IRootStorageImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IRootStorageImpl(CLSID clsId, IUnknown outer, ClsCtx clsCtx) throws ComException {
        super(clsId, outer, clsCtx);
    }

    /**
     * A null file name is sent as a null pointer rather than as an OleStr, so the native method
     * receives no path.
     */
    public void switchToFile(OleStr pszFile) throws ComException {
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {
                pszFile == null ? PTR_NULL : pszFile
        });
    }

    public IID getIID() {
        return interfaceId;
    }

    /**
     * Builds a second wrapper over the same object through the protected constructor; a
     * ComException from that constructor leaves result null.
     */
    public Object clone() {
        IRootStorageImpl result = null;
        try {
            result = new IRootStorageImpl(this);
        } catch (ComException e) {
            // ignored, null is returned
        }
        return result;
    }
}
