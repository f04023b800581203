/* Stand-in for JNIWrapper's PlatformContext: the simulated platform is 64-bit Windows with UTF-16 wide chars. */
package com.jniwrapper;

public class PlatformContext
{
    public static boolean isX64()
    {
        return true;
    }

    public static int getCharLength()
    {
        return 1;
    }

    public static int getWideCharLength()
    {
        return 2;
    }
}
