/*
 * Holds a command identifier and its flags as one native structure, whose layout follows the order
 * the two fields are passed to init. The copy constructor clones both fields rather than reusing
 * the source's objects, then registers them. clone() delegates to that constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class OleCmd extends Structure {

    private OleCmdID commandId;
    private OleCmdFlags flags;

    public OleCmd() {
        this.commandId = new OleCmdID();
        this.flags = new OleCmdFlags();

        registerParameters();
    }

    public OleCmd(OleCmd other) {
        this.commandId = (OleCmdID) other.commandId.clone();
        this.flags = (OleCmdFlags) other.flags.clone();

        registerParameters();
    }

    private void registerParameters() {
        init(new Parameter[] {
            commandId, flags
        });
    }

    public int getCommandID() {
        // The cast to int keeps only the low 32 bits of the wrapped value.
        return (int) commandId.getValue();
    }

    public void setCommandID(int value) {
        this.commandId.setValue(value);
    }

    public OleCmdFlags getFlags() {
        return flags;
    }

    public Object clone() {
        return new OleCmd(this);
    }
}
