/* Stand-in for JNIWrapper's WindowMessageListenerEx: a listener of the messages a WindowProc receives. */
package com.jniwrapper.win32.ui;

public interface WindowMessageListenerEx
{
    /** Whether {@link #handle} should run; <code>alreadyProcessed</code>: an earlier listener handled the message. */
    boolean canHandle(WindowMessage message, boolean alreadyProcessed);

    /** Handles the message: the LRESULT. */
    int handle(WindowMessage message);

    /** Whether the window's original procedure should also get the message. */
    boolean isCallWindowProc(WindowMessage message);
}
