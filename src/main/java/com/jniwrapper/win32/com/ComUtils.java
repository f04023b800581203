/*
 * Maps a COM interface class to its implementation class. A class that already extends
 * IUnknownImpl is returned unchanged. Any other IUnknown subtype is resolved by name in a sibling
 * impl package with an Impl suffix, loaded through the interface's own class loader.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.com.impl.IUnknownImpl;

/**
 * Implementation finder
 */
public class ComUtils
{
    public static Class findImplementation(Class interfaceClass) throws ClassNotFoundException
    {
        if (IUnknownImpl.class.isAssignableFrom(interfaceClass))
        {
            return interfaceClass;
        }

        // Example: com.x.IFoo resolves to com.x.impl.IFooImpl; a class with no package resolves to
        // impl.IFooImpl.
        if (IUnknown.class.isAssignableFrom(interfaceClass))
        {
            StringBuffer className = new StringBuffer();
            Package pack = interfaceClass.getPackage();
            if (pack != null)
            {
                className.append(pack.getName()).append(".");
            }
            className.append("impl").append(".").
                    append(simpleClassName(interfaceClass.getName())).
                    append("Impl");

            String implName = className.toString();
            ClassLoader classLoader = interfaceClass.getClassLoader();
            return classLoader.loadClass(implName);
        }
        else
        {
            throw new IllegalArgumentException(interfaceClass + " isn't generated stub for COM interface");
        }
    }

    private static String simpleClassName(String className)
    {
        int dot = className.lastIndexOf(".");
        return dot != -1 ? className.substring(dot + 1) : className;
    }
}
