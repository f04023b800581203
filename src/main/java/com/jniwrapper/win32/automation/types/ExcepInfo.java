package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.types.SCode;

/**
 * <code>EXCEPINFO</code> mapping structure: describes an exception raised by a member of an
 * automation object (<code>IDispatch::Invoke</code> returning <code>DISP_E_EXCEPTION</code>).
 * Either {@link #getWCode()} or {@link #getScode()} holds the error code.
 */
public class ExcepInfo extends Structure
{
    private UInt16 wCode;
    private UInt16 wReserved;
    private BStr bstrSource;
    private BStr bstrDescription;
    private BStr bstrHelpFile;
    private UInt32 dwHelpContext;
    private Pointer.Void pvReserved;
    private Pointer.Void pfnDeferredFillIn;
    private SCode scode;

    /**
     * Constructs an empty <code>EXCEPINFO</code>, to be filled in by the called object.
     */
    public ExcepInfo()
    {
        wCode = new UInt16();
        wReserved = new UInt16();
        bstrSource = new BStr();
        bstrDescription = new BStr();
        bstrHelpFile = new BStr();
        dwHelpContext = new UInt32();
        pvReserved = new Pointer.Void();
        pfnDeferredFillIn = new Pointer.Void();
        scode = new SCode();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param other instance of ExcepInfo to copy data from.
     */
    public ExcepInfo(ExcepInfo other)
    {
        wCode = (UInt16) other.wCode.clone();
        wReserved = (UInt16) other.wReserved.clone();
        bstrSource = (BStr) other.bstrSource.clone();
        bstrDescription = (BStr) other.bstrDescription.clone();
        bstrHelpFile = (BStr) other.bstrHelpFile.clone();
        dwHelpContext = (UInt32) other.dwHelpContext.clone();
        pvReserved = (Pointer.Void) other.pvReserved.clone();
        pfnDeferredFillIn = (Pointer.Void) other.pfnDeferredFillIn.clone();
        scode = (SCode) other.scode.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { wCode, wReserved, bstrSource, bstrDescription, bstrHelpFile, dwHelpContext,
                pvReserved, pfnDeferredFillIn, scode }, (short) 8);
    }

    /**
     * Returns the error code, or 0 if the error is given by {@link #getScode()}.
     *
     * @return the error code
     */
    public int getWCode()
    {
        return (int) wCode.getValue();
    }

    /**
     * Returns the name of the source of the exception, usually an application name.
     *
     * @return the source, or <code>null</code>
     */
    public String getBstrSource()
    {
        return bstrSource.isNull() ? null : bstrSource.getValue();
    }

    /**
     * Returns the description of the error, intended for the user.
     *
     * @return the description, or <code>null</code>
     */
    public String getBstrDescription()
    {
        return bstrDescription.isNull() ? null : bstrDescription.getValue();
    }

    /**
     * Returns the path of a help file with more information about the error.
     *
     * @return the help file path, or <code>null</code>
     */
    public String getBstrHelpFile()
    {
        return bstrHelpFile.isNull() ? null : bstrHelpFile.getValue();
    }

    /**
     * Returns the help context identifier of the topic within the help file.
     *
     * @return the help context
     */
    public long getDwHelpContext()
    {
        return dwHelpContext.getValue();
    }

    /**
     * Returns the pointer to a function that fills in the structure on demand, or a
     * <code>NULL</code> pointer if the structure is filled in already.
     *
     * @return the deferred fill-in function pointer
     */
    public Pointer.Void getPfnDeferredFillIn()
    {
        return pfnDeferredFillIn;
    }

    /**
     * Returns the return value (<code>SCODE</code>) describing the error, or 0 if the error
     * is given by {@link #getWCode()}.
     *
     * @return the error code
     */
    public int getScode()
    {
        return (int) scode.getValue();
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of ExcepInfo instance.
     */
    public Object clone()
    {
        return new ExcepInfo(this);
    }
}
