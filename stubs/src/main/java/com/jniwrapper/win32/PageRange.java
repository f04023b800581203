/* Stand-in for JNIWrapper's PageRange: the Win32 PAGERANGE {LONG nFromPage, nToPage}. */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class PageRange extends Structure
{
    private final Int32 fromPage = new Int32();
    private final Int32 toPage = new Int32();

    public PageRange()
    {
        init(new Parameter[]{fromPage, toPage});
    }

    public Object clone()
    {
        PageRange result = new PageRange();
        result.initFrom(this);
        return result;
    }
}
