package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * How a command run by <code>IOleCommandTarget::Exec</code> involves the user (<code>OLECMDEXECOPT</code>).
 */
public class OleCmdExecOpt extends ComEnumeration
{
    /** Prompt the user or not, whichever is the default. */
    public static final int OLECMDEXECOPT_DODEFAULT = 0;
    /** Prompt the user for input. */
    public static final int OLECMDEXECOPT_PROMPTUSER = 1;
    /** Run the command without prompting the user. */
    public static final int OLECMDEXECOPT_DONTPROMPTUSER = 2;
    /** Show help for the command instead of running it. */
    public static final int OLECMDEXECOPT_SHOWHELP = 3;

    /**
     * Creates a value of zero.
     */
    public OleCmdExecOpt()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>OLECMDEXECOPT</code> value.
     */
    public OleCmdExecOpt(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>OLECMDEXECOPT</code> value.
     */
    public OleCmdExecOpt(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleCmdExecOpt instance.
     */
    public Object clone()
    {
        return new OleCmdExecOpt(this);
    }
}
