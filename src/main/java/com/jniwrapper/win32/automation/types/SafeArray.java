package com.jniwrapper.win32.automation.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.DelegatingParameter;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Int8;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt64;
import com.jniwrapper.UInt8;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.Date;
import com.jniwrapper.win32.com.types.SCode;

/**
 * Represents a <code>SAFEARRAY</code>: an automation array of one or more dimensions whose
 * elements all have one <code>VARTYPE</code>. The native value of this parameter is the
 * <code>SAFEARRAY*</code> pointer, as stored in a <code>VARIANT</code> of type
 * <code>VT_ARRAY</code>.
 * <p>
 * Elements are read and written with {@link #getElement(int[])} and
 * {@link #setElement(int[], Parameter)}; the indices are given for each dimension in the order
 * of the dimensions, each between the lower and upper bound of its dimension. Elements are
 * copied in and out: a <code>BSTR</code> or <code>VARIANT</code> read from the array belongs to
 * the returned object, an interface pointer read from it is <code>AddRef</code>'ed.
 * <p>
 * The element type is given as the class of the element objects: <code>Int32</code>,
 * <code>BStr</code>, <code>Variant</code>, <code>IDispatchImpl</code>, ... (one per
 * <code>VARTYPE</code>, see {@link VariantTypes}).
 */
public class SafeArray extends DelegatingParameter
{
    /**
     * Element types by <code>VARTYPE</code>: {type, class} pairs; the first class listed for a
     * type is the one used to read elements of that type.
     */
    private static final Object[][] ELEMENT_TYPES = new Object[][]{
            {new Integer(VariantTypes.VT_I2), Int16.class},
            {new Integer(VariantTypes.VT_I4), Int32.class},
            {new Integer(VariantTypes.VT_R4), SingleFloat.class},
            {new Integer(VariantTypes.VT_R8), DoubleFloat.class},
            {new Integer(VariantTypes.VT_CY), CY.class},
            {new Integer(VariantTypes.VT_DATE), Date.class},
            {new Integer(VariantTypes.VT_BSTR), BStr.class},
            {new Integer(VariantTypes.VT_DISPATCH), IDispatchImpl.class},
            {new Integer(VariantTypes.VT_ERROR), SCode.class},
            {new Integer(VariantTypes.VT_BOOL), VariantBool.class},
            {new Integer(VariantTypes.VT_VARIANT), Variant.class},
            {new Integer(VariantTypes.VT_UNKNOWN), IUnknownImpl.class},
            {new Integer(VariantTypes.VT_DECIMAL), Decimal.class},
            {new Integer(VariantTypes.VT_I1), Int8.class},
            {new Integer(VariantTypes.VT_UI1), UInt8.class},
            {new Integer(VariantTypes.VT_UI2), UInt16.class},
            {new Integer(VariantTypes.VT_UI4), UInt32.class},
            {new Integer(VariantTypes.VT_I8), Int64.class},
            {new Integer(VariantTypes.VT_UI8), UInt64.class},
            {new Integer(VariantTypes.VT_INT), Int.class},
            {new Integer(VariantTypes.VT_UINT), UInt.class},
    };

    /**
     * Offset of the <code>cLocks</code> field in the <code>SAFEARRAY</code> structure.
     */
    private static final int LOCKS_OFFSET = 8;

    private Class elementType;

    /**
     * Wraps the <code>SAFEARRAY</code> at the given address; the element type is the one
     * the array was created with.
     *
     * @param pArray the <code>SAFEARRAY*</code> pointer
     */
    public SafeArray(Pointer.Void pArray)
    {
        this(pArray, null);
    }

    /**
     * Wraps the <code>SAFEARRAY</code> at the given address, reading its elements as instances
     * of the given class.
     *
     * @param pArray the <code>SAFEARRAY*</code> pointer
     * @param elementType the class of the elements (a parameter class such as <code>Int32</code>,
     *                    or a Java class such as <code>String</code> that stands for its <code>VARTYPE</code>);
     *                    <code>null</code> for the type the array was created with
     */
    public SafeArray(Pointer.Void pArray, Class elementType)
    {
        super(new Pointer.Void(pArray.getValue()));
        if (elementType != null)
        {
            this.elementType = toParameterClass(elementType);
        }
    }

    /**
     * Creates a one-dimensional array of the given number of elements, indexed from 0.
     *
     * @param elementType the class of the elements, for example <code>Int32.class</code>,
     *                    <code>BStr.class</code> or <code>Variant.class</code>
     * @param elementCount the number of elements
     */
    public SafeArray(Class elementType, int elementCount)
    {
        this(elementType, new int[]{0}, new int[]{elementCount});
    }

