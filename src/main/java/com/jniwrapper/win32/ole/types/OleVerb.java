/*
 * Maps one verb entry: a verb number, a verb-name string held as an OleStr, a flags word and an
 * attribute enumeration. The name accessors translate Java null to a null OleStr and back, the
 * numeric ones narrow to int, and grfAttribs is returned live. Both constructors build the four
 * members before registering them, and clone uses the copy constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.OleStr;

/**
 * <code>OLEVERB</code> mapping structure.
 */
public class OleVerb extends Structure
{
    private LongInt lVerb;
    private OleStr lpszVerbName;
    private ULongInt fuFlags;
    private OleVerbAttrib grfAttribs;

    public OleVerb()
    {
        lVerb = new LongInt();
        lpszVerbName = new OleStr();
        fuFlags = new ULongInt();
        grfAttribs = new OleVerbAttrib();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param oleVerb   instance of OleVerb to copy data from.
     */
    public OleVerb(OleVerb oleVerb)
    {
        lVerb = (LongInt)oleVerb.lVerb.clone();
        lpszVerbName = (OleStr)oleVerb.lpszVerbName.clone();
        fuFlags = (ULongInt)oleVerb.fuFlags.clone();
        grfAttribs = (OleVerbAttrib)oleVerb.grfAttribs.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        // Passes 8 as the second init argument, as OleUIInsertObject does; the array order is the
        // layout order.
        init(new Parameter[] { lVerb, lpszVerbName, fuFlags, grfAttribs }, (short) 8);
    }

    public int getLVerb()
    {
        return (int)lVerb.getValue();
    }

    public void setLVerb(int lVerb)
    {
        this.lVerb.setValue(lVerb);
    }

    public String getLpszVerbName()
    {
        // A null OleStr reads as Java null, so a null set through setLpszVerbName round-trips.
        if (lpszVerbName.isNull())
        {
            return null;
        }
        return lpszVerbName.getValue();
    }

    public void setLpszVerbName(String lpszVerbName)
    {
        if (lpszVerbName == null)
        {
            this.lpszVerbName.setNull();
            return;
        }
        this.lpszVerbName.setValue(lpszVerbName);
    }

    public int getFuFlags()
    {
        return (int)fuFlags.getValue();
    }

    public void setFuFlags(int fuFlags)
    {
        this.fuFlags.setValue(fuFlags);
    }

    public OleVerbAttrib getGrfAttribs()
    {
        // Returns the live attribute object rather than a copy.
        return grfAttribs;
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleVerb instance.
     */
    public Object clone()
    {
        return new OleVerb(this);
    }

}
