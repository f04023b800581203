/* Stand-in for JNIWrapper's IOPerformer: the visitor handed to Parameter.acceptIOPerformer; in the stand-in a
 * parameter's bytes are already live in simulated memory, so it only names the direction of the pass. */
package com.jniwrapper;

public class IOPerformer
{
    static final IOPerformer SYNC = new IOPerformer();
}