    /**
     * Creates an array of one or more dimensions.
     *
     * @param elementType the class of the elements, for example <code>Int32.class</code>,
     *                    <code>BStr.class</code> or <code>Variant.class</code>
     * @param lowerBounds the lowest index of each dimension
     * @param elementCounts the number of elements of each dimension
     * @throws IllegalArgumentException if the element type has no <code>VARTYPE</code>
     *                                  or the bounds do not match
     */
    public SafeArray(Class elementType, int[] lowerBounds, int[] elementCounts)
    {
        super(new Pointer.Void());
        if (lowerBounds.length != elementCounts.length || lowerBounds.length == 0)
        {
            throw new IllegalArgumentException("One lower bound and one element count per dimension expected");
        }
        this.elementType = toParameterClass(elementType);
        int varType = toVarType(this.elementType);

        // SAFEARRAYBOUND[] = {ULONG cElements; LONG lLbound;} per dimension
        Parameter[] bounds = new Parameter[lowerBounds.length * 2];
        for (int i = 0; i < lowerBounds.length; i++)
        {
            bounds[2 * i] = new UInt32(elementCounts[i]);
            bounds[2 * i + 1] = new Int32(lowerBounds[i]);
        }
        Pointer.Void handle = new Pointer.Void();
        getFunction("SafeArrayCreate").invoke(handle, new UInt16(varType), new UInt(lowerBounds.length),
                new Pointer.Const(new ComplexArray(bounds)));
        if (handle.isNull())
        {
            throw new ComException(0x8007000E); // E_OUTOFMEMORY
        }
        getPointer().setValue(handle.getValue());
    }

    private Pointer.Void getPointer()
    {
        return (Pointer.Void) getValueObject();
    }

    private static Function getFunction(String name)
    {
        return ComFunctions.getInstance().getFunction(name);
    }

    private static Class toParameterClass(Class cls)
    {
        if (Parameter.class.isAssignableFrom(cls))
        {
            return cls;
        }
        Class result = toElementClass(Variant.getVariantType(cls));
        if (result == null)
        {
            throw new IllegalArgumentException("No SAFEARRAY element type for " + cls);
        }
        return result;
    }

    private static Class toElementClass(int varType)
    {
        for (int i = 0; i < ELEMENT_TYPES.length; i++)
        {
            if (((Integer) ELEMENT_TYPES[i][0]).intValue() == varType)
            {
                return (Class) ELEMENT_TYPES[i][1];
            }
        }
        return null;
    }

    private static int toVarType(Class cls)
    {
        for (int i = 0; i < ELEMENT_TYPES.length; i++)
        {
            if (ELEMENT_TYPES[i][1].equals(cls))
            {
                return ((Integer) ELEMENT_TYPES[i][0]).intValue();
            }
        }
        for (int i = 0; i < ELEMENT_TYPES.length; i++)
        {
            if (((Class) ELEMENT_TYPES[i][1]).isAssignableFrom(cls))
            {
                return ((Integer) ELEMENT_TYPES[i][0]).intValue();
            }
        }
        throw new IllegalArgumentException("No SAFEARRAY element type for " + cls);
    }

    /**
     * Returns the address of the <code>SAFEARRAY</code> (the <code>SAFEARRAY*</code> value).
     *
     * @return the handle of the array
     */
    public long getHandle()
    {
        return getPointer().getValue();
    }

    /**
     * Returns the <code>VARTYPE</code> of the elements (without the <code>VT_ARRAY</code> flag).
     *
     * @return the element type code
     */
    public int getVarType()
    {
        VarType result = new VarType();
        HResult hr = new HResult();
        getFunction("SafeArrayGetVartype").invoke(hr, new Pointer.Void(getHandle()), new Pointer.OutOnly(result));
        ComException.checkResult(hr);
        return (int) result.getValue();
    }

    /**
     * Returns the class of the element objects read from this array.
     *
     * @return the element class
     */
    public Class getElementType()
    {
        if (elementType == null)
        {
            elementType = toElementClass(getVarType());
            if (elementType == null)
            {
                throw new IllegalArgumentException("Unsupported SAFEARRAY element type: " + getVarType());
            }
        }
        return elementType;
    }

    /**
     * Returns the number of dimensions of the array.
     *
     * @return the number of dimensions
     */
    public int getDimensions()
    {
        UInt result = new UInt();
        getFunction("SafeArrayGetDim").invoke(result, new Pointer.Void(getHandle()));
        return (int) result.getValue();
    }

