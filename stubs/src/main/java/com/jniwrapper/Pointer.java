/* Stand-in for JNIWrapper's Pointer: 8 bytes of simulated memory holding the address of the referenced parameter.
 * Passed to a function, the callee gets that address; afterwards an address the callee stored in a pointer slot
 * re-binds the referenced parameter onto it (deeply, through pointers to pointers and pointers in structures).
 * A Pointer made from another Pointer refers to a cell of its own holding the same address. */
package com.jniwrapper;

public class Pointer extends Parameter
{
    private Parameter referencedObject;

    public Pointer(Parameter referencedObject)
    {
        this(referencedObject instanceof Pointer ? new Pointer(((Pointer) referencedObject).referencedObject,
                ((Pointer) referencedObject).isNull()) : referencedObject, false);
    }

    public Pointer(Parameter referencedObject, boolean isNull)
    {
        this.referencedObject = referencedObject;
        setNull(isNull || referencedObject == null);
    }

    public int getLength()
    {
        return 8;
    }

    public Parameter getReferencedObject()
    {
        return referencedObject;
    }

    public void setReferencedObject(Parameter referencedObject)
    {
        this.referencedObject = referencedObject;
        setNull(referencedObject == null);
    }

    public boolean isNull()
    {
        return DataBuffer.readLong(addr(), 8) == 0;
    }

    public void setNull(boolean isNull)
    {
        DataBuffer.writeLong(addr(), isNull || referencedObject == null ? 0 : referencedObject.addr(), 8);
    }

    /** Stores into <code>target</code> the address this pointer points to. */
    public void castTo(Pointer.Void target)
    {
        target.setValue(isNull() ? 0 : referencedObject.addr());
    }

    void sync(boolean reading, int depth)
    {
        if (referencedObject == null || isNull())
        {
            return;
        }
        if (reading)
        {
            long target = DataBuffer.readLong(addr(), 8);
            if (target != referencedObject.addr())
            {
                referencedObject.bind(target, null, false);
            }
        }
        else
        {
            DataBuffer.writeLong(addr(), referencedObject.addr(), 8);
        }
        referencedObject.io(reading, depth + 1);
    }

    Parameter cloneReferenced()
    {
        return referencedObject == null ? null : (Parameter) referencedObject.clone();
    }

    public Object clone()
    {
        return new Pointer(cloneReferenced(), isNull());
    }

    /**
     * In-only pointer: the callee reads the referenced object, which is not read back.
     */
    public static class Const extends Pointer
    {
        public Const(Parameter referencedObject)
        {
            super(referencedObject, false);
        }

        public Const(Parameter referencedObject, boolean isNull)
        {
            super(referencedObject, isNull);
        }

        public Object clone()
        {
            return new Const(cloneReferenced(), isNull());
        }
    }

    /**
     * Out-only pointer: the callee fills the referenced object.
     */
    public static class OutOnly extends Pointer
    {
        public OutOnly(Parameter referencedObject)
        {
            super(referencedObject, false);
        }

        public OutOnly(Parameter referencedObject, boolean isNull)
        {
            super(referencedObject, isNull);
        }

        public Object clone()
        {
            return new OutOnly(cloneReferenced(), isNull());
        }
    }

    /**
     * Untyped pointer-sized value (void*), also the base of handles.
     */
    public static class Void extends Parameter
    {
        public Void()
        {
        }

        public Void(long address)
        {
            setValue(address);
        }

        public Void(Pointer.Void other)
        {
            setValue(other.getValue());
        }

        public int getLength()
        {
            return 8;
        }

        public long getValue()
        {
            return DataBuffer.readLong(addr(), 8);
        }

        public void setValue(long value)
        {
            DataBuffer.writeLong(addr(), value, 8);
        }

        public boolean isNull()
        {
            return getValue() == 0;
        }

        /** Makes <code>target</code> point at this address, its referenced object becoming a view of that memory. */
        public void castTo(Pointer target)
        {
            long value = getValue();
            if (value != 0 && target.getReferencedObject() != null)
            {
                target.getReferencedObject().bind(value, null, false);
            }
            DataBuffer.writeLong(target.addr(), value, 8);
            if (value != 0 && target.getReferencedObject() != null)
            {
                target.getReferencedObject().io(true, 1);
            }
        }

        /** The native code at this address. */
        public Function asFunction()
        {
            return new Function(getValue());
        }

        public boolean equals(Object o)
        {
            return o instanceof Pointer.Void && ((Pointer.Void) o).getValue() == getValue();
        }

        public int hashCode()
        {
            long value = getValue();
            return (int) (value ^ (value >>> 32));
        }

        public String toString()
        {
            return "0x" + Long.toHexString(getValue());
        }
    }
}
