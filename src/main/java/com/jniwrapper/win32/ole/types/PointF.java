package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.Structure;

/**
 * <code>POINTF</code> structure.
 */
public class PointF extends Structure
{
    private SingleFloat x;
    private SingleFloat y;

    public PointF()
    {
        x = new SingleFloat();
        y = new SingleFloat();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param point instance of PointF to copy data from.
     */
    public PointF(PointF point)
    {
        x = (SingleFloat)point.x.clone();
        y = (SingleFloat)point.y.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { x, y });
    }

    public double getX()
    {
        return x.getValue();
    }

    public void setX(double x)
    {
        this.x.setValue(x);
    }

    public double getY()
    {
        return y.getValue();
    }

    public void setY(double y)
    {
        this.y.setValue(y);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of PointF instance.
     */
    public Object clone()
    {
        return new PointF(this);
    }

}
