package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;

/**
 * <code>DECIMAL</code> mapping structure: a 96-bit unsigned integer (<code>Hi32</code>,
 * <code>Mid32</code>, <code>Lo32</code>) with a sign and a power-of-ten scale, 16 bytes long.
 * The value is <code>(-1)^sign * (Hi32 * 2^64 + Mid32 * 2^32 + Lo32) / 10^scale</code>,
 * where <code>sign</code> is 0 for positive values and 0x80 for negative ones.
 */
public class Decimal extends Structure
{
    private UInt16 wReserved;
    private UInt8 scale;
    private UInt8 sign;
    private UInt32 hi32;
    private UInt32 lo32;
    private UInt32 mid32;

    /**
     * Constructs a <code>DECIMAL</code> with the value 0.
     */
    public Decimal()
    {
        wReserved = new UInt16();
        scale = new UInt8();
        sign = new UInt8();
        hi32 = new UInt32();
        lo32 = new UInt32();
        mid32 = new UInt32();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param other instance of Decimal to copy data from.
     */
    public Decimal(Decimal other)
    {
        wReserved = (UInt16) other.wReserved.clone();
        scale = (UInt8) other.scale.clone();
        sign = (UInt8) other.sign.clone();
        hi32 = (UInt32) other.hi32.clone();
        lo32 = (UInt32) other.lo32.clone();
        mid32 = (UInt32) other.mid32.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { wReserved, scale, sign, hi32, lo32, mid32 }, (short) 8);
    }

    /**
     * Returns the power of ten by which the 96-bit integer is divided (0 to 28).
     *
     * @return the scale
     */
    public int getScale()
    {
        return (int) scale.getValue();
    }

    /**
     * Sets the power of ten by which the 96-bit integer is divided (0 to 28).
     *
     * @param scale the scale
     */
    public void setScale(int scale)
    {
        this.scale.setValue(scale);
    }

    /**
     * Returns the sign: 0 for a positive value, 0x80 for a negative one.
     *
     * @return the sign
     */
    public int getSign()
    {
        return (int) sign.getValue();
    }

    /**
     * Sets the sign: 0 for a positive value, 0x80 for a negative one.
     *
     * @param sign the sign
     */
    public void setSign(int sign)
    {
        this.sign.setValue(sign);
    }

    /**
     * Returns the high 32 bits of the 96-bit integer.
     *
     * @return the high 32 bits
     */
    public long getHi32()
    {
        return hi32.getValue();
    }

    /**
     * Sets the high 32 bits of the 96-bit integer.
     *
     * @param hi32 the high 32 bits
     */
    public void setHi32(long hi32)
    {
        this.hi32.setValue(hi32);
    }

    /**
     * Returns the middle 32 bits of the 96-bit integer.
     *
     * @return the middle 32 bits
     */
    public long getMid32()
    {
        return mid32.getValue();
    }

    /**
     * Sets the middle 32 bits of the 96-bit integer.
     *
     * @param mid32 the middle 32 bits
     */
    public void setMid32(long mid32)
    {
        this.mid32.setValue(mid32);
    }

    /**
     * Returns the low 32 bits of the 96-bit integer.
     *
     * @return the low 32 bits
     */
    public long getLo32()
    {
        return lo32.getValue();
    }

    /**
     * Sets the low 32 bits of the 96-bit integer.
     *
     * @param lo32 the low 32 bits
     */
    public void setLo32(long lo32)
    {
        this.lo32.setValue(lo32);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of Decimal instance.
     */
    public Object clone()
    {
        return new Decimal(this);
    }
}