    /**
     * Returns the lowest index of a dimension.
     *
     * @param dimension the dimension, from 1 to {@link #getDimensions()}
     * @return the lower bound of the dimension
     */
    public int getLowerBound(int dimension)
    {
        return getBound("SafeArrayGetLBound", dimension);
    }

    /**
     * Returns the highest index of a dimension.
     *
     * @param dimension the dimension, from 1 to {@link #getDimensions()}
     * @return the upper bound of the dimension
     */
    public int getUpperBound(int dimension)
    {
        return getBound("SafeArrayGetUBound", dimension);
    }

    private int getBound(String function, int dimension)
    {
        Int32 result = new Int32();
        HResult hr = new HResult();
        getFunction(function).invoke(hr, new Pointer.Void(getHandle()), new UInt(dimension),
                new Pointer.OutOnly(result));
        ComException.checkResult(hr);
        return (int) result.getValue();
    }

    /**
     * Returns a copy of an element of a one-dimensional array.
     *
     * @param index the index of the element
     * @return the element
     */
    public Parameter getElement(int index)
    {
        return getElement(new int[]{index});
    }

    /**
     * Returns a copy of an element.
     *
     * @param indices the index of the element in each dimension, in the order of the dimensions
     * @return the element, an instance of {@link #getElementType()}
     * @throws ComException if an index is out of bounds (<code>DISP_E_BADINDEX</code>)
     */
    public Parameter getElement(int[] indices)
    {
        Parameter result;
        try
        {
            result = (Parameter) getElementType().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create an element of " + getElementType());
        }
        HResult hr = new HResult();
        getFunction("SafeArrayGetElement").invoke(hr, new Pointer.Void(getHandle()),
                new Pointer.Const(toIndexArray(indices)), new Pointer.OutOnly(result));
        ComException.checkResult(hr);
        return result;
    }

    /**
     * Stores a copy of a value into an element of a one-dimensional array.
     *
     * @param index the index of the element
     * @param value the new value
     */
    public void setElement(int index, Parameter value)
    {
        setElement(new int[]{index}, value);
    }

    /**
     * Stores a copy of a value into an element; the previous value of the element is released.
     *
     * @param indices the index of the element in each dimension, in the order of the dimensions
     * @param value the new value, of the element type of the array
     * @throws ComException if an index is out of bounds (<code>DISP_E_BADINDEX</code>)
     */
    public void setElement(int[] indices, Parameter value)
    {
        // BSTR and interface pointers are passed as they are, other values by reference
        int varType = getVarType();
        Parameter data = varType == VariantTypes.VT_BSTR || varType == VariantTypes.VT_DISPATCH
                || varType == VariantTypes.VT_UNKNOWN ? value : new Pointer.Const(value);
        HResult hr = new HResult();
        getFunction("SafeArrayPutElement").invoke(hr, new Pointer.Void(getHandle()),
                new Pointer.Const(toIndexArray(indices)), data);
        ComException.checkResult(hr);
    }

    private static ComplexArray toIndexArray(int[] indices)
    {
        Parameter[] result = new Parameter[indices.length];
        for (int i = 0; i < indices.length; i++)
        {
            result[i] = new Int32(indices[i]);
        }
        return new ComplexArray(result);
    }

    /**
     * Returns the number of times the array is locked.
     *
     * @return the lock count
     */
    public int getLocks()
    {
        UInt32 locks = new UInt32();
        new Pointer.Void(getHandle() + LOCKS_OFFSET).castTo(new Pointer(locks));
        return (int) locks.getValue();
    }

    /**
     * Decrements the lock count of the array.
     */
    public void unlock()
    {
        HResult hr = new HResult();
        getFunction("SafeArrayUnlock").invoke(hr, new Pointer.Void(getHandle()));
        ComException.checkResult(hr);
    }

    /**
     * Destroys the array and releases its elements. The array must not be used afterwards,
     * nor be held by a <code>VARIANT</code> that is still in use.
     */
    public void destroy()
    {
        HResult hr = new HResult();
        getFunction("SafeArrayDestroy").invoke(hr, new Pointer.Void(getHandle()));
        ComException.checkResult(hr);
        getPointer().setValue(0);
    }

    /**
     * Returns a new object for the same array.
     *
     * @return a <code>SafeArray</code> wrapping the same <code>SAFEARRAY</code>
     */
    public Object clone()
    {
        return new SafeArray(new Pointer.Void(getHandle()), elementType);
    }
}
