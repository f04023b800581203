/* Stand-in for JNIWrapper's MessageLoopListener: sees each message of a message loop before it is dispatched. */
package com.jniwrapper.win32;

public interface MessageLoopListener
{
    /** Returns true when the message is consumed. */
    boolean onMessage(Msg message);
}
