package com.jniwrapper.win32.stg;

import com.jniwrapper.Int64;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.stg.types.LockType;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StreamSeek;

/**
 * Interface is used for the creation and management of streams.<br>
 * Note the following considerations:
 * <ul>
 * <li>Some stream methods are designed to return space to the compound file.<br>
 *     Specifically, the <code>{@link #setSize}</code> and <code>{@link #copyTo}</code> methods free space.<br>
 *     In order for the freed space to be available, <code>{@link #commit}</code> must be called.</li>
 * <li>Streams behave like arrays of bytes. To create a stream of structured data,
 *     means of translating the structures to bytes must be provided.</li>
 * <li>Streams can be created in transacted mode when the transacted property bit is set.</li>
 * </ul>
 */
public interface IStream extends ISequentialStream
{
    /**
     * The interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{0000000C-0000-0000-C000-000000000046}";

    /**
     * @param move the displacement to be added to the location indicated by the origin parameter.
     * @param origin the origin for the displacement specified in move
     * @return new the pointer.
     * @throws ComException if an error occurs
     */
    public Int64 seek(Int64 move, StreamSeek origin) throws ComException;

    /**
     * @param newSize the new size of the stream as number of bytes
     * @throws ComException if an error occurs
     */
    public void setSize(Int64 newSize) throws ComException;

    /**
     * @param destinationStream destination stream
     * @param countToCopy count of bytes to copy
     * @param countRead actual number of bytes read from the source, may be <code>null</code>
     * @param countWritten actual number of bytes written to the destination, may be <code>null</code>
     * @throws ComException if an error occurs
     */
    public void copyTo(IStream destinationStream, Int64 countToCopy, Int64 countRead, Int64 countWritten)
        throws ComException;

    /**
     * @param commitFlags commitment operations
     * @throws ComException if an error occurs
     */
    public void commit(StgCommit commitFlags) throws ComException;

    /**
     * @throws ComException if an error occurs
     */
    public void revert() throws ComException;

    /**
     * @param offset the byte offset for the beginning of the range
     * @param countToLock the length, in bytes, of the range to restrict access to
     * @param lockType the requested restrictions on accessing the range
     * @throws ComException if an error occurs
     */
    public void lockRegion(Int64 offset, Int64 countToLock, LockType lockType) throws ComException;

    /**
     * @param offset the byte offset for the beginning of the range
     * @param countToLock the length, in bytes, of the range to restrict access to
     * @param lockType the access restrictions previously placed on the range
     * @throws ComException if an error occurs
     */
    public void unlockRegion(Int64 offset, Int64 countToLock, LockType lockType) throws ComException;

    /**
     * @param statFlag type of statistics to return
     * @return the <code>{@link StatStg}</code> structure describing this stream object
     * @throws ComException if an error occurs
     */
    public StatStg stat(StatFlag statFlag) throws ComException;

    /**
     * @return a new stream object on the same bytes, but with a separate seek pointer.
     * @throws ComException if an error occurs
     */
    public IStream invokeClone() throws ComException;

}
