/*
 * Installs itself as the shared applet helper when the class loads, so the OLE message loop runs
 * only between the applet's start and stop.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.util.AppletHelper;

/**
 * Applet helper that also starts and stops the {@link OleMessageLoop}.
 */
public class ComAppletHelper extends AppletHelper {

    static {
        setInstance(new ComAppletHelper());
    }

    protected ComAppletHelper() {
    }

    public static AppletHelper getInstance() {
        return AppletHelper.getInstance();
    }

    public void start() {
        super.start();
        OleMessageLoop.start();
    }

    public void stop() {
        // This is the reverse of start's order: the loop stops first.
        OleMessageLoop.stop();
        super.stop();
    }

}
