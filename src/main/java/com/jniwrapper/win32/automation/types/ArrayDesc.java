package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;

/**
 * <code>ArrayDesc</code> structure corresponds to the <code>ARRAYDESC</code>
 * structure in Automation. It describes a C-style array (<code>VT_CARRAY</code>):
 * the type of its elements, the number of dimensions and the bounds of the
 * first dimension (<code>rgbounds[1]</code>, a <code>SAFEARRAYBOUND</code>;
 * further dimensions follow it in memory).
 */
public class ArrayDesc extends Structure
{
    private TypeDesc tdescElem;
    private UInt16 cDims;
    private UInt32 cElements;
    private Int32 lLbound;

    /**
     * Constructs an ARRAYDESC structure.
     */
    public ArrayDesc()
    {
        tdescElem = new TypeDesc();
        cDims = new UInt16();
        cElements = new UInt32();
        lLbound = new Int32();

        initFields();
    }

    /**
     * Constructs a deep copy of the specified ARRAYDESC structure.
     *
     * @param o source structure
     */
    public ArrayDesc(ArrayDesc o)
    {
        tdescElem = (TypeDesc)o.tdescElem.clone();
        cDims = (UInt16)o.cDims.clone();
        cElements = (UInt32)o.cElements.clone();
        lLbound = (Int32)o.lLbound.clone();

        initFields();
    }

    private void initFields()
    {
        init(new Parameter[]{tdescElem, cDims, cElements, lLbound}, (short) 8);
    }

    /**
     * The type of the array elements.
     *
     * @return element type description
     */
    public TypeDesc getTdescElem()
    {
        return tdescElem;
    }

    /**
     * The number of dimensions of the array.
     *
     * @return number of dimensions
     */
    public int getCDims()
    {
        return (int)cDims.getValue();
    }

    /**
     * The number of elements of the first dimension.
     *
     * @return number of elements
     */
    public long getCElements()
    {
        return cElements.getValue();
    }

    /**
     * The lower bound of the first dimension.
     *
     * @return lower bound
     */
    public int getLLbound()
    {
        return (int)lLbound.getValue();
    }

    public Object clone()
    {
        return new ArrayDesc(this);
    }
}
