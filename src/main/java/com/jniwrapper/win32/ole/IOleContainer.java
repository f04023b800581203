package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumUnknown;
import com.jniwrapper.win32.ole.types.OleContf;

/**
 * This interface provides methods for the enumeration of objects in a container.
 * This interface extends <b>IParseDisplayName</b>.
 */
public interface IOleContainer extends IParseDisplayName
{
  public final static String INTERFACE_IDENTIFIER = "{0000011B-0000-0000-C000-000000000046}";

  /**
   * Provides an enumerator for iterating through the objects in the container.
   *
   * @param grfFlags A combination of values using the <b>OLECONTF</b> enumeration.
   * @return  Output parameter, pointer to the <b>IEnumUnknown</b> of the enumerator
   * @throws ComException
   * @see IEnumUnknown
   */
  public IEnumUnknown enumObjects(OleContf grfFlags) throws ComException;

  /**
   * Keeps the container running, or releases this lock.
   * @param lock A value other than VARIANT_FALSE locks the container.
   * A VARIANT_FALSE value unlocks it.
   * @throws ComException
   * @see VariantBool
   */
  public void lockContainer(VariantBool lock) throws ComException;
}
