/* Stand-in for JNIWrapper's FunctionExecutionException: an error raised while executing a native function. */
package com.jniwrapper;

public class FunctionExecutionException extends JNIWrapperException
{
    public FunctionExecutionException()
    {
    }

    public FunctionExecutionException(String message)
    {
        super(message);
    }
}
