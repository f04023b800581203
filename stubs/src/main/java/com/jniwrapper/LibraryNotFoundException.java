/* Stand-in for JNIWrapper's LibraryNotFoundException: a native library that cannot be found. */
package com.jniwrapper;

public class LibraryNotFoundException extends JNIWrapperException
{
    public LibraryNotFoundException(String message)
    {
        super(message);
    }
}
