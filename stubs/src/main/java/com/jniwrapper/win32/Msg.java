/* Stand-in for JNIWrapper's Msg: the Win32 MSG record {HWND hwnd; UINT message; WPARAM; LPARAM; DWORD time; POINT pt}. */
package com.jniwrapper.win32;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt32;

public class Msg extends Structure
{
    private final Handle hwnd = new Handle();
    private final UInt message = new UInt();
    private final IntPtr wParam = new IntPtr();
    private final IntPtr lParam = new IntPtr();
    private final UInt32 time = new UInt32();
    private final Point pt = new Point();

    public Msg()
    {
        init(new Parameter[]{hwnd, message, wParam, lParam, time, pt});
    }

    public Msg(int message, long wParam, long lParam)
    {
        this();
        this.message.setValue(message);
        this.wParam.setValue(wParam);
        this.lParam.setValue(lParam);
    }

    public IntegerParameter getMessage()
    {
        return message;
    }

    public long getWParam()
    {
        return wParam.getValue();
    }

    public long getLParam()
    {
        return lParam.getValue();
    }

    public Object clone()
    {
        return new Msg((int) message.getValue(), getWParam(), getLParam());
    }
}
