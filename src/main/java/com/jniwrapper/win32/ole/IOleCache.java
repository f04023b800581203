package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

/**
 * This interface controls data caches, which hold data for embedded containers that maintain
 * their own <b>IDataObject</b> implementation.
 * Contained objects, and containers that access them directly through the Component Object Model
 * (for example, docfiles), get the invariant aspects of object presentation from the object's cache.
 * <p/>
 * When there is no cache present for the object, or when the cache does not contain the requested data, the
 * object handler is loaded and the object is run to satisfy requests. This increases the system overhead and slows
 * down user responsiveness. Therefore, any embedding container that maintains its own <b>IDataObject</b>
 * implementation must ensure that a cache exists to allow contained objects to maintain an accurate
 * presentation of their data without creating their handlers and, in some cases, loading the entire object.
 * Not all containers provide a data cache. A component object, in fact, may never access the cache.
 * It can, however, verify its existence as part of the initialization sequence when loading from an
 * object storage implementation.
 */
public interface IOleCache extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{0000011E-0000-0000-C000-000000000046}";

  /**
   * Used by an object being embedded to indicate that it requires a cache or controls the cache content. A
   * cache connection with the ADVF_PRIMEFIRST value is for the minimal data transfer that allows the object,
   * through a data advise sink, to maintain and update the cached data associated with an object.
   *
   * @param pformatetc  Pointer to a FORMATETC structure that describes the format, target device, aspect ID,
   *                    item, and medium used
   * @param advf        Attributes that determine data transfer, validation, caching, and termination of the connection
   * @return  The connection identifier for this presentation
   */
  public Int32 cache(FormatEtc pformatetc, AdviceFlags advf) throws ComException;

  public void uncache(Int32 dwConnection) throws ComException;

  public IEnumStatData enumCache() throws ComException;

  public void initCache(IDataObject pDataObject) throws ComException;

  public void setData(FormatEtc pformatetc, StgMedium pmedium, VariantBool fRelease) throws ComException;
}
