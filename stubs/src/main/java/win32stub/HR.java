/* Stand-in for the Windows SDK's HRESULT values (winerror.h) that the stand-in objects and exports answer. */
package win32stub;

/**
 * Holds HRESULT codes as Java int constants. Failure codes have the high bit set, so they are
 * negative ints and a test of hr < 0 finds them. S_OK, S_FALSE and CO_S_NOTALLINTERFACES are zero
 * or positive.
 */
public final class HR
{
    private HR()
    {
    }

    public static final int S_OK = 0;
    public static final int S_FALSE = 1;
    public static final int E_NOTIMPL = 0x80004001;
    public static final int E_NOINTERFACE = 0x80004002;
    public static final int E_POINTER = 0x80004003;
    public static final int E_FAIL = 0x80004005;
    public static final int E_UNEXPECTED = 0x8000FFFF;
    public static final int E_ACCESSDENIED = 0x80070005;
    public static final int E_OUTOFMEMORY = 0x8007000E;
    public static final int E_INVALIDARG = 0x80070057;
    public static final int CLASS_E_NOAGGREGATION = 0x80040110;
    public static final int CLASS_E_CLASSNOTAVAILABLE = 0x80040111;
    public static final int CLASS_E_NOTLICENSED = 0x80040112;
    public static final int REGDB_E_CLASSNOTREG = 0x80040154;
    public static final int CO_E_NOTINITIALIZED = 0x800401F0;
    public static final int CO_E_CLASSSTRING = 0x800401F3;
    public static final int CO_S_NOTALLINTERFACES = 0x00080012;
    public static final int RPC_E_CHANGED_MODE = 0x80010106;
    public static final int MK_E_UNAVAILABLE = 0x800401E3;
    public static final int MK_E_SYNTAX = 0x800401E4;
    public static final int MK_E_NOOBJECT = 0x800401E5;
    public static final int DISP_E_UNKNOWNINTERFACE = 0x80020001;
    public static final int DISP_E_MEMBERNOTFOUND = 0x80020003;
    public static final int DISP_E_PARAMNOTFOUND = 0x80020004;
    public static final int DISP_E_TYPEMISMATCH = 0x80020005;
    public static final int DISP_E_UNKNOWNNAME = 0x80020006;
    public static final int DISP_E_EXCEPTION = 0x80020009;
    public static final int DISP_E_BADINDEX = 0x8002000B;
    public static final int DISP_E_BADPARAMCOUNT = 0x8002000E;
    public static final int DISP_E_PARAMNOTOPTIONAL = 0x8002000F;
    public static final int DV_E_FORMATETC = 0x80040064;
    public static final int OLEOBJ_E_INVALIDVERB = 0x80040181;
    public static final int STG_E_FILENOTFOUND = 0x80030002;
    public static final int STG_E_PATHNOTFOUND = 0x80030003;
    public static final int STG_E_ACCESSDENIED = 0x80030005;
    public static final int STG_E_INVALIDFUNCTION = 0x80030001;
    public static final int STG_E_FILEALREADYEXISTS = 0x80030050;
    public static final int STG_E_INVALIDNAME = 0x800300FC;
    public static final int STG_E_INVALIDHEADER = 0x800300FB;
    public static final int STG_E_REVERTED = 0x80030102;
    public static final int STG_E_LOCKVIOLATION = 0x80030021;
    public static final int STG_E_READFAULT = 0x8003001E;
    public static final int STG_E_WRITEFAULT = 0x8003001D;
    public static final int STG_E_MEDIUMFULL = 0x80030070;
    public static final int OLE_E_NOCONNECTION = 0x80040004;
    public static final int MK_E_INVALIDEXTENSION = 0x800401E6;
    public static final int DV_E_DVASPECT = 0x8004006B;
}
