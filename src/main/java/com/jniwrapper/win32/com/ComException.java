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
     * Returns a message describing the failure: the <code>HRESULT</code> in hexadecimal form
     * and the cause if there is one.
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
