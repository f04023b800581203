/*
 * Native structure made of a length field followed by two boolean flags, laid out in the order
 * passed to init.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.IntBool;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class LicInfo extends Structure
{
  /**
   * This field has no accessor, so callers cannot read or set it through this class.
   */
  private LongInt structSize = new LongInt();
  private IntBool runtimeKeyAvail = new IntBool();
  private IntBool licVerified = new IntBool();

  public LicInfo()
  {
    init(new Parameter[]{structSize, runtimeKeyAvail,licVerified});
  }


  public IntBool getRuntimeKeyAvail()
  {
    return runtimeKeyAvail;
  }

  public IntBool getLicVerified()
  {
    return licVerified;
  }

}
