package com.jniwrapper.win32.com;

import com.jniwrapper.Int;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;

public interface IMalloc extends IUnknown
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{00000002-0000-0000-C000-000000000046}";

    /**
     * Allocates a memory block of at least cb bytes, and returns a pointer to it.
     *
     * @param cb Specifies the number of bytes to allocate.
     * @return A pointer to the allocated memory block if successful. Null pointer otherwise.
     */
    public Pointer.Void alloc (ULongInt cb);

    /**
     * Changes the size of a previously allocated memory block.
     *
     * @param pv Pointer to the memory block to be reallocated.
     * @param cb New size of the allocated block. If pv is a null pointer, realloc works like alloc. If cb is zero and pv isn't a null pointer, realloc works like free.
     * @return A pointer to the allocated memory block if successful. Null pointer otherwise.
     */
    public Pointer.Void realloc (Pointer.Void pv, ULongInt cb);

    /**
     * Frees a previously allocated block of memory.
     *
     * @param pv Pointer to the memory allocation to be freed. The value of pv can be a null pointer.
     */
    public void free (Pointer.Void pv);

    /**
     * Computes the size, in bytes, of a memory block that was previously allocated from the allocator's heap.
     *
     * @param pv Pointer to the memory allocation whose size is returned. Cannot be null.
     * @return The size of the allocated block, or -1 if the allocator did not allocate the memory block.
     */
    public ULongInt getSize (Pointer.Void pv);

    /**
     * Determines whether a pointer is one that was allocated by the allocator.
     *
     * @param pv Pointer to the memory allocation to test. Cannot be NULL.
     */
    public Int didAlloc (Pointer.Void pv);

    /**
     * Requests that the heap manager minimize its use of the address space.
     * This method allows you to return unused heap pages to the operating system and reduce the size of the process's working set.
     */
    public void heapMinimize ();
}
