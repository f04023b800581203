/* Stand-in for JNIWrapper's PointL: the Win32 POINTL {LONG x, y} (passed by value to IDropTarget methods). */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class PointL extends Structure
{
    private final Int32 x = new Int32();
    private final Int32 y = new Int32();

    public PointL()
    {
        init(new Parameter[]{x, y});
    }

    public Object clone()
    {
        PointL result = new PointL();
        result.initFrom(this);
        return result;
    }
}
