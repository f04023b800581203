/*
 * Wraps the kind of element a context menu was requested for as a COM enumeration value, which the
 * handler table passes as the first argument of showContextMenu, and names the known kinds as
 * integer constants.
 */
package com.jniwrapper.win32.mshtml.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Represents a type of the context menu target.
 */
public class ContextMenuTarget extends ComEnumeration
{
    public static final int CONTEXT_MENU_DEFAULT = 0;
    public static final int CONTEXT_MENU_IMAGE = 1;
    public static final int CONTEXT_MENU_CONTROL = 2;
    public static final int CONTEXT_MENU_TABLE = 3;
    public static final int CONTEXT_MENU_SELECTION = 4;
    public static final int CONTEXT_MENU_LINK = 5;
    public static final int CONTEXT_MENU_ANCHOR = 5;
    public static final int CONTEXT_MENU_IMGDYNSRC = 7;
    public static final int CONTEXT_MENU_IMGART = 8;

    public ContextMenuTarget()
    {
    }

    public ContextMenuTarget(long value)
    {
        super(value);
    }

    public ContextMenuTarget(IntegerParameter value)
    {
        super(value);
    }

    /**
     * Copies by passing this object to the IntegerParameter constructor, so the clone holds the
     * same value in a separate instance.
     */
    public Object clone()
    {
        return new ContextMenuTarget(this);
    }
}
