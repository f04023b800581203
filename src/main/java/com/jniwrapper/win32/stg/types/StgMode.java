package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Contains the flags for opening storage objects.
 */
public class StgMode extends ComEnumeration
{

    public static final int STGM_DIRECT = 0x00000000;

    public static final int STGM_TRANSACTED = 0x00010000;

    public static final int STGM_SIMPLE = 0x08000000;

    public static final int STGM_READ = 0x00000000;

    public static final int STGM_WRITE = 0x00000001;

    public static final int STGM_READWRITE = 0x00000002;

    public static final int STGM_SHARE_DENY_NONE = 0x00000040; // 64

    public static final int STGM_SHARE_DENY_READ = 0x00000030; // 48

    public static final int STGM_SHARE_DENY_WRITE = 0x00000020; // 32

    public static final int STGM_SHARE_EXCLUSIVE = 0x00000010; // 16

    public static final int STGM_PRIORITY = 0x00040000;

    public static final int STGM_DELETEONRELEASE = 0x04000000;

    public static final int STGM_NOSCRATCH = 0x00100000;

    public static final int STGM_CREATE = 0x00001000;

    public static final int STGM_CONVERT = 0x00020000;

    public static final int STGM_FAILIFTHERE = 0x00000000;

    public static final int STGM_NOSNAPSHOT = 0x00200000;

    public static final int STGM_DIRECT_SWMR = 0x00400000;

    public StgMode()
    {
    }

    /**
     * @param value an integer that represents an object with the $StgMode$ data type.
     */
    public StgMode(long value)
    {
        super(value);
    }

    /**
     * @param other a parameter that represents an object with the $StgMode$ data type that initializes
     *              the object being created.
     */
    public StgMode(IntegerParameter other)
    {
        super(other);
    }

    /**
     * @see com.jniwrapper.win32.com.types.ComEnumeration#clone()
     */
    public Object clone()
    {
        return new StgMode(this);
    }
}
