package com.jniwrapper.win32.stg;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.io.FileTime;
import com.jniwrapper.win32.stg.types.SNB;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StgMode;

/**
 * Interface is used for creating and managing structured storage objects.<br>
 * Also supports some useful utility operations.<br>
 * Object can contain multiplyobjects, each with a unique stream component
 * name and a type. These component objects can be enumerated. Each component
 * object can be accessed using its name.
 */
public interface IStorage extends IUnknown
{
    /**
     * The interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{0000000B-0000-0000-C000-000000000046}";

    /**
     * @param streamName the name of the stream object to create
     * @param accessFlags the access mode
     * @param reserved1 reserved, must be zero
     * @param reserved2 reserved, must be zero
     * @return newly created stream object
     * @throws ComException if an error occurs
     */
    public IStream createStream(OleStr streamName, StgMode accessFlags, UInt32 reserved1,
                                  UInt32 reserved2) throws ComException;

    /**
     * @param streamName the name of the stream to open
     * @param reserved1 reserved, must be NULL
     * @param accessFlags the access mode
     * @param reserved2 reserved, must be zero
     * @return newly created stream object
     * @throws ComException if an error occurs
     */
    public IStream openStream(OleStr streamName, Pointer.Void reserved1, StgMode accessFlags, UInt32 reserved2)
        throws ComException;

    /**
     * @param storageName the name of the new storage object
     * @param accessFlags the access mode of the new object
     * @param reserved1 reserved, must be zero
     * @param reserved2 reserved, must be zero
     * @return new storage object
     * @throws ComException if an error occurs
     */
    public IStorage createStorage(OleStr storageName, StgMode accessFlags, UInt32 reserved1, UInt32 reserved2)
        throws ComException;

    /**
     * @param storageName the name of the storage to open
     * @param priorityStorage the IStorage object to open <code>storageName</code> storage object in priority mode
     * @param accessFlags the access mode of the new object
     * @param snbExclude name of those elements that should be excluded from the newobject
     * @param reserved reserved, must be zero
     * @return the opened storage subobject
     * @throws ComException if an error occurs
     */
    public IStorage openStorage(OleStr storageName, IStorage priorityStorage, StgMode accessFlags, SNB snbExclude,
                                  UInt32 reserved) throws ComException;

    /**
     * @param countExclude number of elements in rgiidExclude array
     * @param iidExclude array of IIDs of the interfaces to exclude
     * @param snbExclude list of names of elements to exclude
     * @param destinationStorage destination storage
     * @throws ComException if an error occurs
     */
    public void copyTo(UInt32 countExclude, ComplexArray iidExclude, SNB snbExclude,
                       IStorage destinationStorage) throws ComException;

    /**
     * @param name name of the stream to move
     * @param destinationStorage destination storage
     * @param newName new name for the destination stream
     * @param moveFlag specifies asynchronous move
     * @throws ComException if an error occurs
     */
    public void moveElementTo(OleStr name, IStorage destinationStorage, OleStr newName, StgMode moveFlag)
        throws ComException;

    /**
     * @param commitFlags type of commit operations
     * @throws ComException if an error occurs
     */
    public void commit(StgCommit commitFlags) throws ComException;

    /**
     * @throws ComException if an error occurs
     */
    public void revert() throws ComException;

    /**
     * @param reserved1 reserved, must be zero
     * @param reserved2 reserved, must be NULL
     * @param reserved3 reserved, must be zero
     * @return an IEnumSTATSTG interface pointer.
     * @throws ComException if an error occurs
     */
    public IEnumStatStg enumElements(UInt32 reserved1, Pointer.Void reserved2, UInt32 reserved3) throws ComException;

    /**
     * @param name name of the storage or stream to destroy
     * @throws ComException if an error occurs
     */
    public void destroyElement(OleStr name) throws ComException;

    /**
     * @param oldName current name of the storage or stream
     * @param newName new name of the storage or stream
     * @throws ComException if an error occurs
     */
    public void renameElement(OleStr oldName, OleStr newName) throws ComException;

    /**
     * @param name name of the storage or stream
     * @param creationTime time at which the storage or stream was created
     * @param accessTime last time that the storage or stream was accessed
     * @param modificationTime last time that the storage or stream was modified.
     * @throws ComException if an error occurs
     */
    public void setElementTimes(OleStr name, FileTime creationTime, FileTime accessTime,
                                FileTime modificationTime) throws ComException;

    /**
     * @param classId new class id value.
     * @throws ComException if an error occurs
     */
    public void setClass(CLSID classId) throws ComException;

    /**
     * @param stateBits new values of bits to change
     * @param mask specifies which bits to change
     * @throws ComException if an error occurs
     */
    public void setStateBits(UInt32 stateBits, UInt32 mask) throws ComException;

    /**
     * @param statFlag type of statistics to return
     * @return the STATSTG structure containing statistics about this open storage object.
     * @throws ComException if an error occurs
     */
    public StatStg stat(StatFlag statFlag) throws ComException;

}
