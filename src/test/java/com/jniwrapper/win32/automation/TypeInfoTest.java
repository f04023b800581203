/*
 * Checks the type information that a Scripting.Dictionary publishes about itself. Setup creates
 * the object in-process, confirms it offers one ITypeInfo and fetches it, and teardown releases
 * both. The tests walk the dispatch interface's function descriptions and cross-check each
 * member's name, documentation and member ID against ITypeInfo::GetIDsOfNames and
 * IDispatch::GetIDsOfNames. They then reach the same members through the containing ITypeLib, by
 * GUID and by name, and through an ITypeComp. Every description pointer taken from getTypeAttr,
 * getFuncDesc or getLibAttr is handed back through its matching release call.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int;
import com.jniwrapper.MemoryAccessViolationException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.impl.ITypeInfoImpl;
import com.jniwrapper.win32.automation.impl.ITypeLibImpl;
import com.jniwrapper.win32.automation.types.ArrayDesc;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.BindPtr;
import com.jniwrapper.win32.automation.types.DescKind;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.ElemDesc;
import com.jniwrapper.win32.automation.types.FuncDesc;
import com.jniwrapper.win32.automation.types.IDLDesc;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.TLibAttr;
import com.jniwrapper.win32.automation.types.TypeAttr;
import com.jniwrapper.win32.automation.types.TypeDesc;
import com.jniwrapper.win32.automation.types.TypeKind;
import com.jniwrapper.win32.automation.types.VarDesc;
import com.jniwrapper.win32.automation.types.VariantTypes;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * Type information. Scripting.Dictionary describes its own members through ITypeInfo, the
 * ITypeLib that contains it and an ITypeComp.
 */
public class TypeInfoTest
{
    /**
     * Created fresh before each test and released after it; dispId asks it directly, so its
     * DISPIDs can be compared with the member IDs that the type information reports.
     */
    private IDispatchImpl dictionary;
    /**
     * Index 0 of the dictionary's type information in the user's default locale; every test reads
     * it and teardown releases it.
     */
    private ITypeInfo typeInfo;

    @BeforeClass
    public static void startCom()
    {
        // COM must be initialised on the test thread before any object is created; it is done once
        // for the whole class.
        ComFunctions.coInitialize();
    }

    @Before
    public void getTypeInfo()
    {
        dictionary = new IDispatchImpl(CLSID.createFromProgID("Scripting.Dictionary"), ClsCtx.INPROC_SERVER);
        // GetTypeInfoCount yields 1 when the object supplies type information, which makes index 0
        // below the only valid index.
        assertEquals(1, dictionary.getTypeInfoCount().getValue());
        typeInfo = dictionary.getTypeInfo(new UInt(0), LocaleID.LOCALE_USER_DEFAULT);
    }

    @After
    public void release()
    {
        ((ITypeInfoImpl) typeInfo).setAutoDelete(false);
        typeInfo.release();
        dictionary.setAutoDelete(false);
        dictionary.release();
    }

    /** The dictionary's own DISPID for a member name, through IDispatch::GetIDsOfNames. */
    private int dispId(String name)
    {
        // GetIDsOfNames fills one DISPID per name passed, so a one-element array matches the
        // single name; IID_NULL is the reserved riid the call requires.
        ComplexArray ids = new ComplexArray(new DispID(), 1);
        dictionary.getIDsOfNames(IID.IID_NULL, new ComplexArray(new Parameter[]{new OleStr(name)}), LocaleID.LOCALE_SYSTEM_DEFAULT, ids);
        // A DISPID is a 32-bit value, so narrowing to int keeps it intact for comparison with
        // MEMBERIDs.
        return (int) ((DispID) ids.getElement(0)).getValue();
    }

    @Test
    public void descriptionStructuresHaveTheWindowsX64Sizes()
    {
        // The expected lengths are x64 layouts with 8-byte pointers and alignment; these
        // structures hold pointers, so they are smaller on 32-bit Windows.
        assertEquals(96, new TypeAttr().getLength());
        assertEquals(88, new FuncDesc().getLength());
        assertEquals(64, new VarDesc().getLength());
        assertEquals(32, new ElemDesc().getLength());
        assertEquals(16, new TypeDesc().getLength());
        assertEquals(16, new IDLDesc().getLength());
        assertEquals(32, new ArrayDesc().getLength());
        assertEquals(32, new TLibAttr().getLength());
        // BINDPTR is a union of pointers, so its size is that of one pointer.
        assertEquals(8, new BindPtr().getLength());
    }

