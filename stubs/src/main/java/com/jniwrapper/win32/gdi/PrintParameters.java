/* Stand-in for JNIWrapper's PrintParameters: the attributes of a print job handed to a print handler (the project
 * uses it as a parameter type only). */
package com.jniwrapper.win32.gdi;

public class PrintParameters
{
}
