/* Stand-in for a Windows OLE document server's connection points, added to the text document (DocumentsObject):
 * IConnectionPointContainer with one connection point, for IPropertyNotifySink, whose sinks are told
 * OnChanged(DISPID_UNKNOWN) whenever the text changes. As in ATL, the point counts its references on the document. */
package win32stub;

import java.util.Collections;

final class DocumentsEvents extends ComObject
{
    static final String IID_ICONNECTIONPOINTCONTAINER = "{B196B284-BAB4-101A-B69C-00AA00341D07}";
    static final String IID_IENUMCONNECTIONPOINTS = "{B196B285-BAB4-101A-B69C-00AA00341D07}";
    static final String IID_ICONNECTIONPOINT = "{B196B286-BAB4-101A-B69C-00AA00341D07}";
    static final String IID_IENUMCONNECTIONS = "{B196B287-BAB4-101A-B69C-00AA00341D07}";
    static final String IID_IPROPERTYNOTIFYSINK = "{9BFBBC02-EFF1-101A-84ED-00AA00341D07}";
    static final int CONNECT_E_NOCONNECTION = 0x80040200;
    static final int CONNECT_E_CANNOTCONNECT = 0x80040202;
    static final int DISPID_UNKNOWN = -1;

    private final DocumentsObject doc;
    private final long point;
    private long container;
    /** The connected sinks' IPropertyNotifySink. */
    private final DocumentsObject.Sinks sinks = new DocumentsObject.Sinks();

    private DocumentsEvents(DocumentsObject doc)
    {
        this.doc = doc;
        point = addInterface(IID_ICONNECTIONPOINT,
                a -> {                                                          // 3 GetConnectionInterface
                    if (a[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putGuid(a[1], IID_IPROPERTYNOTIFYSINK);
                    return HR.S_OK;
                },
                a -> DocumentsObject.out(a[1], container, true),                // 4 GetConnectionPointContainer
                a -> advise(a[1], a[2]),                                        // 5
                a -> sinks.drop((int) a[1], CONNECT_E_NOCONNECTION),            // 6 Unadvise
                a -> {                                                          // 7 EnumConnections
                    if (a[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(a[1], sinks.enumerate(IID_IENUMCONNECTIONS, new byte[16], 0, 8));   // CONNECTDATA
                    return HR.S_OK;
                });
    }

    /** Adds IConnectionPointContainer to a new document (Documents.EXTENSIONS). */
    static void attach(DocumentsObject doc)
    {
        DocumentsEvents events = new DocumentsEvents(doc);
        events.container = doc.addInterface(IID_ICONNECTIONPOINTCONTAINER,
                a -> events.enumPoints(a[1]),                                   // 3 EnumConnectionPoints
                a -> {                                                          // 4 FindConnectionPoint
                    if (a[1] == 0 || a[2] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(a[2], 0);
                    return IID_IPROPERTYNOTIFYSINK.equalsIgnoreCase(Mem.getGuid(a[1]))
                            ? DocumentsObject.out(a[2], events.point, true) : CONNECT_E_NOCONNECTION;
                });
        doc.changeListeners.add(() -> events.sinks.tell(3, DISPID_UNKNOWN));     // IPropertyNotifySink::OnChanged
        doc.releaseListeners.add(events.sinks::releaseAll);
    }

    @Override
    public int addRef()
    {
        return doc.addRef();
    }

    @Override
    public int release()
    {
        return doc.release();
    }

    private int enumPoints(long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(out, new DocumentsEnum(IID_IENUMCONNECTIONPOINTS, 8, Collections.singletonList(new byte[8]),
                (index, dest) -> DocumentsObject.out(dest, point, true)).pointer(IID_IENUMCONNECTIONPOINTS));
        return HR.S_OK;
    }

    private int advise(long sink, long cookieOut)
    {
        if (sink == 0 || cookieOut == 0)
        {
            return HR.E_POINTER;
        }
        long notifySink = ComObject.query(sink, IID_IPROPERTYNOTIFYSINK);
        if (notifySink == 0)
        {
            return CONNECT_E_CANNOTCONNECT;
        }
        return sinks.add(notifySink, cookieOut);
    }
}
