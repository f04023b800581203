/* Stand-in for JNIWrapper's LibraryLoader: the stand-in has no native library, so it reports the folder (or jar)
 * where the stand-in's own code lives as the native library's place; a licence file is looked for beside it. */
package com.jniwrapper;

import java.io.File;
import java.net.URISyntaxException;

public class LibraryLoader
{
    /** The file of the named native library, or null when it cannot be found. */
    public File findLibrary(String name)
    {
        try
        {
            File code = new File(LibraryLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File folder = code.isDirectory() ? code : code.getParentFile();
            return new File(folder, System.mapLibraryName(name));
        }
        catch (URISyntaxException e)
        {
            return null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
