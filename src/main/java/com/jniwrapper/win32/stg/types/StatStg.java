/*
 * Wraps a native status record of eleven fields in a JNIWrapper Structure: a name string, a type,
 * a 64-bit size, three FileTime timestamps, mode and lock flags, a CLSID, state bits and a
 * reserved word. Each constructor first builds or copies every field object, then calls initFields
 * so the base Structure lays them out in declaration order. Scalar fields are read and written
 * through long-valued accessors. The timestamps and CLSID are handed out as the live field
 * objects. clone goes through the copy constructor.
 */
package com.jniwrapper.win32.stg.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt64;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.io.FileTime;

public class StatStg extends Structure
{

    private OleStr pwcsName;
    private StgTy type;
    private UInt64 cbSize;
    private FileTime mtime;
    private FileTime ctime;
    private FileTime atime;
    private UInt32 grfMode;
    private LockType grfLocksSupported;
    private CLSID clsid;
    private UInt32 grfStateBits;
    private UInt32 reserved;

    /**
     * Registers the fields with the base Structure in exactly this order, which sets their order
     * in the native memory block. Both constructors call it only after every field has been
     * assigned, so init never sees a null member. The second argument, 8, is passed to init as the
     * structure's alignment.
     */
    private void initFields()
    {
        init(new Parameter[]{
            pwcsName,
            type,
            cbSize,
            mtime,
            ctime,
            atime,
            grfMode,
            grfLocksSupported,
            clsid,
            grfStateBits,
            reserved
        }, (short)8);
    }

    public StatStg()
    {
        pwcsName = new OleStr();
        type = new StgTy();
        cbSize = new UInt64();
        mtime = new FileTime();
        ctime = new FileTime();
        atime = new FileTime();
        grfMode = new UInt32();
        grfLocksSupported = new LockType();
        clsid = new CLSID();
        grfStateBits = new UInt32();
        reserved = new UInt32();

        initFields();
    }

    /**
     * Each field of other is cloned rather than shared, so the new structure and other hold
     * separate field objects. initFields then rebuilds the layout around those clones.
     */
    public StatStg(StatStg other)
    {
        pwcsName = (OleStr)other.pwcsName.clone();
        type = (StgTy)other.type.clone();
        cbSize = (UInt64)other.cbSize.clone();
        mtime = (FileTime)other.mtime.clone();
        ctime = (FileTime)other.ctime.clone();
        atime = (FileTime)other.atime.clone();
        grfMode = (UInt32)other.grfMode.clone();
        grfLocksSupported = (LockType)other.grfLocksSupported.clone();
        clsid = (CLSID)other.clsid.clone();
        grfStateBits = (UInt32)other.grfStateBits.clone();
        reserved = (UInt32)other.reserved.clone();

        initFields();
    }

    /**
     * A null native name comes back as Java null rather than as an empty string.
     */
    public String getPwcsName()
    {
        if (pwcsName.isNull())
        {
            return null;
        }

        return pwcsName.getValue();
    }

    /**
     * Passing null calls setNull on the name instead of storing an empty string, so getPwcsName
     * then returns null.
     */
    public void setPwcsName(String olePwcsName)
    {
        if (olePwcsName == null)
        {
            pwcsName.setNull();
            return;
        }

        pwcsName.setValue(olePwcsName);
    }

    public long getType()
    {
        return type.getValue();
    }

    public void setType(long type)
    {
        this.type.setValue(type);
    }

    public long getCbSize()
    {
        return cbSize.getValue();
    }

    public void setCbSize(long cbSize)
    {
        this.cbSize.setValue(cbSize);
    }

    /**
     * Returns the field object itself, not a copy, so changes made through it go straight into
     * this structure; getCtime, getAtime and getClsid behave the same way.
     */
    public FileTime getMtime()
    {
        return mtime;
    }

    public FileTime getCtime()
    {
        return ctime;
    }

    public FileTime getAtime()
    {
        return atime;
    }

    public long getGrfMode()
    {
        return grfMode.getValue();
    }

    public void setGrfMode(long grfMode)
    {
        this.grfMode.setValue(grfMode);
    }

    public long getGrfLocksSupported()
    {
        return grfLocksSupported.getValue();
    }

    public void setGrfLocksSupported(long grfLocksSupported)
    {
        this.grfLocksSupported.setValue(grfLocksSupported);
    }

    public CLSID getClsid()
    {
        return clsid;
    }

    public long getGrfStateBits()
    {
        return grfStateBits.getValue();
    }

    public void setGrfStateBits(long grfStateBits)
    {
        this.grfStateBits.setValue(grfStateBits);
    }

    public long getReserved()
    {
        return reserved.getValue();
    }

    public void setReserved(long reserved)
    {
        this.reserved.setValue(reserved);
    }

    /**
     * Delegates to the copy constructor, so the clone gets its own cloned field objects.
     */
    public Object clone()
    {
        return new StatStg(this);
    }
}
