/* Stand-in for JNIWrapper's Logger: a logging facade handed on to java.util.logging. */
package com.jniwrapper.util;

import java.util.logging.Level;

public class Logger
{
    private final java.util.logging.Logger logger;

    private Logger(Class cls)
    {
        logger = java.util.logging.Logger.getLogger(cls.getName());
    }

    public static Logger getInstance(Class cls)
    {
        return new Logger(cls);
    }

    public void debug(Object message)
    {
        log(Level.FINE, message, null);
    }

    public void info(Object message)
    {
        log(Level.INFO, message, null);
    }

    public void error(Object message)
    {
        log(Level.SEVERE, message, message instanceof Throwable ? (Throwable) message : null);
    }

    public void error(Object message, Throwable t)
    {
        log(Level.SEVERE, message, t);
    }

    private void log(Level level, Object message, Throwable t)
    {
        if (logger.isLoggable(level))
        {
            logger.log(level, String.valueOf(message), t);
        }
    }
}
