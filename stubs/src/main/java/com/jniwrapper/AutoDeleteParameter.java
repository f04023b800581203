/* Stand-in for JNIWrapper's AutoDeleteParameter: a parameter whose native resource is released automatically when
 * the Java object is collected. */
package com.jniwrapper;

public interface AutoDeleteParameter
{
    void setAutoDelete(boolean autoDelete);

    boolean isAutoDelete();
}