    @Test
    public void describesEachMemberConsistentlyWithTheDispatch()
    {
        Pointer attrPointer = typeInfo.getTypeAttr();
        TypeAttr attr = (TypeAttr) attrPointer.getReferencedObject();
        assertEquals(TypeKind.TKIND_DISPATCH, attr.getTypekind().getValue());
        // The dispinterface exposes its properties as get/put functions (Count below is
        // INVOKE_PROPERTYGET), so there are no VARDESCs.
        assertEquals(0, attr.getCVars());
        // getFuncDesc accepts indexes 0 to cFuncs-1.
        int funcs = attr.getCFuncs();

        Set names = new HashSet();
        for (int i = 0; i < funcs; i++)
        {
            Pointer funcPointer = typeInfo.getFuncDesc(new UInt(i));
            FuncDesc func = (FuncDesc) funcPointer.getReferencedObject();
            // GetNames returns the member name followed by one name per parameter, so the array
            // needs 1 + cParams slots; Add, with two parameters, needs 3.
            ComplexArray rgNames = new ComplexArray(new BStr(), 1 + func.getCParams());
            UInt count = new UInt();
            typeInfo.getNames(func.getMemid(), rgNames, new UInt(rgNames.getElementCount()), count);
            // The member's own name always comes first, so at least one name must be returned.
            assertTrue(count.getValue() >= 1);
            String name = ((BStr) rgNames.getElement(0)).getValue();
            names.add(name);

            BStr docName = new BStr();
            BStr doc = new BStr();
            // Null for the help context and help file skips those outputs; the name returned must
            // match the first name from GetNames.
            typeInfo.getDocumentation(func.getMemid(), docName, doc, null, null);
            assertEquals(name, docName.getValue());

            // The type information's own name-to-ID mapping must agree with both the FUNCDESC and
            // the dispatch's DISPID, so that both interfaces number the member the same way.
            ComplexArray memberIds = ((ITypeInfoImpl) typeInfo).getIDsOfNames(new ComplexArray(new Parameter[]{new BStr(name)}));
            int memid = (int) func.getMemid().getValue();
            assertEquals(memid, ((MemberID) memberIds.getElement(0)).getValue());
            assertEquals(memid, dispId(name));

            if (name.equals("Add"))
            {
                // Add(Key As VARIANT*, Item As VARIANT*): a method without a result
                assertEquals(InvokeKind.INVOKE_FUNC, func.getInvkind().getValue());
                assertEquals(2, func.getCParams());
                // A VT_VOID return type marks a method without a result.
                assertEquals(VariantTypes.VT_VOID, func.getElemdescFunc().getTdesc().getVt().getValue());
                ElemDesc key = (ElemDesc) func.getLprgelemdescParam().getElement(0);
                // A by-reference parameter is VT_PTR, and its lptdesc describes the pointed-to
                // type, here VT_VARIANT.
                assertEquals(VariantTypes.VT_PTR, key.getTdesc().getVt().getValue());
                assertEquals(VariantTypes.VT_VARIANT, key.getTdesc().getLptdesc().getVt().getValue());
                // rgNames[1] is the first parameter's name.
                assertEquals("Key", ((BStr) rgNames.getElement(1)).getValue());
                assertTrue(doc.getValue().length() > 0);
            }
            else if (name.equals("Count"))
            {
                assertEquals(InvokeKind.INVOKE_PROPERTYGET, func.getInvkind().getValue());
                assertEquals(0, func.getCParams());
                assertEquals(VariantTypes.VT_I4, func.getElemdescFunc().getTdesc().getVt().getValue());
            }
            // Each FUNCDESC is freed inside the loop, after its last use.
            typeInfo.releaseFuncDesc(funcPointer);
        }
        // This checks containment rather than equality, because the interface may describe more
        // members than these six.
        assertTrue(names.containsAll(java.util.Arrays.asList(new String[]{"Add", "Count", "Item", "Exists", "Keys", "Remove"})));

        // After ReleaseTypeAttr the TYPEATTR memory is freed. Reading through the Java structure
        // still bound to it must raise MemoryAccessViolationException, and a successful read fails
        // the test.
        typeInfo.releaseTypeAttr(attrPointer);
        try
        {
            attr.getCFuncs();
            fail("the TYPEATTR must be freed");
        }
        catch (MemoryAccessViolationException e)
        {
            // released memory is gone
        }
    }

