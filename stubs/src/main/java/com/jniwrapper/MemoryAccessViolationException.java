/* Stand-in for JNIWrapper's MemoryAccessViolationException: an access to unmapped simulated memory. */
package com.jniwrapper;

public class MemoryAccessViolationException extends JNIWrapperException
{
    public MemoryAccessViolationException(String message)
    {
        super(message);
    }
}
