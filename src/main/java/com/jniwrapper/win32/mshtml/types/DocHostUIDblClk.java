package com.jniwrapper.win32.mshtml.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Specifies the action to be triggered by the double-click action of the mouse.<br>
 * These values are allowable in the {@link DocHostUIInfo#getDwDoubleClick()} structure field.
 */
public class DocHostUIDblClk extends ComEnumeration
{

    /**
     * Objects in the DHTML object model have default double-click behavior. This is the default setting.
     */
    public static final int DOCHOSTUIDBLCLK_DEFAULT = 0;

    /**
     * Shows the properties for the object.
     */
    public static final int DOCHOSTUIDBLCLK_SHOWPROPERTIES = 1;

    /**
     * Shows the HTML source code.
     */
    public static final int DOCHOSTUIDBLCLK_SHOWCODE = 2;


    /**
     * Constructs an uninitialized DocHostUIDblClk ComEnumeration.
     */
    public DocHostUIDblClk()
    {
    }

    /**
     * Constructs DocHostUIDblClk ComEnumeration with the given value.
     * @param value the java long value to set.
     */
    public DocHostUIDblClk(long value)
    {
        super(value);
    }

    /**
     * Constructs DocHostUIDblClk ComEnumeration with the value gotten from IntegerParameter.
     * @param value the IntegerParameter object
     */
    public DocHostUIDblClk(IntegerParameter value)
    {
        super(value);
    }

    public Object clone()
    {
        return new DocHostUIDblClk(this);
    }
}
