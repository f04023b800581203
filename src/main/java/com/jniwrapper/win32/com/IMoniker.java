/*
 * Declares the Java view of the COM moniker interface, extending IPersistStream so that a moniker
 * can also be saved to a stream. The binding, reduction, display-name and change-time methods take
 * an IBindCtx plus the moniker to the left, which is the composite context this moniker is
 * evaluated in. The composition, comparison and path methods combine or compare monikers and
 * return new ones.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IBindCtx;

public interface IMoniker extends IPersistStream
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{0000000F-0000-0000-C000-000000000046}";

    public IUnknown bindToObject(IBindCtx bc, IMoniker toLeft, IID iidResult) throws ComException;

    public IUnknown bindToStorage(IBindCtx bc, IMoniker toLeft, IID iidResult) throws ComException;

    public IMoniker reduce(IBindCtx bc, Int32 reduceHowFar, IMoniker toLeft) throws ComException;

    public IMoniker composeWith(IMoniker right, VariantBool onlyIfNotGeneric) throws ComException;

    public IEnumMoniker enumerate(VariantBool forward) throws ComException;

    /**
     * Unlike the other methods, isEqual and isRunning declare no ComException, so their outcome
     * comes back only through the returned Int32.
     */
    public Int32 isEqual(IMoniker otherMoniker);

    public Int32 hash() throws ComException;

    public Int32 isRunning(IBindCtx bc, IMoniker toLeft, IMoniker newlyRunning);

    public CY getTimeOfLastChange(IBindCtx bc, IMoniker toLeft) throws ComException;

    public IMoniker inverse() throws ComException;

    public IMoniker commonPrefixWith(IMoniker otherMoniker) throws ComException;

    public IMoniker relativePathTo(IMoniker otherMoniker) throws ComException;

    public OleStr getDisplayName(IBindCtx bc, IMoniker toLeft) throws ComException;

    public IMoniker parseDisplayName(IBindCtx bc, IMoniker toLeft,
                                     OleStr displayName, Int32 eaten)
        throws ComException;

    public Int32 isSystemMoniker() throws ComException;
}
