package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * <code>OLEIVERB</code> When IOleObject::DoVerb is invoked, a verb specification is
 * passed in the iVerb argument. The iVerb value can be between 1 and
 * 32767 inclusive, corresponding to the zero-based position of the verb&#8217;s
 * name in the full contextual menu. Other iVerb values identify special cases of
 * activation:
 * <ul>
 * <li>{@link OleVerbs#PRIMARY}      &#8211; activate the primary verb.
 * <li>{@link OleVerbs#SHOW}         &#8211; activate the object to show.
 * <li>{@link OleVerbs#OPEN}         &#8211; activate the object to edit.
 * <li>{@link OleVerbs#HIDE}         &#8211; activate the object to hide.
 * <li>{@link OleVerbs#UIACTIVATE}   &#8211; activate the object to place it in a ready-to-edit state.
 * <li>{@link OleVerbs#INPLACEACTIVATE}  &#8211; activate the object in-place but do not show a dialog,
 * do not have the server put focus on the object, do not make the object fully visible, and do not
 * perform scrolling.
 * <li>{@link OleVerbs#DISCARDUNDOSTATE} &#8211; discard any saved undo state in the object and in the object's server.
 * The container may pass this value if it is preserving state information itself, and it performs undo by requesting
 * that the object discard its undo states.
 * <li>{@link OleVerbs#PROPERTIES}   &#8211; activate the object to select the object to set its properties.
 * </ul>
 */
public class OleVerbs extends ComEnumeration
{
    public static final int PRIMARY = 0;
    public static final int SHOW = -1;
    public static final int OPEN = -2;
    public static final int HIDE = -3;
    public static final int UIACTIVATE = -4;
    public static final int INPLACEACTIVATE = -5;
    public static final int DISCARDUNDOSTATE = -6;
    public static final int PROPERTIES = -7;

    public OleVerbs()
    {
    }

    public OleVerbs(long value)
    {
        super(value);
    }

    public OleVerbs(com.jniwrapper.IntegerParameter parameter)
    {
        super(parameter);
    }    

    public Object clone()
    {
        return new OleVerbs(this);
    }
    
}
