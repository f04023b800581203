/* Stand-in for JNIWrapper's StringParameter: a parameter whose value is a Java string. */
package com.jniwrapper;

public interface StringParameter
{
    String getValue();

    void setValue(String value);
}
