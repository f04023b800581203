package com.jniwrapper.win32.com;

import com.jniwrapper.FunctionExecutionException;
import com.jniwrapper.win32.HResult;

/**
 * Thrown when a COM function or a method of a COM interface fails, that is when
 * it returns a failure <code>HRESULT</code> (a negative value).
 * <p>
 * The exception is unchecked; the <code>HRESULT</code> is available through
 * {@link #getHResult()}.
 */
public class ComException extends FunctionExecutionException
{
    /**
     * Names of the HRESULT values that are the most common in COM and automation calls;
     * used in the exception message only.
     */
    private static final int[] KNOWN_CODES = new int[]{
            0x80004001, 0x80004002, 0x80004003, 0x80004004, 0x80004005, 0x8000FFFF,
            0x80070005, 0x8007000E, 0x80070057,
            0x80020001, 0x80020003, 0x80020004, 0x80020005, 0x80020006, 0x80020007,
            0x80020008, 0x80020009, 0x8002000A, 0x8002000B, 0x8002000D, 0x8002000E, 0x8002000F,
            0x80040110, 0x80040154, 0x800401F0, 0x800401F3, 0x800401E3};

    private static final String[] KNOWN_NAMES = new String[]{
            "E_NOTIMPL", "E_NOINTERFACE", "E_POINTER", "E_ABORT", "E_FAIL", "E_UNEXPECTED",
            "E_ACCESSDENIED", "E_OUTOFMEMORY", "E_INVALIDARG",
            "DISP_E_UNKNOWNINTERFACE", "DISP_E_MEMBERNOTFOUND", "DISP_E_PARAMNOTFOUND", "DISP_E_TYPEMISMATCH",
            "DISP_E_UNKNOWNNAME", "DISP_E_NONAMEDARGS",
            "DISP_E_BADVARTYPE", "DISP_E_EXCEPTION", "DISP_E_OVERFLOW", "DISP_E_BADINDEX", "DISP_E_ARRAYISLOCKED",
            "DISP_E_BADPARAMCOUNT", "DISP_E_PARAMNOTOPTIONAL",
            "CLASS_E_NOAGGREGATION", "REGDB_E_CLASSNOTREG", "CO_E_NOTINITIALIZED", "CO_E_CLASSSTRING",
            "MK_E_UNAVAILABLE"};

    private final int hResult;

    /**
     * Constructs a new exception for the given <code>HRESULT</code>.
     *
     * @param hResult the failure code returned by the COM call
     */
    public ComException(int hResult)
    {
        this.hResult = hResult;
    }

    /**
     * Constructs a new exception for the given <code>HRESULT</code> caused by another throwable.
     *
     * @param hResult the failure code
     * @param cause the throwable that caused the failure
     */
    protected ComException(int hResult, Throwable cause)
    {
        this(hResult);
        if (cause != null)
        {
            initCause(cause);
        }
    }

    /**
     * Returns the <code>HRESULT</code> of the failed call.
     *
     * @return the <code>HRESULT</code> value
     */
    public int getHResult()
    {
        return hResult;
    }

    /**
     * Returns a message describing the failure: the <code>HRESULT</code> in hexadecimal form,
     * its name when it is a well-known one, and the message of the cause if there is one.
     *
     * @return the message of this exception
     */
    public String getMessage()
    {
        StringBuffer result = new StringBuffer("COM error, HRESULT = 0x");
        String hex = Integer.toHexString(hResult).toUpperCase();
        for (int i = hex.length(); i < 8; i++)
        {
            result.append('0');
        }
        result.append(hex);
        for (int i = 0; i < KNOWN_CODES.length; i++)
        {
            if (KNOWN_CODES[i] == hResult)
            {
                result.append(" (").append(KNOWN_NAMES[i]).append(')');
                break;
            }
        }
        if (getCause() != null && getCause() != this)
        {
            result.append(": ").append(getCause());
        }
        return result.toString();
    }

    /**
     * Throws a <code>ComException</code> if the given <code>HRESULT</code> reports a failure
     * (a negative value). Success codes such as <code>S_FALSE</code> do not throw.
     *
     * @param hResult the result of a COM call
     * @throws ComException if <code>hResult</code> is a failure code
     */
    public static void checkResult(HResult hResult) throws ComException
    {
        int value = (int) hResult.getValue();
        if (value < 0)
        {
            throw new ComException(value);
        }
    }

    /**
     * Creates a <code>ComException</code> for a failure caused by the given throwable.
     * If the throwable is a <code>ComException</code> itself (for example an
     * {@link com.jniwrapper.win32.automation.AutomationException} thrown on another thread),
     * it is returned unchanged so that its <code>HRESULT</code> and details are kept;
     * otherwise a new exception with the given <code>HRESULT</code> is made, its cause set to the throwable.
     *
     * @param cause the throwable that caused the failure, may be <code>null</code>
     * @param hResult the <code>HRESULT</code> to report if the cause carries none
     * @return the exception to throw
     */
    public static ComException createComException(Throwable cause, int hResult)
    {
        if (cause instanceof ComException)
        {
            return (ComException) cause;
        }
        return new ComException(hResult, cause);
    }
}
