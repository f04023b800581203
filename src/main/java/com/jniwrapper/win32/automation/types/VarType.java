package com.jniwrapper.win32.automation.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.UInt16;

/**
 * Represents the <code>VARTYPE</code> type: the type code of the data stored in a
 * <code>VARIANT</code> or described by a <code>TYPEDESC</code>. The codes are listed in
 * {@link VariantTypes}.
 */
public class VarType extends UInt16
{
    /**
     * Constructs a <code>VarType</code> with the value <code>VT_EMPTY</code>.
     */
    public VarType()
    {
    }

    /**
     * Constructs a <code>VarType</code> with the given type code.
     *
     * @param type a <code>VT_*</code> code, possibly combined with <code>VT_ARRAY</code> or <code>VT_BYREF</code>
     */
    public VarType(int type)
    {
        super(type);
    }

    /**
     * Constructs a <code>VarType</code> with the value of the given parameter.
     *
     * @param type an integer parameter whose value is a type code
     */
    public VarType(IntegerParameter type)
    {
        super(type);
    }

    /**
     * Returns a copy of this <code>VarType</code>.
     *
     * @return a copy of this <code>VarType</code>
     */
    public Object clone()
    {
        return new VarType(this);
    }
}
