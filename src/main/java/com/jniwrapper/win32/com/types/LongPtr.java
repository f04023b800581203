package com.jniwrapper.win32.com.types;

import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

/**
 * Represents a pointer-sized value of the current platform.
 */
public class LongPtr extends Pointer.Void {
    /**
     * Default constructor.
     */
    public LongPtr(){
        super();
    }

    /**
     * A copy constructor.
     *
     * @param ptr the pointer to be copied
     */
    public LongPtr(LongPtr ptr){
        super(ptr);
    }

    /**
     * Returns a copy of this pointer.
     *
     * @return a copy of this pointer
     */
    public Object clone(){
        return new LongPtr(this);
    }

    /**
     * Converts this pointer to an IUnknown object.
     *
     * @return an IUnknown object
     */
    public IUnknown toIUknown(){
        if (isNull()){
            throw new IllegalStateException("Unable to convert NULL pointer to IUnknown");
        }
        Pointer.Void voidPtr = new Pointer.Void(getValue());
        IUnknownImpl unk = new IUnknownImpl();
        unk.fromVoidPointer(voidPtr);
        return unk;
    }
}
