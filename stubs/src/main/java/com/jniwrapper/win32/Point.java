/* Stand-in for JNIWrapper's Point: the Win32 POINT {LONG x, y}. */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class Point extends Structure
{
    private final Int32 x = new Int32();
    private final Int32 y = new Int32();

    public Point()
    {
        init(new Parameter[]{x, y});
    }

    public Point(int x, int y)
    {
        this();
        this.x.setValue(x);
        this.y.setValue(y);
    }

    public int getX()
    {
        return (int) x.getValue();
    }

    public int getY()
    {
        return (int) y.getValue();
    }

    public Object clone()
    {
        return new Point(getX(), getY());
    }
}
