/*
 * Hosts one OLE embedded object inside an OleContainer. The object is created from a class id, a
 * ProgID or a file, inserted from an existing IOleObject, or loaded from a stream. Each object
 * gets a compound storage kept in global memory through an ILockBytes, so saving persists into
 * that memory and copies it out behind a small header. A shared class factory produces the
 * Java-backed client site. activateObject binds that site to the object before it is run, and
 * destroy() releases the object, storage, client site and lock bytes in that order. The object is
 * drawn into the container window according to the container's size mode.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt8;
import com.jniwrapper.util.EnumItem;
import com.jniwrapper.util.Logger;
import com.jniwrapper.util.StreamUtils;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.IClassFactory;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IPersistFileImpl;
import com.jniwrapper.win32.com.impl.IPersistStorageImpl;
import com.jniwrapper.win32.com.server.IClassFactoryServer;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.gdi.DC;
import com.jniwrapper.win32.gdi.WindowDC;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.IOleCache;
import com.jniwrapper.win32.ole.IOleClientSite;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.IOleDocumentSite;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.IOleInPlaceSite;
import com.jniwrapper.win32.ole.IOleObject;
import com.jniwrapper.win32.ole.IOleWindow;
import com.jniwrapper.win32.ole.IViewObject2;
import com.jniwrapper.win32.ole.OleFunctions;
import com.jniwrapper.win32.ole.impl.IOleCacheImpl;
import com.jniwrapper.win32.ole.impl.IOleClientSiteImpl;
import com.jniwrapper.win32.ole.impl.IOleObjectImpl;
import com.jniwrapper.win32.ole.impl.IViewObject2Impl;
import com.jniwrapper.win32.ole.server.IAdviseSinkVTBL;
import com.jniwrapper.win32.ole.server.IOleClientSiteVTBL;
import com.jniwrapper.win32.ole.server.IOleCommandTargetVTBL;
import com.jniwrapper.win32.ole.server.IOleDocumentSiteVTBL;
import com.jniwrapper.win32.ole.server.IOleInPlaceFrameVTBL;
import com.jniwrapper.win32.ole.server.IOleInPlaceSiteVTBL;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.OleClose;
import com.jniwrapper.win32.ole.types.OleRender;
import com.jniwrapper.win32.ole.types.OleVerbs;
import com.jniwrapper.win32.stg.IStorage;
import com.jniwrapper.win32.stg.StorageFunctions;
import com.jniwrapper.win32.stg.impl.ILockBytesImpl;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.system.GlobalMemoryBlock;
import com.jniwrapper.win32.system.MemoryAllocationAttributes;
import com.jniwrapper.win32.ui.Wnd;

import java.awt.Container;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

class OleContainerHelper {

    private final static Logger logger = Logger.getInstance(OleContainerHelper.class);

    /**
     * Four-byte magic that save() writes first and load() requires; any other leading bytes make
     * load() fail with "Invalid Stream Format".
     */
    private final static byte[] streamHeader = {'B', 'D', 'O', 'C'};/*0x42444F43*/

    /**
     * Created once per class load; createClassFactory also fills classFactoryServer as a side
     * effect.
     */
    private final static IClassFactory classFactory = createClassFactory();
    /**
     * Has no initializer, so the value assigned while classFactory is being initialized above is
     * not overwritten afterwards.
     */
    private static IClassFactoryServer classFactoryServer;

    private OleContainer container;
    private IStorage storage;
    /**
     * Owns the global memory block that backs storage; getObjectDataSize and save() read the
     * object's bytes through it.
     */
    private ILockBytesImpl lockBytes;
    private IMoniker moniker;

    /**
     * Set by createEmptyObject and cleared by insert; destroy() only closes the object when this
     * or linked is true.
     */
    private boolean objectCreated;
    private boolean linked;

    CLSID classId;
    IOleObjectImpl oleObject;

    IOleClientSiteImpl clientSite;
    OleClientSiteServer objectSite;

    /**
     * Extent in HIMETRIC units, as shown by the himetricToPixels conversions applied to it before
     * drawing or reporting.
     */
    Size objectSize;


    /**
     * Set only by create(File); saveCurrentDocument refuses to run while it is null.
     */
    String filePath;

    /**
     * Registers every site-side interface on one server whose instances are of the class from
     * getSiteClass, with IOleClientSite as the default, so a single created instance answers all
     * of them.
     */
    private static IClassFactory createClassFactory() {
        classFactoryServer = new IClassFactoryServer(getSiteClass());
        classFactoryServer.registerInterface(IOleClientSite.class, new IOleClientSiteVTBL(classFactoryServer));
        classFactoryServer.registerInterface(IOleInPlaceSite.class, new IOleInPlaceSiteVTBL(classFactoryServer));
        classFactoryServer.registerInterface(IOleDocumentSite.class, new IOleDocumentSiteVTBL(classFactoryServer));
        classFactoryServer.registerInterface(IOleInPlaceFrame.class, new IOleInPlaceFrameVTBL(classFactoryServer));
        classFactoryServer.registerInterface(IOleCommandTarget.class, new IOleCommandTargetVTBL(classFactoryServer));
        classFactoryServer.registerInterface(IAdviseSink.class, new IAdviseSinkVTBL(classFactoryServer));

        classFactoryServer.setDefaultInterface(IOleClientSite.class);
        return classFactoryServer.createIClassFactory();
    }

    public OleContainerHelper(OleContainer container) {
        this.container = container;
    }

    /**
     * Reports the size of the global memory behind lockBytes, which after saveObject holds the
     * whole serialized compound file.
     */
    public int getObjectDataSize() {
        return StorageFunctions.getGlobalFromILockBytes(lockBytes).size();
    }

    /**
     * Does nothing when the container has no live object.
     */
    public void saveObject() {
        IOleObjectImpl object = container.getOleObject();
        if (object == null || object.isNull()) {
            return;
        }

        // Auto-delete is turned off and the wrapper is released by hand right after use.
        IPersistStorageImpl persistStorage = new IPersistStorageImpl(object);
        persistStorage.setAutoDelete(false);

        // Writes the object into storage; saveCompleted(null) then tells it the save is over, and
        // the commit flushes the storage into the memory behind lockBytes.
        OleFunctions.oleSave(persistStorage, storage, new VariantBool(true));
        persistStorage.saveCompleted(null);
        persistStorage.release();

        storage.commit(new StgCommit(StgCommit.DEFAULT));
    }

    /**
     * Stream layout is header, integer 1, integer byte count, then the raw bytes, which is the
     * exact order load() reads back.
     */
    public void save(OutputStream stream) throws IOException {
        saveObject();

        GlobalMemoryBlock mb = StorageFunctions.getGlobalFromILockBytes(lockBytes);
        int size = mb.size();

        // The block is locked while its bytes are mapped into array and unlocked in finally, even
        // when writing fails.
        Handle streamData = mb.lock();
        PrimitiveArray array = new PrimitiveArray(UInt8.class, size); //TODO: can be optimized
        streamData.castTo(new Pointer(array));

        try {
            stream.write(streamHeader);
            StreamUtils.writeInteger(stream, 1);
            StreamUtils.writeInteger(stream, size);

            stream.write(array.getBytes());
        } finally {
            mb.unlock();
        }
    }

    /**
     * Any current object is torn down first, so a failed load leaves the helper empty rather than
     * holding the old object.
     */
    public void load(InputStream stream) throws IOException {
        destroy();

        byte[] hdr = new byte[streamHeader.length];
        new DataInputStream(stream).readFully(hdr);
        if (!Arrays.equals(streamHeader, hdr)) {
            throw new IOException("Invalid Stream Format");
        }

        // skip the value that save() writes after the header
        StreamUtils.readInteger(stream);
        // A negative count is rejected before memory is allocated; a count of 0 still passes this
        // check.
        int size = StreamUtils.readInteger(stream);
        if (size < 0) {
            throw new IOException("Invalid Stream Format");
        }

        GlobalMemoryBlock mb = new GlobalMemoryBlock(size, MemoryAllocationAttributes.MOVEABLE);

        if (mb.isNull()) {
            throw new OutOfMemoryError();
        }
        try {
            Handle data = mb.lock();
            try {
                // Reads the rest of the stream and trims it to the declared size, so trailing
                // bytes beyond the count are dropped.
                byte[] buff = StreamUtils.readBytes(stream);
                if (buff.length > size) {
                    byte[] trimmed = new byte[size];
                    System.arraycopy(buff, 0, trimmed, 0, size);
                    buff = trimmed;
                }
                PrimitiveArray array = new PrimitiveArray(UInt8.class, size); //TODO: can be optimized
                data.castTo(new Pointer(array));
                array.read(buff, 0);
            } finally {
                mb.unlock();
            }

            // The lock bytes take over the memory block here; from this point the catch below no
            // longer frees mb directly.
            lockBytes = (ILockBytesImpl) StorageFunctions.createILockBytesOnHGlobal(mb, true);
            lockBytes.setAutoDelete(false);

            storage = StorageFunctions.stgOpenStorageOnILockBytes(lockBytes, null, new StgMode(StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE), null, new Int32());

            // The object is rebuilt from the compound storage, after which a fresh client site is
            // created and activateObject attaches it.
            IUnknown obj = OleFunctions.oleLoad(storage, new IID(IOleObject.INTERFACE_IDENTIFIER), clientSite);
            oleObject = new IOleObjectImpl(obj);
            oleObject.setAutoDelete(false);
            createClientSiteInstance();
            activateObject();

            container.invalidate();
            container.repaint();

        } catch (Exception e) {
            logger.error("", e);
            // lockBytes is still null only when failure came before the block was wrapped, so the
            // block is freed here.
            if (!mb.isNull() && lockBytes == null) {
                mb.free();
            }
            destroy();
            // IOExceptions pass through unchanged; every other failure is logged and rethrown as a
            // ComException with a fixed HRESULT.
            if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new ComException(-2147467259);
            }
        }
    }

    /**
     * Saves through the object's IPersistFile to filePath, releasing the interface on both the
     * success and the missing-path exit.
     */
    public HResult saveCurrentDocument() {
        IPersistFileImpl persistFile = new IPersistFileImpl();
        persistFile.setAutoDelete(false);
        oleObject.queryInterface(persistFile);
        String path = filePath;
        if (path == null) {
            persistFile.release();
            throw new RuntimeException("Please specify file for save.");
        }
        HResult result = persistFile.save(new OleStr(path), new VariantBool(true));
        persistFile.release();
        return result;
    }

    /**
     * Tells the UI-active in-place object that the frame window was deactivated; uiActivate sends
     * the true counterpart.
     */
    public void uiDeactivate() {
        if (container.hasInPlaceObject() && objectSite.getActiveObject() != null) {
            objectSite.getActiveObject().onFrameWindowActivate(new VariantBool(false));
        }
    }

    public void uiActivate() {
        if (container.hasInPlaceObject() && objectSite.getActiveObject() != null) {
            objectSite.getActiveObject().onFrameWindowActivate(new VariantBool(true));
        }
    }

    /**
     * Only while the site is UI-active, resizes the object to the container's current bounds.
     */
    public void updateClientSide() {
        if (objectSite != null && objectSite.isUiActive()) {
            Rectangle bounds = container.getContainerBounds();
            objectSite.updateObjectRect(new Rect(bounds));
        }
    }

    /**
     * Returns null when there is no site or no active in-place object.
     */
    public Wnd getObjectWindow() {
        if (objectSite != null) {
            IOleWindow activeObject = objectSite.getActiveObject();
            if (activeObject != null && !activeObject.isNull()) {
                long value = activeObject.getWindow().getValue();
                return new Wnd(value);
            }
        }
        return null;
    }

    /**
     * The factory builds the COM site into clientSite, and the matching Java object is popped from
     * the server's instance collection so it can be wired to the container.
     */
    public void createClientSiteInstance() {
        clientSite = new IOleClientSiteImpl();
        clientSite.setAutoDelete(false);
        classFactory.createInstance(null, clientSite.getIID(), clientSite);
        objectSite = (OleClientSiteServer) classFactoryServer.getInstances().pop();
        objectSite.setContainer(container);
    }

    /**
     * Clears filePath so saveCurrentDocument cannot write a new object over an earlier file; the
     * order matters because createObjectFromClsid replaces the placeholder from createEmptyObject
     * and activateObject needs the real object.
     */
    public void create(CLSID classId) {
        filePath = null;
        this.classId = classId;

        createEmptyObject();
        createObjectFromClsid();
        activateObject();

        FileOperationsHandler fileOperationsHandler = container.getFileOperationsHandler();
        if (fileOperationsHandler != null) {
            fileOperationsHandler.newDocumentCreated();
        }
        linked = false;
    }

    public void create(String progID) {
        create(CLSID.createFromProgID(progID));
    }

    /**
     * The placeholder object and the storage must exist before createObjectFromFile, which fills
     * the placeholder and builds inside that storage.
     */
    public void create(File file) throws ComException {
        filePath = file.getAbsolutePath();
        classId = ComFunctions.getClassFromFile(file.getAbsolutePath());

        createEmptyObject();
        createStorage();
        createObjectFromFile();
        activateObject();

        FileOperationsHandler fileOperationsHandler = container.getFileOperationsHandler();
        if (fileOperationsHandler != null) {
            fileOperationsHandler.documentOpened(file);
        }

        linked = false;
    }

    /**
     * The caller's object is addRef'd because closeObject later releases it; storage
     * initialization errors are ignored so activation still happens.
     */
    public void insert(IOleObjectImpl object) {
        objectCreated = false;
        linked = true;

        filePath = null;
        classId = null;

        oleObject = object;
        oleObject.addRef();

        createStorage();

        try {
            initNewStorage();
        } catch (Exception e) {
            // storage initialization failures are ignored
        }
        activateObject();
    }

    /**
     * Asks the object for IPersistStorage and initializes it on the fresh storage; the interface
     * is released in finally only if the query returned one.
     */
    private void initNewStorage() {
        IPersistStorageImpl persistStorage = new IPersistStorageImpl();
        try {
            persistStorage.setAutoDelete(false);
            oleObject.queryInterface(persistStorage);
            persistStorage.initNew(storage);
        } finally {
            if (!persistStorage.isNull()) {
                persistStorage.release();
            }
        }
    }


    /**
     * The client site is attached before the object is run; the object is then locked running,
     * given host names and marked as embedded.
     */
    private void activateObject() {
        oleObject.setClientSite(clientSite);
        OleFunctions.oleRun(oleObject);

        OleFunctions.oleLockRunning(oleObject, new VariantBool(true), new VariantBool(false));

        applyHostNames(oleObject);

        OleFunctions.oleSetContainedObject(oleObject, new Int32(1));
    }

    /**
     * Refreshes the object, then stores its content extent for all pieces (lindex -1); if no
     * IViewObject2 is available, objectSize keeps its previous value.
     */
    private void updateExtent(IOleObjectImpl oleObject) {
        if (oleObject == null || oleObject.isNull()) {
            return;
        }
        IViewObject2 viewObject = new IViewObject2Impl(oleObject);
        viewObject.setAutoDelete(false);
        oleObject.update();
        if (!viewObject.isNull()) {
            try {
                objectSize = viewObject.getExtent(new DvAspect(DvAspect.DVASPECT_CONTENT), new Int32(-1), null);
            } finally {
                viewObject.release();
            }
        }
    }


    /**
     * Gives out-parameter calls such as oleCreateFromFile an empty wrapper to fill.
     */
    private void createEmptyObject() {
        objectCreated = false;
        oleObject = new IOleObjectImpl();
        oleObject.setAutoDelete(false);
        objectCreated = true;
    }

    /**
     * Builds a new compound file on lock bytes over a fresh global block; STGM_CREATE and
     * STGM_DIRECT make it an empty, unbuffered storage.
     */
    private void createStorage() {
        long grfMode = StgMode.STGM_DIRECT | StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE | StgMode.STGM_CREATE;
        lockBytes = (ILockBytesImpl) StorageFunctions.createILockBytesOnHGlobal(new GlobalMemoryBlock(), true);
        lockBytes.setAutoDelete(false);
        storage = StorageFunctions.stgCreateDocfileOnILockBytes(lockBytes, new StgMode(grfMode), new Int32());
        storage.setAutoDelete(false);
    }

    /**
     * Instantiates the class in any context, gives it new storage, and asks its cache to keep
     * content presentation data; failures of either optional step are swallowed.
     */
    private void createObjectFromClsid() {
        oleObject = new IOleObjectImpl(classId, ClsCtx.ALL);
        oleObject.setAutoDelete(false);
        createStorage();

        try {
            initNewStorage();
        } catch (ComException e) {
        }


        try {
            IOleCache oleCache = new IOleCacheImpl(oleObject);
            oleCache.setAutoDelete(false);
            FormatEtc formatEtc = new FormatEtc();
            formatEtc.setAspect(DvAspect.DVASPECT_CONTENT);
            formatEtc.setClipboardFormat((short) 0);
            formatEtc.setIndex(-1);
            formatEtc.setTargetDevice(0);

            oleCache.cache(formatEtc, new AdviceFlags(AdviceFlags.ADVFCACHE_FORCEBUILTIN));
            oleCache.release();

        } catch (ComException e) {
            // caching failures are ignored
        }
    }


    /**
     * Creates the object linked to nothing but the file content, rendered for drawing, directly
     * into oleObject and storage.
     */
    private void createObjectFromFile() {
        String path = filePath;
        if (path != null) {
            OleFunctions.oleCreateFromFile(
                    new CLSID(CLSID.GUID_NULL),
                    new BStr(path),
                    new IID(IOleObject.INTERFACE_IDENTIFIER),
                    new OleRender(OleRender.DRAW),
                    null,
                    clientSite,
                    storage,
                    oleObject);
        }
    }

    /**
     * verb is unboxed by the switch, so a null verb throws NullPointerException. In-place
     * activate, show and primary mark the site window active, and every other verb marks it
     * inactive before the verb runs.
     */
    public void doVerb(Integer verb) {
        Rect clientRect = objectSite.isViewActivated() ? new Rect(container.getClientRectangle()) : new Rect(container.getScreenBounds());
        switch (verb) {
            case OleVerbs.INPLACEACTIVATE:
            case OleVerbs.SHOW:
            case OleVerbs.PRIMARY:
                objectSite.setWindowActive(true);
                break;
            default:
                objectSite.setWindowActive(false);
        }
        oleObject.doVerb(new LongInt(verb), null, clientSite, new LongInt(0), new Wnd(container.getWindowHandle()), new Rect(clientRect));
    }

    /**
     * Each step has its own try so one failure cannot leave later resources held.
     */
    public void destroy() {
        try {
            if (container.isPrintPreview()) {
                PrintHandler printHandler = container.getPrintDocumentHandler();
                if (printHandler != null) {
                    printHandler.closePrintPreview();
                }
            }
        } catch (Exception e) {
            logger.debug(e);
        }

        try {
            if (objectSite != null && !objectSite.isNull()) {
                objectSite.releaseViews();
            }
        } catch (Exception e) {
            logger.debug(e);
        }

        try {
            if (oleObject != null && !oleObject.isNull()) {
                // This condition is true exactly when linked or objectCreated is true.
                if ((!linked && objectCreated) || linked) { //TODO: put this into linked block
                    closeObject();
                }
            }
        } catch (Exception e) {
            logger.debug(e);
        }

        try {
            releaseStorage();
        } catch (Exception e) {
            logger.debug(e);
        }

        try {
            if (clientSite != null && !clientSite.isNull()) {
                clientSite.release();
                clientSite.setNull();
                clientSite = null;
            }
        } catch (Exception e) {
            logger.debug(e);
        }

        try {
            if (lockBytes != null) {
                lockBytes.release();
                lockBytes.setNull();
                lockBytes = null;
            }
        } catch (Exception e) {
            logger.debug(e);
        }
    }

    /**
     * Detaches the site, unlocks the object so it may stop, and closes it without saving. Two
     * specific HRESULTs are tolerated, any other ComException propagates before the release below.
     */
    private void closeObject() {
        try {
            oleObject.setClientSite(null);
            OleFunctions.oleLockRunning(oleObject, new VariantBool(false), new VariantBool(true));
            oleObject.close(new OleClose(OleClose.OLECLOSE_NOSAVE));
            OleFunctions.coDisconnectObject(clientSite);
        } catch (ComException e) {
            if (e.getHResult() != -2147220995 && e.getHResult() != -2147417848) {
                throw e;
            }
        }
        oleObject.release();
        oleObject.setNull();
        oleObject = null;
    }

    /**
     * Releases storage before lock bytes, which destroy() frees afterwards, and also drops the
     * moniker if one is held.
     */
    private void releaseStorage() {
        if (storage != null && !storage.isNull()) {
            storage.release();
            storage = null;
        }

        if (moniker != null && !moniker.isNull()) {
            moniker.release();
            moniker = null;
        }
    }

    /**
     * The container name is the parent's name, or "" without a parent; the object name is the
     * container's class name.
     */
    void applyHostNames(IOleObject oleObject) {
        final Container parent = container.getParent();
        oleObject.setHostNames(new OleStr(parent != null ? parent.getName() : ""), new OleStr(container.getClass().getName()));
    }


    /**
     * Re-reads the content extent from the object and returns it in pixels; throws when no object
     * is present.
     */
    public Size getOleObjectViewSize() {
        if (oleObject != null && !oleObject.isNull()) {
            objectSize = oleObject.getExtent(new DvAspect(DvAspect.DVASPECT_CONTENT));
            return GraphicsUtils.himetricToPixels(objectSize);
        }
        throw new IllegalStateException("OleObject is not created.");
    }


    boolean isInPlaceActive() {
        // objectSite must be set whenever oleObject is, otherwise this dereference fails.
        return oleObject != null && !oleObject.isNull() && !objectSite.isUiActive();
    }


    /**
     * Gets the window DC, refreshes the extent, fits a target rectangle to the size mode and
     * draws; the DC is released in finally.
     */
    public void oleDraw() {
        DC dc = WindowDC.getWindowDC(new Wnd(container.getWindowHandle()));
        Rectangle bounds = container.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Rect rControl = new Rect(0, 0, width, height);

        //TODO: update object rect

        updateExtent(oleObject);
        Size sz = GraphicsUtils.himetricToPixels(objectSize);


        // Scale keeps the aspect ratio. For a 400x200 control and a 100x100 object, 400*100 >
        // 200*100, so cx becomes 100*200/100 = 200 and cy becomes 200.
        if (container.getSizeMode().equals(OleContainer.SizeMode.Scale)) {
            int cx = width;
            int cy = height;
            if (cx * sz.getCy() > cy * sz.getCx()) {
                sz.setCx(sz.getCx() * cy / sz.getCy());
                sz.setCy(cy);
            } else {
                sz.setCy(sz.getCy() * cx / sz.getCx());
                sz.setCx(cx);
            }
        }

        Rect rObject;

        // Centers the size; continuing the example, xOffset = (400-200)/2 = 100 and yOffset = 0,
        // giving (100,0,300,200).
        if (container.getSizeMode().isOneOf(new EnumItem[]{OleContainer.SizeMode.Center, OleContainer.SizeMode.Scale})) {
            int cx = width;
            int cy = height;
            int xOffset = (cx - sz.getCx()) / 2;
            int yOffset = (cy - sz.getCy()) / 2;

            rObject = new Rect(xOffset, yOffset, xOffset + sz.getCx(), yOffset + sz.getCy());
        } else if (container.getSizeMode().equals(OleContainer.SizeMode.Clip)) {
            // rControl starts at 0,0, so right and bottom equal the object's pixel size; clipping
            // keeps drawing inside the control.
            rObject = new Rect(rControl.getLeft(), rControl.getTop(), sz.getCx(), sz.getCy());
            dc.intersectClipRect(rControl.getLeftAsInt(), rControl.getTopAsInt(), rControl.getRightAsInt(), rControl.getBottomAsInt());
        } else {
            // Any other mode stretches the object over the whole control.
            rObject = new Rect(rControl.getLeft(), rControl.getTop(), width, height);
        }

        try {
            OleFunctions.oleDraw(oleObject, new DvAspect(DvAspect.DVASPECT_CONTENT), dc, rObject);
        } catch (ComException e) {
            // Draw failures are logged and not rethrown, so painting goes on.
            logger.error("Failed to draw OleObject", e);
        } finally {
            dc.release();
        }
    }

    private static Class siteClass;

    /**
     * Loads the site class lazily on first use and caches it in siteClass.
     */
    static Class getSiteClass() {
        if (siteClass == null) {
            siteClass = loadClass("com.jniwrapper.win32.automation.OleClientSiteServer");
        }
        return siteClass;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so static
     * initialization needs no checked-exception handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
