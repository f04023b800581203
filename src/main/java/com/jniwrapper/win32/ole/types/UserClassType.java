package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * <code>USERCLASSTYPE</code> enumeration.
 */
public class UserClassType extends ComEnumeration
{
    /**
     * The user type name and status is identical to the string stored in HKEY_CLASSES_ROOT.
     */
    public static final int USERCLASSTYPE_FULL = 1;
    /**
     * The user type name is stored after the null terminator in the string entry of HKEY_CLASSES_ROOT.
     */
    public static final int USERCLASSTYPE_SHORT = 2;
    /**
     * The user type name is extracted from the portion of the string entry of HKEY_CLASSES_ROOT before the first null terminator.
     */
    public static final int USERCLASSTYPE_APPNAME = 3;

    public UserClassType()
    {
    }

    public UserClassType(long value)
    {
        super(value);
    }

    public UserClassType(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of UserClassType instance.
     */
    public Object clone()
    {
        return new UserClassType(this);
    }

  
}
