/* Stand-in for JNIWrapper's JNIWrapperException: the unchecked root exception of the native-call library. */
package com.jniwrapper;

public class JNIWrapperException extends RuntimeException
{
    public JNIWrapperException()
    {
    }

    public JNIWrapperException(String message)
    {
        super(message);
    }

    /** Wraps a checked exception into an unchecked one. */
    public static RuntimeException createException(Exception cause)
    {
        return cause instanceof RuntimeException ? (RuntimeException) cause : (RuntimeException) new JNIWrapperException(cause.toString()).initCause(cause);
    }

    /** Wraps and throws. */
    public static void throwException(Exception cause)
    {
        throw createException(cause);
    }
}
