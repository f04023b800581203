/* Stand-in for JNIWrapper's Size: the Win32 SIZE/SIZEL {LONG cx, cy}. */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class Size extends Structure
{
    private final Int32 cx = new Int32();
    private final Int32 cy = new Int32();

    public Size()
    {
        init(new Parameter[]{cx, cy});
    }

    public Size(int cx, int cy)
    {
        this();
        setCx(cx);
        setCy(cy);
    }

    public int getCx()
    {
        return (int) cx.getValue();
    }

    public void setCx(int cx)
    {
        this.cx.setValue(cx);
    }

    public int getCy()
    {
        return (int) cy.getValue();
    }

    public void setCy(int cy)
    {
        this.cy.setValue(cy);
    }

    public Object clone()
    {
        return new Size(getCx(), getCy());
    }
}
