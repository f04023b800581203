/* Stand-in for JNIWrapper's Rect: the Win32 RECT {LONG left, top, right, bottom}. */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

import java.awt.Rectangle;

public class Rect extends Structure
{
    private final Int32 left = new Int32();
    private final Int32 top = new Int32();
    private final Int32 right = new Int32();
    private final Int32 bottom = new Int32();

    public Rect()
    {
        init(new Parameter[]{left, top, right, bottom});
    }

    public Rect(long left, long top, long right, long bottom)
    {
        this();
        set(left, top, right, bottom);
    }

    /** left = x, top = y, right = x + width, bottom = y + height. */
    public Rect(Rectangle bounds)
    {
        this();
        setBounds(bounds);
    }

    public Rect(Rect other)
    {
        this();
        assign(other);
    }

    private void set(long left, long top, long right, long bottom)
    {
        this.left.setValue(left);
        this.top.setValue(top);
        this.right.setValue(right);
        this.bottom.setValue(bottom);
    }

    public long getLeft()
    {
        return left.getValue();
    }

    public long getTop()
    {
        return top.getValue();
    }

    public long getRight()
    {
        return right.getValue();
    }

    public long getBottom()
    {
        return bottom.getValue();
    }

    public int getLeftAsInt()
    {
        return (int) left.getValue();
    }

    public int getTopAsInt()
    {
        return (int) top.getValue();
    }

    public int getRightAsInt()
    {
        return (int) right.getValue();
    }

    public int getBottomAsInt()
    {
        return (int) bottom.getValue();
    }

    /** Copies the edges of <code>other</code> into this rectangle's memory. */
    public void assign(Rect other)
    {
        set(other.getLeft(), other.getTop(), other.getRight(), other.getBottom());
    }

    /** Sets the edges from AWT bounds, in place. */
    public void setBounds(Rectangle bounds)
    {
        set(bounds.x, bounds.y, (long) bounds.x + bounds.width, (long) bounds.y + bounds.height);
    }

    public Object clone()
    {
        return new Rect(this);
    }
}
