/* Stand-in for JNIWrapper's AppletHelper: the replaceable singleton that an applet's start/stop hand to the library
 * (a subclass such as ComAppletHelper installs itself and adds its own services to start and stop). */
package com.jniwrapper.util;

public class AppletHelper
{
    private static AppletHelper instance;

    protected AppletHelper()
    {
    }

    /** Installs the singleton. */
    protected static synchronized void setInstance(AppletHelper helper)
    {
        instance = helper;
    }

    /** The installed singleton (a plain helper if none was installed). */
    public static synchronized AppletHelper getInstance()
    {
        if (instance == null)
        {
            instance = new AppletHelper();
        }
        return instance;
    }

    /** Starts the library's services for an applet; the stand-in library has none of its own. */
    public void start()
    {
    }

    /** Stops what {@link #start()} started. */
    public void stop()
    {
    }
}
