/* Stand-in for JNIWrapper's Library: names the native library of the native-call layer. */
package com.jniwrapper;

public class Library
{
    public static String NATIVE_CODE = "jniwrap";

    private static final LibraryLoader defaultLoader = new LibraryLoader();

    public static LibraryLoader getDefaultLibraryLoader()
    {
        return defaultLoader;
    }
}
