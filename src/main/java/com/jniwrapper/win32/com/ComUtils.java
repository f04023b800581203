package com.jniwrapper.win32.com;

/**
 * Implementation finder
 */
public class ComUtils
{
    static Class implClass;
    static Class interfaceClass;

    public static Class findImplementation(Class interfaceClass) throws ClassNotFoundException
    {
        if (implClass == null)
        {
            implClass = forNameOrFail("com.jniwrapper.win32.com.impl.IUnknownImpl");
        }

        if (implClass.isAssignableFrom(interfaceClass))
        {
            return interfaceClass;
        }

        if (ComUtils.interfaceClass == null)
        {
            ComUtils.interfaceClass = forNameOrFail("com.jniwrapper.win32.com.IUnknown");
        }

        if (ComUtils.interfaceClass.isAssignableFrom(interfaceClass))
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

    static Class forNameOrFail(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
