package com.jniwrapper.win32.stg.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.BStr;

/**
 * The SNB special type is a null-terminated array of null-terminated wide character strings.
 */
public class SNB extends Pointer
{

    public SNB()
    {
        // SNB ::= Pointer(BStr[])
        super(new ComplexArray(new BStr(), 1));
    }

    public SNB(SNB other)
    {
        super(other);
    }

    /**
     * @see com.jniwrapper.Parameter#clone()
     */
    public Object clone()
    {
        return new SNB(this);
    }
}