    @Test
    public void containingTypeLibFindsItsType()
    {
        ITypeLibImpl library = new ITypeLibImpl();
        // The index starts at 7, so a result of 0 proves that getContainingTypeLib wrote it.
        UInt index = new UInt(7);
        typeInfo.getContainingTypeLib(library, index);
        assertEquals(1, library.getTypeInfoCount().getValue());
        assertEquals(0, index.getValue());

        Pointer libAttrPointer = library.getLibAttr();
        TLibAttr libAttr = (TLibAttr) libAttrPointer.getReferencedObject();
        // SYSKIND of a library built for 64-bit Windows.
        assertEquals(TLibAttr.SYS_WIN64, libAttr.getSyskind());
        BStr libName = new BStr();
        // Member ID -1 asks GetDocumentation about the library itself rather than one of its
        // types; null skips the outputs that are not needed.
        library.getDocumentation(new Int(-1), libName, null, null, null);
        assertEquals("Scripting", libName.getValue());
        library.releaseTLibAttr(libAttrPointer);

        Pointer attrPointer = typeInfo.getTypeAttr();
        TypeAttr attr = (TypeAttr) attrPointer.getReferencedObject();
        // The GUID is read from attrPointer's memory, so the lookup by GUID and the comparison
        // must happen before that pointer is released.
        ITypeInfo byGuid = library.getTypeInfoOfGuid(attr.getGuid());
        Pointer sameAttrPointer = byGuid.getTypeAttr();
        assertEquals(attr.getGuid().toString(), ((TypeAttr) sameAttrPointer.getReferencedObject()).getGuid().toString());
        // Each type info releases the TYPEATTR it handed out.
        byGuid.releaseTypeAttr(sameAttrPointer);
        typeInfo.releaseTypeAttr(attrPointer);

        // IsName compares case-insensitively, so "exists" matches the member Exists; a hash of 0
        // lets the library compute the hash.
        assertTrue(library.isName(new BStr("exists"), new ULongInt(0)).getBooleanValue());
        assertFalse(library.isName(new BStr("NoSuchName"), new ULongInt(0)).getBooleanValue());

        ITypeInfoImpl found = new ITypeInfoImpl();
        MemberID memberId = new MemberID();
        // cFound is in/out: on entry it gives the capacity of the found outputs (1 here), and on
        // return the number actually found.
        UInt16 cFound = new UInt16(1);
        library.findName(new BStr("Exists"), new ULongInt(0), found, memberId, cFound);
        assertEquals(1, cFound.getValue());
        // The member ID found through the library must be the same DISPID that the dispatch uses.
        assertEquals(dispId("Exists"), memberId.getValue());
        assertFalse(found.isNull());
    }

    @Test
    public void typeCompBindsAMemberByName()
    {
        ITypeComp comp = typeInfo.getTypeComp();
        ITypeInfoImpl bound = new ITypeInfoImpl();
        DescKind kind = new DescKind();
        BindPtr bindPtr = new BindPtr();
        // wFlags 0 accepts any member kind. The match's kind comes back in kind, which decides
        // which union member of bindPtr is valid.
        comp.bind(new OleStr("Exists"), new ULongInt(0), new UInt16(0), bound, kind, bindPtr);

        assertEquals(DescKind.DESCKIND_FUNCDESC, kind.getValue());
        // DESCKIND_FUNCDESC means the union holds a FUNCDESC pointer.
        FuncDesc func = bindPtr.getLpfuncdesc();
        assertEquals(dispId("Exists"), func.getMemid().getValue());
        // Exists takes one parameter, the key, and returns VT_BOOL.
        assertEquals(1, func.getCParams());
        assertEquals(VariantTypes.VT_BOOL, func.getElemdescFunc().getTdesc().getVt().getValue());
        // The bound FUNCDESC belongs to the returned type info, so it is freed through that type
        // info, wrapped back into a Pointer.
        bound.releaseFuncDesc(new Pointer(func));

        // An unknown name is not an error: Bind reports DESCKIND_NONE instead.
        comp.bind(new OleStr("NoSuchMember"), new ULongInt(0), new UInt16(0), new ITypeInfoImpl(), kind, new BindPtr());
        assertEquals(DescKind.DESCKIND_NONE, kind.getValue());
    }
}
