/* Stand-in for JNIWrapper's AbstractFloat: common base of SingleFloat and DoubleFloat. */
package com.jniwrapper;

public abstract class AbstractFloat extends FloatParameter
{
}
