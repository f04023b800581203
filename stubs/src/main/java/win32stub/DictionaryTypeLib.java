/* Stand-in for the type library that contains Scripting.Dictionary's type information ("Scripting", scrrun.dll):
 * an ITypeLib holding the one DictionaryTypeInfo, with its TLIBATTR (x64 layout, freed by ReleaseTLibAttr), its
 * documentation and the name lookups IsName and FindName over the type's name and its members' names. */
package win32stub;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DictionaryTypeLib extends ComObject
{
    public static final String IID_ITYPELIB = "{00020402-0000-0000-C000-000000000046}";

    public static final String LIBID = "{420B2830-E718-11CF-893D-00A0C9054228}";
    static final String LIB_NAME = "Scripting";
    static final String LIB_DOC = "Microsoft Scripting Runtime";
    static final int SYS_WIN64 = 3, LIBFLAG_FHASDISKIMAGE = 8;

    /** sizeof(TLIBATTR) on x64: guid 0, lcid 16, syskind 20, wMajorVerNum 24, wMinorVerNum 26, wLibFlags 28. */
    static final int TLIBATTR_SIZE = 32;

    private final DictionaryTypeInfo typeInfo;
    private final Set<Long> handedOut = Collections.synchronizedSet(new HashSet<Long>());

    DictionaryTypeLib(DictionaryTypeInfo typeInfo)
    {
        this.typeInfo = typeInfo;
        addInterface(IID_ITYPELIB,
                args -> 1L,
                args -> args[1] != 0 ? notFound(args[2]) : DictionaryTypeInfo.out(args[2], info()),
                args -> {
                    if (args[2] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    if (args[1] != 0)
                    {
                        return DictionaryTypeInfo.TYPE_E_ELEMENTNOTFOUND;
                    }
                    Mem.putInt(args[2], DictionaryTypeInfo.TKIND_DISPATCH);
                    return HR.S_OK;
                },
                args -> args[1] == 0 || !Mem.getGuid(args[1]).equals(DictionaryTypeInfo.IID_IDICTIONARY)
                        ? notFound(args[2]) : DictionaryTypeInfo.out(args[2], info()),
                args -> getLibAttr(args[1]),
                args -> {
                    DictionaryTypeInfo.out(args[1], 0);
                    return HR.E_NOTIMPL;
                },
                args -> getDocumentation((int) args[1], args[2], args[3], args[4], args[5]),
                args -> isName(args[1], args[3]),
                args -> findName(args[1], args[3], args[4], args[5]),
                args -> {
                    if (handedOut.remove(args[1]))
                    {
                        Mem.free(args[1]);
                    }
                    return 0L;
                });
    }

    private long info()
    {
        typeInfo.addRef();
        return typeInfo.pointer(DictionaryTypeInfo.IID_ITYPEINFO);
    }

    private static int notFound(long pp)
    {
        return DictionaryTypeInfo.out(pp, 0) == HR.E_POINTER ? HR.E_POINTER : DictionaryTypeInfo.TYPE_E_ELEMENTNOTFOUND;
    }

    private int getLibAttr(long ppTLibAttr)
    {
        if (ppTLibAttr == 0)
        {
            return HR.E_POINTER;
        }
        long a = Mem.alloc(TLIBATTR_SIZE);
        Mem.putGuid(a, LIBID);
        Mem.putInt(a + 20, SYS_WIN64);
        Mem.putShort(a + 24, 1);
        Mem.putShort(a + 26, 0);
        Mem.putShort(a + 28, LIBFLAG_FHASDISKIMAGE);
        handedOut.add(a);
        Mem.putLong(ppTLibAttr, a);
        return HR.S_OK;
    }

    /** Index -1 documents the library itself, index 0 its one type. */
    private int getDocumentation(int index, long pName, long pDoc, long pHelpContext, long pHelpFile)
    {
        if (index != -1 && index != 0)
        {
            return DictionaryTypeInfo.TYPE_E_ELEMENTNOTFOUND;
        }
        DictionaryTypeInfo.putBstr(pName, index == -1 ? LIB_NAME : DictionaryTypeInfo.TYPE_NAME);
        DictionaryTypeInfo.putBstr(pDoc, index == -1 ? LIB_DOC : DictionaryTypeInfo.TYPE_DOC);
        if (pHelpContext != 0)
        {
            Mem.putInt(pHelpContext, 0);
        }
        DictionaryTypeInfo.putBstr(pHelpFile, null);
        return HR.S_OK;
    }

    /** The name as the library spells it (the type's or a member's), or null. */
    private static String spelling(String name)
    {
        if (DictionaryTypeInfo.TYPE_NAME.equalsIgnoreCase(name))
        {
            return DictionaryTypeInfo.TYPE_NAME;
        }
        DictionaryTypeInfo.Func f = name == null ? null : DictionaryTypeInfo.firstFunc(name);
        return f == null ? null : f.member.name;
    }

    /** IsName: *pfName (a BOOL) says whether the name is known; if so the buffer takes the library's spelling. */
    private int isName(long szNameBuf, long pfName)
    {
        if (szNameBuf == 0 || pfName == 0)
        {
            return HR.E_POINTER;
        }
        String found = spelling(Mem.getWString(szNameBuf));
        if (found != null)
        {
            Mem.putWString(szNameBuf, found);
        }
        Mem.putInt(pfName, found != null ? 1 : 0);
        return HR.S_OK;
    }

    /** FindName: up to *pcFound matches (type info + MEMBERID; MEMBERID_NIL for the type itself). */
    private int findName(long szNameBuf, long ppTInfo, long rgMemId, long pcFound)
    {
        if (szNameBuf == 0 || ppTInfo == 0 || rgMemId == 0 || pcFound == 0)
        {
            return HR.E_POINTER;
        }
        int max = Mem.getShort(pcFound) & 0xFFFF;
        String name = Mem.getWString(szNameBuf);
        String found = spelling(name);
        int count = 0;
        if (found != null && max > 0)
        {
            DictionaryTypeInfo.Func f = DictionaryTypeInfo.firstFunc(found);
            Mem.putLong(ppTInfo, info());
            Mem.putInt(rgMemId, f == null ? DictionaryTypeInfo.MEMBERID_NIL : f.member.dispid);
            Mem.putWString(szNameBuf, found);
            count = 1;
        }
        Mem.putShort(pcFound, count);
        return HR.S_OK;
    }
}
