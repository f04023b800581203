/* Stand-in for the type information of Windows' Scripting.Dictionary (what oleaut32 builds from scrrun's type
 * library): one ITypeInfo (TKIND_DISPATCH "IDictionary") describing the members of Dictionary.MEMBERS, one
 * FUNCDESC per member and invoke kind, with an ITypeComp whose Bind finds a member by name, and its containing
 * ITypeLib (DictionaryTypeLib). TYPEATTR, FUNCDESC and TLIBATTR are written in task memory with their Windows x64
 * layouts and freed by the matching Release* call. One shared instance, as oleaut32 caches loaded type info. */
package win32stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DictionaryTypeInfo extends ComObject
{
    public static final String IID_ITYPEINFO = "{00020401-0000-0000-C000-000000000046}";
    public static final String IID_ITYPECOMP = "{00020403-0000-0000-C000-000000000046}";

    /** The GUID of the described dispatch interface (IDictionary). */
    public static final String IID_IDICTIONARY = "{42C642C1-97E1-11CF-978F-00A02463E06F}";
    static final String TYPE_NAME = "IDictionary";
    static final String TYPE_DOC = "Scripting.Dictionary Interface";

    static final int TYPE_E_ELEMENTNOTFOUND = 0x8002802B;
    static final int MEMBERID_NIL = -1;
    static final int TKIND_DISPATCH = 4, FUNC_DISPATCH = 4, CC_STDCALL = 4;
    static final int DESCKIND_NONE = 0, DESCKIND_FUNCDESC = 1;
    static final int VT_VOID = 24, VT_PTR = 26, PARAMFLAG_FIN = 1;
    static final int FUNCFLAG_FRESTRICTED = 0x1, FUNCFLAG_FHIDDEN = 0x40, TYPEFLAG_FDISPATCHABLE = 0x1000;

    /** sizeof on x64: TYPEATTR 96, FUNCDESC 88, ELEMDESC 32, TYPEDESC 16. */
    static final int TYPEATTR_SIZE = 96, FUNCDESC_SIZE = 88, ELEMDESC_SIZE = 32, TYPEDESC_SIZE = 16;

    /** Parameter type meaning VARIANT* (VT_PTR to VT_VARIANT). */
    private static final int BYREF_VARIANT = -1;

    /** One described function: a member in one of its invoke kinds. */
    static final class Func
    {
        final Dictionary.Member member;
        final int invkind;
        final String[] paramNames;
        final int[] paramTypes;
        final int returnType;
        final int flags;
        final String doc;

        Func(Dictionary.Member member, int invkind, String[] paramNames, int[] paramTypes, int returnType,
             int flags, String doc)
        {
            this.member = member;
            this.invkind = invkind;
            this.paramNames = paramNames;
            this.paramTypes = paramTypes;
            this.returnType = returnType;
            this.flags = flags;
            this.doc = doc;
        }
    }

    /** Signatures: name, documentation, parameter names, return type of the get/method, value name and type of a put. */
    private static final Object[][] SIGNATURES = {
            {"Item", "Set or get the item for a given key", new String[]{"Key"}, OleAut32.VT_VARIANT, "pRetItem", BYREF_VARIANT},
            {"Add", "Add a new key and item to the dictionary.", new String[]{"Key", "Item"}, VT_VOID, null, 0},
            {"Count", "Get the number of items in the dictionary.", new String[0], OleAut32.VT_I4, null, 0},
            {"Exists", "Determine if a given key is in the dictionary.", new String[]{"Key"}, OleAut32.VT_BOOL, null, 0},
            {"Items", "Get an array containing all items in the dictionary.", new String[0], OleAut32.VT_VARIANT, null, 0},
            {"Keys", "Get an array containing all keys in the dictionary.", new String[0], OleAut32.VT_VARIANT, null, 0},
            {"Remove", "Remove a given key from the dictionary.", new String[]{"Key"}, VT_VOID, null, 0},
            {"RemoveAll", "Remove all information from the dictionary.", new String[0], VT_VOID, null, 0},
            {"CompareMode", "Set or get the string comparison method.", new String[0], OleAut32.VT_I4, "pcomp", OleAut32.VT_I4},
            {"_NewEnum", null, new String[0], OleAut32.VT_UNKNOWN, null, 0},
    };

    static final List<Func> FUNCS = describe();

    private static DictionaryTypeInfo instance;

    /** Blocks handed out (TYPEATTR, FUNCDESC) and not yet released. */
    private final Set<Long> handedOut = Collections.synchronizedSet(new HashSet<Long>());

    final DictionaryTypeLib library;

    private DictionaryTypeInfo()
    {
        library = new DictionaryTypeLib(this);
        // In this stub GetRefTypeOfImplType, GetImplTypeFlags, GetDllEntry, GetRefTypeInfo,
        // AddressOfMember, CreateInstance and GetMops all answer E_NOTIMPL, while oleaut32's
        // ITypeInfo implements them. A dispatch interface there reaches its one inherited
        // interface, IDispatch, through GetRefTypeOfImplType(0) and GetRefTypeInfo, even though
        // TYPEATTR here still reports cImplTypes as 1.
        addInterface(IID_ITYPEINFO,
                args -> getTypeAttr(args[1]),
                args -> out(args[1], comp()),
                args -> getFuncDesc((int) args[1], args[2]),
                args -> out(args[2], 0) == HR.E_POINTER ? HR.E_POINTER : TYPE_E_ELEMENTNOTFOUND,
                args -> getNames((int) args[1], args[2], (int) args[3], args[4]),
                notImpl(),
                notImpl(),
                args -> getIDsOfNames(args[1], (int) args[2], args[3]),
                args -> invoke(args[1], (int) args[2], (int) args[3] & 0xFFFF, args[4], args[5], args[6], args[7]),
                args -> getDocumentation((int) args[1], args[2], args[3], args[4], args[5]),
                notImpl(),
                notImpl(),
                notImpl(),
                notImpl(),
                notImpl(),
                args -> getContainingTypeLib(args[1], args[2]),
                args -> release(args[1]),
                args -> release(args[1]),
                args -> 0L);
        // ITypeComp::BindType answers E_NOTIMPL in this stub, whereas oleaut32's type-comp object
        // implements it.
        addInterface(IID_ITYPECOMP,
                args -> bind(args[1], (int) args[3] & 0xFFFF, args[4], args[5], args[6]),
                notImpl());
    }

    /** The shared type info, AddRef'ed for the caller. */
    static synchronized long handOut()
    {
        if (instance == null)
        {
            instance = new DictionaryTypeInfo();
        }
        instance.addRef();
        return instance.pointer(IID_ITYPEINFO);
    }

    private long comp()
    {
        addRef();
        return pointer(IID_ITYPECOMP);
    }

    /** The functions of Dictionary.MEMBERS: a get (or a method), then a put and a put by reference. */
    private static List<Func> describe()
    {
        List<Func> funcs = new ArrayList<Func>();
        for (Dictionary.Member m : Dictionary.MEMBERS)
        {
            Object[] sig = null;
            for (Object[] s : SIGNATURES)
            {
                if (s[0].equals(m.name) && ((String[]) s[2]).length == m.params)
                {
                    sig = s;
                }
            }
            String[] names = new String[m.params];
            int[] types = new int[m.params];
            for (int i = 0; i < m.params; i++)
            {
                names[i] = sig != null ? ((String[]) sig[2])[i] : "arg" + (i + 1);
                types[i] = BYREF_VARIANT;
            }
            String doc = sig == null ? null : (String) sig[1];
            int flags = m.dispid == Dictionary.DISPID_NEWENUM ? FUNCFLAG_FRESTRICTED | FUNCFLAG_FHIDDEN : 0;
            if ((m.kinds & (Dictionary.PROPERTYGET | Dictionary.METHOD)) != 0)
            {
                int kind = (m.kinds & Dictionary.PROPERTYGET) != 0 ? Dictionary.PROPERTYGET : Dictionary.METHOD;
                funcs.add(new Func(m, kind, names, types, sig == null ? OleAut32.VT_VARIANT : (Integer) sig[3], flags, doc));
            }
            for (int kind : new int[]{Dictionary.PROPERTYPUT, Dictionary.PROPERTYPUTREF})
            {
                if ((m.kinds & kind) != 0)
                {
                    String[] putNames = new String[m.params + 1];
                    int[] putTypes = new int[m.params + 1];
                    System.arraycopy(names, 0, putNames, 0, m.params);
                    System.arraycopy(types, 0, putTypes, 0, m.params);
                    putNames[m.params] = sig == null || sig[4] == null ? "rhs" : (String) sig[4];
                    putTypes[m.params] = sig == null || sig[4] == null ? BYREF_VARIANT : (Integer) sig[5];
                    funcs.add(new Func(m, kind, putNames, putTypes, VT_VOID, flags, doc));
                }
            }
        }
        return funcs;
    }

    static Func firstFunc(int memid)
    {
        for (Func f : FUNCS)
        {
            if (f.member.dispid == memid)
            {
                return f;
            }
        }
        return null;
    }

    static Func firstFunc(String name)
    {
        for (Func f : FUNCS)
        {
            if (f.member.name.equalsIgnoreCase(name))
            {
                return f;
            }
        }
        return null;
    }

    static int out(long pp, long value)
    {
        if (pp == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(pp, value);
        return HR.S_OK;
    }

    static void putBstr(long pbstr, String value)
    {
        if (pbstr != 0)
        {
            Mem.putLong(pbstr, OleAut32.newBstr(value));
        }
    }

    // ---- ITypeInfo

    /** TYPEATTR (x64): guid 0, lcid 16, memidConstructor 24, memidDestructor 28, lpstrSchema 32, cbSizeInstance 40,
     * typekind 44, cFuncs 48, cVars 50, cImplTypes 52, cbSizeVft 54, cbAlignment 56, wTypeFlags 58, versions 60/62,
     * tdescAlias 64 (vt at 72), idldescType 80. */
    private int getTypeAttr(long ppTypeAttr)
    {
        if (ppTypeAttr == 0)
        {
            return HR.E_POINTER;
        }
        long a = Mem.alloc(TYPEATTR_SIZE);
        Mem.putGuid(a, IID_IDICTIONARY);
        Mem.putInt(a + 24, MEMBERID_NIL);
        Mem.putInt(a + 28, MEMBERID_NIL);
        Mem.putInt(a + 40, 8);
        Mem.putInt(a + 44, TKIND_DISPATCH);
        Mem.putShort(a + 48, FUNCS.size());
        Mem.putShort(a + 52, 1);
        Mem.putShort(a + 54, 7 * 8);
        Mem.putShort(a + 56, 8);
        Mem.putShort(a + 58, TYPEFLAG_FDISPATCHABLE);
        handedOut.add(a);
        Mem.putLong(ppTypeAttr, a);
        return HR.S_OK;
    }

    private int getFuncDesc(int index, long ppFuncDesc)
    {
        if (ppFuncDesc == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(ppFuncDesc, 0);
        if (index < 0 || index >= FUNCS.size())
        {
            return TYPE_E_ELEMENTNOTFOUND;
        }
        Mem.putLong(ppFuncDesc, funcDesc(FUNCS.get(index)));
        return HR.S_OK;
    }

    /** One block: FUNCDESC, its ELEMDESC array, the TYPEDESC of VT_VARIANT that VT_PTR parameters point to.
     * FUNCDESC (x64): memid 0, lprgscode 8, lprgelemdescParam 16, funckind 24, invkind 28, callconv 32, cParams 36,
     * cParamsOpt 38, oVft 40, cScodes 42, elemdescFunc 48, wFuncFlags 80. ELEMDESC: tdesc (lptdesc 0, vt 8),
     * paramdesc (pparamdescex 16, wParamFlags 24). */
    private long funcDesc(Func f)
    {
        int n = f.paramTypes.length;
        long block = Mem.alloc(FUNCDESC_SIZE + ELEMDESC_SIZE * n + TYPEDESC_SIZE);
        long params = block + FUNCDESC_SIZE;
        long variantType = params + (long) ELEMDESC_SIZE * n;
        Mem.putShort(variantType + 8, OleAut32.VT_VARIANT);
        Mem.putInt(block, f.member.dispid);
        Mem.putLong(block + 16, n == 0 ? 0 : params);
        Mem.putInt(block + 24, FUNC_DISPATCH);
        Mem.putInt(block + 28, f.invkind);
        Mem.putInt(block + 32, CC_STDCALL);
        Mem.putShort(block + 36, n);
        elemDesc(block + 48, f.returnType, 0, variantType);
        Mem.putShort(block + 80, f.flags);
        for (int i = 0; i < n; i++)
        {
            elemDesc(params + (long) ELEMDESC_SIZE * i, f.paramTypes[i], PARAMFLAG_FIN, variantType);
        }
        handedOut.add(block);
        return block;
    }

    private static void elemDesc(long at, int type, int paramFlags, long variantType)
    {
        if (type == BYREF_VARIANT)
        {
            Mem.putLong(at, variantType);
            Mem.putShort(at + 8, VT_PTR);
        }
        else
        {
            Mem.putShort(at + 8, type);
        }
        Mem.putShort(at + 24, paramFlags);
    }

    /** ReleaseTypeAttr / ReleaseFuncDesc: frees a block this type info handed out. */
    private long release(long block)
    {
        if (handedOut.remove(block))
        {
            Mem.free(block);
        }
        return 0;
    }

    private int getNames(int memid, long rgBstrNames, int max, long pcNames)
    {
        if (pcNames == 0 || (rgBstrNames == 0 && max > 0))
        {
            return HR.E_POINTER;
        }
        Mem.putInt(pcNames, 0);
        Func f = firstFunc(memid);
        if (f == null)
        {
            return TYPE_E_ELEMENTNOTFOUND;
        }
        int count = Math.min(max, 1 + f.paramNames.length);
        for (int i = 0; i < count; i++)
        {
            Mem.putLong(rgBstrNames + 8L * i, OleAut32.newBstr(i == 0 ? f.member.name : f.paramNames[i - 1]));
        }
        Mem.putInt(pcNames, count);
        return HR.S_OK;
    }

    /** The member's MEMBERID, then the index of each named parameter; DISP_E_UNKNOWNNAME for a name not found. */
    private int getIDsOfNames(long rgszNames, int count, long pMemId)
    {
        if (count > 0 && (rgszNames == 0 || pMemId == 0))
        {
            return HR.E_POINTER;
        }
        int hr = HR.S_OK;
        Func f = null;
        for (int i = 0; i < count; i++)
        {
            String name = Mem.getWString(Mem.getLong(rgszNames + 8L * i));
            int id = -1;
            if (i == 0)
            {
                f = name == null ? null : firstFunc(name);
                id = f == null ? -1 : f.member.dispid;
            }
            else if (f != null)
            {
                for (int p = 0; p < f.paramNames.length; p++)
                {
                    if (f.paramNames[p].equalsIgnoreCase(name))
                    {
                        id = p;
                    }
                }
            }
            Mem.putInt(pMemId + 4L * i, id);
            if (id == -1)
            {
                hr = HR.DISP_E_UNKNOWNNAME;
            }
        }
        return hr;
    }

    /** ITypeInfo::Invoke: the instance is the dictionary's IDispatch, so its Invoke does the work. */
    private long invoke(long instance, int memid, int flags, long params, long result, long excepInfo, long argErr)
    {
        if (instance == 0)
        {
            return HR.E_INVALIDARG;
        }
        long iidNull = Mem.alloc(16);
        try
        {
            return ComObject.call(instance, 6, memid, iidNull, 0, flags, params, result, excepInfo, argErr);
        }
        finally
        {
            Mem.free(iidNull);
        }
    }

    private int getDocumentation(int memid, long pName, long pDoc, long pHelpContext, long pHelpFile)
    {
        String name;
        String doc;
        if (memid == MEMBERID_NIL)
        {
            name = TYPE_NAME;
            doc = TYPE_DOC;
        }
        else
        {
            Func f = firstFunc(memid);
            if (f == null)
            {
                return TYPE_E_ELEMENTNOTFOUND;
            }
            name = f.member.name;
            doc = f.doc;
        }
        putBstr(pName, name);
        putBstr(pDoc, doc);
        if (pHelpContext != 0)
        {
            Mem.putInt(pHelpContext, 0);
        }
        putBstr(pHelpFile, null);
        return HR.S_OK;
    }

    private int getContainingTypeLib(long ppTLib, long pIndex)
    {
        if (ppTLib != 0)
        {
            library.addRef();
            Mem.putLong(ppTLib, library.pointer(DictionaryTypeLib.IID_ITYPELIB));
        }
        if (pIndex != 0)
        {
            Mem.putInt(pIndex, 0);
        }
        return HR.S_OK;
    }

    // ---- ITypeComp

    /** Bind: the first function of that name whose invoke kind matches wFlags (0: any); its FUNCDESC is released
     * through the ITypeInfo handed back. A name not found gives DESCKIND_NONE. */
    private int bind(long szName, int flags, long ppTInfo, long pDescKind, long pBindPtr)
    {
        if (ppTInfo == 0 || pDescKind == 0 || pBindPtr == 0)
        {
            return HR.E_POINTER;
        }
        String name = Mem.getWString(szName);
        Func found = null;
        for (Func f : FUNCS)
        {
            if (found == null && f.member.name.equalsIgnoreCase(name) && (flags == 0 || (f.invkind & flags) != 0))
            {
                found = f;
            }
        }
        if (found == null)
        {
            Mem.putLong(ppTInfo, 0);
            Mem.putInt(pDescKind, DESCKIND_NONE);
            Mem.putLong(pBindPtr, 0);
            return HR.S_OK;
        }
        addRef();
        Mem.putLong(ppTInfo, pointer(IID_ITYPEINFO));
        Mem.putInt(pDescKind, DESCKIND_FUNCDESC);
        Mem.putLong(pBindPtr, funcDesc(found));
        return HR.S_OK;
    }
}
