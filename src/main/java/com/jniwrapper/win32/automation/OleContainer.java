package com.jniwrapper.win32.automation;

import com.jniwrapper.util.EnumItem;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.MessageLoopListener;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.ole.IOleClientSite;
import com.jniwrapper.win32.ole.IOleInPlaceObject;
import com.jniwrapper.win32.ole.IOleObject;
import com.jniwrapper.win32.ole.impl.IOleInPlaceActiveObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleObjectImpl;
import com.jniwrapper.win32.ole.types.OleVerbs;
import com.jniwrapper.win32.system.Kernel32;
import com.jniwrapper.win32.ui.User32;
import com.jniwrapper.win32.ui.WindowMessage;
import com.jniwrapper.win32.ui.WindowMessageListenerEx;
import com.jniwrapper.win32.ui.WindowProc;
import com.jniwrapper.win32.ui.Wnd;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;

/**
 * This class provides generalized support for hosting OLE objects in containers.<br>
 * An OLE object can be created in the container from a CLSID, a ProgID or a file,
 * or an existing OLE object can be inserted. The object can then be activated,
 * saved to a file or stream and loaded back.
 */
public class OleContainer extends Canvas
{
    private static final Logger logger = Logger.getInstance(OleContainer.class);
    private PrintHandler printHandler;
    private FileOperationsHandler fileOperationsHandler;
    private boolean addNotified = false;
    private Wnd previousParent;
    private AutoActivateMode autoActivateMode = AutoActivateMode.DoubleClick;
    private Wnd containerWnd = new Wnd();
    private SizeMode sizeMode = SizeMode.Clip;
    private MessageLoopListener messageLoopListener = new OleContainerMessageListener();
    private OleContainerHelper helper = new OleContainerHelper(this);
    private boolean focusActive = false;
    private Window activeWindow = null;
    private List focusListeners = new LinkedList();
    private OleMessageLoop messageLoop;
    private WindowProc windowProc;
    private PropertyChangeListener focusPropertyListener;
    private WindowMessageListenerEx windowMessageListener;

    /**
     * Creates instance of OleContainer.
     */
    public OleContainer()
    {
        initListeners();
    }

    /**
     * Creates instance of OleContainer related to the specified OLE MessageLoop.
     *
     * @param oleMessageLoop OLE MessageLoop.
     */
    public OleContainer(OleMessageLoop oleMessageLoop)
    {
        this();
        messageLoop = oleMessageLoop;
    }

    /**
     * Returns OLE MessageLoop instance related to this container.
     * If the MessageLoop was provided with the <code>OleContainer(OleMessageLoop)</code> constructor,
     * then that MessageLoop will be returned.
     * Otherwise the instance returned by <code>OleMessageLoop.getInstance()</code> is used.
     * @return OleMessageLoop instance related to this container.
     *
     * @see #OleContainer(com.jniwrapper.win32.automation.OleMessageLoop)
     */
    public OleMessageLoop getOleMessageLoop()
    {
        // The first call without an explicit loop binds this container to the shared instance for
        // good.
        if (messageLoop == null) {
            messageLoop = OleMessageLoop.getInstance();
        }
        return messageLoop;
    }

    /**
     * Sets the SizeMode of OleObject size changing.
     *
     * <ul>
     *   <li><i>SizeMode.Stretch</i> when container's size has changed OleObject's image is magnified
     *       and fills the whole container.</li>
     *   <li><i>SizeMode.Center</i> when container's size has changed OleObject's image is centered
     *       in client area of the container.</li>
     *   <li><i>SizeMode.Clip</i> when container's size has changed OleObject's image is not changed.</li>
     *   <li><i>SizeMode.Scale</i> when container's size has changed OleObject's image is magnified
     *       to the maximum size at which it is completely visible.</li>
     *   <li><i>SizeMode.AutoSize</i> the container is resized to the view size of the OleObject.</li>
     * </ul>
     *
     * This parameter is set to <code>SizeMode.Clip</code> by default.
     *
     * @param sizeMode SizeMode of scaling.
     */
    public void setSizeMode(SizeMode sizeMode)
    {
        // Setting the same mode again does nothing, including no re-layout.
        if (!this.sizeMode.equals(sizeMode)) {
            this.sizeMode = sizeMode;
            adjustAutoSize();
            invalidate();
        }
    }

    /**
     * Returns SizeMode of scaling.
     * By default <code>SizeMode.Clip</code> is set.
     *
     * @return SizeMode of scaling.
     * @see #setSizeMode(com.jniwrapper.win32.automation.OleContainer.SizeMode)
     */
    public SizeMode getSizeMode()
    {
        return sizeMode;
    }

    /**
     * Adds new focus listener to the container. A listener that is already
     * registered is not added again.
     *
     * @param l Focus listener.
     */
    public synchronized void addFocusListener(FocusListener l)
    {
        // Duplicates are ignored, so a listener registered twice is still notified once.
        if (!focusListeners.contains(l)) {
            focusListeners.add(l);
        }
    }

    /**
     * Removes focus listener.
     *
     * @param l Focus listener.
     */
    public synchronized void removeFocusListener(FocusListener l)
    {
        focusListeners.remove(l);
    }

    /**
     * Listeners run while holding the container's lock, on the thread that reports the focus
     * change.
     */
    private synchronized void fireFocusEvent(boolean gained)
    {
        FocusEvent e = new FocusEvent(this, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
        for (Iterator i = focusListeners.iterator(); i.hasNext();) {
            FocusListener l = (FocusListener)i.next();
            if (gained) {
                l.focusGained(e);
            } else {
                l.focusLost(e);
            }
        }
    }

    private void adjustAutoSize()
    {
        IOleObjectImpl oleObject = helper.oleObject;
        // Resizes only in AutoSize mode and only when an object exists; the current location is
        // kept.
        if (oleObject != null && !oleObject.isNull() && sizeMode.equals(SizeMode.AutoSize)) {
            Point location = getLocation();
            Size size = getOleObjectViewSize();
            setBounds(location.x, location.y, size.getCx(), size.getCy());
        }
    }

    /**
     * Sets the AutoActivateMode to assign way to start editing document in <code>OleContainer</code>.<p>
     *
     * AutoActivateMode may be <ul>
     *   <li><i>AutoActivateMode.Manual</i> user must call <code>OleContainer.activate</code> method directly
     *       from code, to start editing OLEObject's document.</li>
     *   <li><i>AutoActivateMode.GetFocus</i> automatically starts editing Ole object when container will
     *       get focus.</li>
     *   <li><i>AutoActivateMode.DoubleClick</i> starts editing of Ole object on double-click.</li>
     * </ul>
     *
     * By default AutoActivateMode is set to <code>AutoActivateMode.DoubleClick</code> type.
     *
     * @param autoActivateMode AutoActivateMode to use for starting editing of OleObject document.
     *
     * @see #activate
     */
    public void setAutoActivateMode(AutoActivateMode autoActivateMode)
    {
        this.autoActivateMode = autoActivateMode;
    }

    /**
     * Returns the AutoActivateMode used in OleContainer.
     *
     * @return the AutoActivateMode.
     * @see #setAutoActivateMode(AutoActivateMode)
     */
    public AutoActivateMode getAutoActivateMode()
    {
        return autoActivateMode;
    }

    private boolean isObjectWindowFocused()
    {
        if (hasFocus()) {
            return true;
        }
        Wnd wnd = getObjectWindow();
        if (wnd == null || wnd.isNull()) {
            return false;
        }
        int threadId = wnd.getThreadId();
        // A thread id of 0 means the window's thread could not be resolved, so no input attach is
        // attempted.
        if (threadId == 0) return false;
        // GetFocus only reports focus for the calling thread's input queue, so the caller is
        // attached to the object window's thread for the lookup. The finally block always detaches
        // again, even if the walk throws.
        User32.attachThreadInput(threadId, Kernel32.getCurrentThreadId());
        try {
            Wnd focus = Wnd.getFocus();
            // Climbs the parent chain from the focused window. A focused descendant of the object
            // window counts as the object window having focus. The loop stops at handle 0 when
            // focus is outside it.
            while (focus.getValue() != 0 && focus.getValue() != wnd.getValue()) {
                focus = focus.getParent();
            }
            return (focus.getValue() == wnd.getValue());
        } finally {
            User32.detachThreadInput(threadId, Kernel32.getCurrentThreadId());
        }
    }

    boolean isActiveWindow()
    {
        Window awancestor = SwingUtilities.getWindowAncestor(this);
        // Both sides are null when no "activeWindow" event has arrived and the canvas has no
        // window ancestor; that also counts as active.
        return activeWindow == awancestor;
    }

    private void initListeners()
    {
        try {
            setFocusable(true);
        } catch (NoSuchMethodError e) {
            // Ignored: setFocusable may be missing on older runtimes.
        }

        windowMessageListener = new WindowMessageListenerEx()
        {
            public boolean canHandle(WindowMessage message, boolean messageProccessed)
            {
                // WM_PARENTNOTIFY
                if (message.getMsg() == 528 && !messageProccessed) {
                    // Posts a left button down/up pair with coordinates 0,0 to the container's own
                    // window. This happens only for WM_PARENTNOTIFY that no other listener has
                    // processed, and only once the handle is known.
                    Wnd thisWnd = new Wnd(getWindowHandle());
                    if (!thisWnd.isNull()) {
                        thisWnd.postMessage(513, 0L, 0L); // WM_LBUTTONDOWN
                        thisWnd.postMessage(514, 0L, 0L); // WM_LBUTTONUP
                    }
                }
                // Always false, so this listener only reacts and never takes over handling;
                // handle() is never relied on.
                return false;
            }

            public int handle(WindowMessage message)
            {
                return 0;
            }

            public boolean isCallWindowProc(WindowMessage message)
            {
                // WM_SETCURSOR is the only message kept from the original window procedure; every
                // other message still reaches it.
                return message.getMsg() != 32; // WM_SETCURSOR
            }
        };

        focusPropertyListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Focus changes are ignored entirely while no OLE object exists.
                IOleObjectImpl oleObject = getOleObject();
                if (oleObject == null || oleObject.isNull())
                    return;

                String propertyName = evt.getPropertyName();
                // "activeWindow" arrives before focus owner changes. When the container held focus
                // and its window becomes active again, focus is pushed back into the object
                // window.
                if (propertyName.equals("activeWindow")) // NON-NLS
                {
                    activeWindow = (Window)evt.getNewValue();
                    if (focusActive && isActiveWindow()) {
                        setObjectFocus();
                    }
                } else if (isActiveWindow()
                    && (propertyName.equals("permanentFocusOwner") || propertyName.equals("focusOwner")))
                // NON-NLS
                {
                    // The AWT focus landed on the canvas itself, so it is forwarded to the
                    // object's native window.
                    if (evt.getNewValue() == OleContainer.this) {
                        setObjectFocus();
                        focusActive = true;
                        fireFocusEvent(true);
                    } else {
                        // Focus moved elsewhere in AWT, but the object's own window may still hold
                        // native focus. Events are fired only on a change of that state, so
                        // repeated property changes do not fire duplicates.
                        boolean hasFocus = isObjectWindowFocused();
                        if (hasFocus && !focusActive) {
                            fireFocusEvent(true);
                        } else if (!hasFocus && focusActive) {
                            fireFocusEvent(false);
                        }
                        focusActive = hasFocus;
                    }
                }
            }
        };
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                OleContainer.this.updateClientSide();
            }
        });
        addHierarchyListener(new HierarchyListener()
        {
            public void hierarchyChanged(HierarchyEvent e)
            {
                // The message loop listener is registered only while the canvas is showing.
                // Accelerator translation stops when it is hidden or removed.
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    setMessageListening(isShowing());
                }
            }
        });
        addMouseListener(new MouseAdapter()
        {
            boolean isDoubleClick(MouseEvent e)
            {
                boolean doubleClick = (e.getClickCount() == 2);
                boolean leftButton;
                try {
                    // getButton may be missing on older runtimes. The fallback requires the
                    // modifiers to equal BUTTON1_MASK exactly, so a double click with a modifier
                    // key held is not counted there.
                    leftButton = (e.getButton() == MouseEvent.BUTTON1 && doubleClick);
                } catch (NoSuchMethodError nse) {
                    leftButton = (e.getModifiers() == InputEvent.BUTTON1_MASK && doubleClick);
                }
                return leftButton;
            }

            public void mouseClicked(MouseEvent e)
            {
                if (isDoubleClick(e) && (autoActivateMode.equals(AutoActivateMode.DoubleClick))) {
                    doVerb(OleVerbs.PRIMARY);
                }
            }
        });
    }

    private void setFocusTracking(boolean enabled)
    {
        try {
            if (enabled) {
                // On runtimes without this method, the listener is attached to the canvas itself
                // instead.
                FocusManager.getCurrentManager().addPropertyChangeListener(focusPropertyListener);
            } else {
                FocusManager.getCurrentManager().removePropertyChangeListener(focusPropertyListener);
            }
        } catch (NoSuchMethodError e) {
            if (enabled) {
                addPropertyChangeListener(focusPropertyListener);
            } else {
                removePropertyChangeListener(focusPropertyListener);
            }
        }
    }

    private void setMessageListening(boolean enabled)
    {
        if (enabled) {
            getOleMessageLoop().doAddMessageListener(messageLoopListener);
        } else {
            getOleMessageLoop().doRemoveMessageListener(messageLoopListener);
        }
    }

    /**
     * Returns GUID of OleObject inside OleContainer.
     *
     * @return GUID of OleObject inside OleContainer.
     */
    public CLSID getCurrentDocumentType()
    {
        return helper.classId;
    }

    /**
     * Creates OleObject from specified file and activates it.
     *
     * @param file File to be opened.
     */
    public void open(File file)
    {
        // activate does nothing until the canvas has been added to a peer, so a file opened
        // earlier is created but not shown.
        createObject(file);
        activate();
    }

    private Object invokeOleMethod(String methodName)
    {
        return invokeOleMethodWithArgs(methodName, null);
    }

    private Object invokeOleMethodWithArgs(String methodName, Object[] args)
    {
        try {
            // All OLE work runs on the OLE message loop thread. Method names are passed as
            // strings, so they must stay in step with the helper's methods.
            return getOleMessageLoop().doInvokeMethod(helper, methodName, args);
        } catch (InterruptedException e) {
            logger.error("Failed to invoke method: " + methodName, e); // NON-NLS
            throw new RuntimeException("Failed to invoke method: " + methodName, e); // NON-NLS
        } catch (InvocationTargetException e) {
            logger.error("Failed to invoke method: " + methodName, e); // NON-NLS
            Throwable exception = e.getTargetException();
            final Throwable cause = exception.getCause();
            if (cause instanceof ComException) {
                ComException ce = (ComException)cause;
                // -2147467259 is E_FAIL (0x80004005).
                if (methodName.equals("saveCurrentDocument") &&
                    ce.getHResult() == -2147467259) {
                    // E_FAIL from saveCurrentDocument is logged and treated as success
                    logger.error("saveCurrentDocument method raises exception. ", ce); // NON-NLS
                    return new HResult(0);
                }
                // Only the HRESULT is carried over; the original exception's message and stack are
                // logged above, not rethrown.
                throw new ComException(ce.getHResult());
            }
            // Any other failure inside the call, and any interruption, reaches the caller as an
            // unchecked RuntimeException.
            throw new RuntimeException("Failed to invoke method: " + methodName, exception); // NON-NLS
        }
    }

    /**
     * Saves embedded data to file.
     *
     * <p>This method can be used to inform object in container to save its data to the specified file.
     * On success the file operations handler, if any, is notified.</p>
     *
     * @param file File on disk to save the data into.
     * @return HResult the result of saving data to file.
     */
    public HResult save(File file)
    {
        // saveCurrentDocument takes no arguments, so the target path reaches it only through this
        // helper field. It has to be set before the call.
        helper.filePath = file.getAbsolutePath();
        HResult result = (HResult)invokeOleMethod("saveCurrentDocument");
        // An E_FAIL from saveCurrentDocument comes back here as HResult(0), so the handler is
        // notified in that case too.
        if (result.getValue() == 0) {
            notifyDocumentSaved(file);
        }
        return result;
    }

    private void notifyDocumentSaved(File file)
    {
        if (fileOperationsHandler != null) {
            fileOperationsHandler.documentSaved(file);
        }
    }

    /**
     * Activates the OleObject by executing the show verb on it.
     */
    protected void activate()
    {
        doVerb(OleVerbs.SHOW);
    }

    /**
     * Ivoked by Java when Component is added to peer.
     */
    public void addNotify()
    {
        super.addNotify();

        setFocusTracking(true);

        // Wnd(this) and the window procedure substitution run on the EDT. When addNotify is called
        // from another thread, the work is queued instead.
        if (SwingUtilities.isEventDispatchThread()) {
            containerWnd = new Wnd(this);
            windowProc = new WindowProc(containerWnd);
            windowProc.addMessageListener(windowMessageListener);
            windowProc.substitute();
        } else {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    containerWnd = new Wnd(OleContainer.this);
                    windowProc = new WindowProc(containerWnd);
                    windowProc.addMessageListener(windowMessageListener);
                    windowProc.substitute();
                }
            });
        }

        // The first addNotify only sets the flag. Each later one puts the child window that
        // removeNotify parked back under the new peer window. This is queued with invokeLater
        // after the possibly deferred containerWnd assignment above. The EDT runs them in order,
        // so SetParent sees the new handle.
        if (addNotified) {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    User32.getInstance().getFunction("SetParent").invoke(
                        null, previousParent, containerWnd);
                }
            });
        } else {
            addNotified = true;
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // The object is redrawn only while in-place active; otherwise only the canvas background
        // is painted.
        if (helper.isInPlaceActive()) {
            invokeOleMethod("oleDraw"); // NON-NLS
        }
    }

    private Wnd getObjectWindow()
    {
        return (Wnd)invokeOleMethod("getObjectWindow"); // NON-NLS
    }

    void setObjectFocus()
    {
        // Runs on the OLE message loop thread. Thread input is attached only when the object
        // window belongs to another thread, because SetFocus works only within the caller's input
        // queue.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                Wnd objectWindow = getObjectWindow();
                if (objectWindow != null && !objectWindow.isNull()) {
                    int threadId = objectWindow.getThreadId();
                    int currentThreadId = Kernel32.getCurrentThreadId();
                    boolean sameThread = (threadId == currentThreadId);
                    if (!sameThread) {
                        User32.attachThreadInput(threadId, currentThreadId);
                    }
                    try {
                        User32.getInstance().getFunction("SetFocus").invoke(null, objectWindow);
                    } finally {
                        if (!sameThread) {
                            User32.detachThreadInput(threadId, Kernel32.getCurrentThreadId());
                        }
                    }
                }
            }
        };

        try {
            // Blocks the caller until the runnable has run; failures are only logged.
            getOleMessageLoop().doInvokeAndWait(runnable);
        } catch (InterruptedException e) {
            logger.error("", e);
        } catch (InvocationTargetException e) {
            logger.error("", e);
        }
    }

    /**
     * Invoked by Java when Component is removed from peer.
     */
    public void removeNotify()
    {
        setFocusTracking(false);
        // The native window procedure is restored before the peer goes away. That way the
        // substituted procedure never outlives the window it replaced.
        windowProc.removeMessageListener(windowMessageListener);
        windowProc.restoreNative();
        windowProc.dispose();
        windowProc = null;
        // Move the child window (GW_CHILD) under HWND_MESSAGE so that addNotify can re-attach it
        previousParent = new Wnd(this).getWindow(5);
        if (previousParent.getValue() != 0) {
            previousParent.setParent(new Wnd(-3L));
        }
        super.removeNotify();
    }

    protected void updateClientSide()
    {
        // Deferred to the EDT, then routed to the OLE message loop by invokeOleMethod.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                invokeOleMethod("updateClientSide");
            }
        });
    }

    private void createClientSiteInstance()
    {
        invokeOleMethod("createClientSiteInstance");
    }

    /**
     * Creates OleObject in container by class id.
     *
     * <p>This method can be used to create OleObject by specified class id.</p>
     *
     * @param documentType CLSID of OleObject to create.
     * @throws com.jniwrapper.win32.com.ComException if OleObject is not inserted to OleContainer.
     */
    public synchronized void createObject(CLSID documentType)
        throws ComException
    {
        // The current object is always destroyed and a fresh client site created before the new
        // object. Create never reuses the previous site.
        destroyObject();
        createClientSiteInstance();
        invokeOleMethodWithArgs("create", new Object[]{documentType});
    }

    /**
     * Creates object with specified ProgID.
     *
     * @param progId ProgID of the object to create.
     * @throws ComException if the object cannot be created.
     */
    public synchronized void createObject(String progId)
        throws ComException
    {
        destroyObject();
        createClientSiteInstance();
        invokeOleMethodWithArgs("create", new Object[]{progId});
    }

    /**
     * Creates object from a file.
     *
     * @param file A file.
     * @throws com.jniwrapper.win32.com.ComException if the object cannot be created.
     */
    public synchronized void createObject(File file)
        throws ComException
    {
        destroyObject();
        createClientSiteInstance();
        invokeOleMethodWithArgs("create", new Object[]{file});
    }

    /**
     * Inserts existed OleObject to OleContainer.
     *
     * <p>If there was one OleObject in container, than it will be destroyed,
     * and the specified OleObject will be inserted.</p>
     *
     * @param objectToInsert OleObject to insert.
     * @throws IllegalArgumentException if the object is null.
     */
    public void insertObject(IOleObject objectToInsert)
    {
        // Checked before destroyObject, so a null or empty argument leaves the current object in
        // place.
        checkObjectNotNull(objectToInsert);
        destroyObject();
        createClientSiteInstance();
        invokeOleMethodWithArgs("insert", new Object[]{objectToInsert});
    }

    private void checkObjectNotNull(IOleObject objectToInsert)
    {
        if (objectToInsert == null || objectToInsert.isNull()) {
            throw new IllegalArgumentException("OleObject is null");
        }
    }

    /**
     * Destroys OleObject, contained in <code>OleContainer</code>.
     *
     * <p>If object will be destroyed, the container will freed and can be used to store other OleObject,
     * by calling createObject or insertObject.</p>
     */
    public synchronized void destroyObject()
    {
        invokeOleMethod("destroy");
        invalidate();
    }

    /**
     * Returns current OleObject which belongs to this <code>OleContainer</code>.
     *
     * @return IOleObjectImpl object which belongs to this <code>OleContainer</code>.
     */
    public IOleObjectImpl getOleObject()
    {
        return helper.oleObject;
    }

    /**
     * Returns current <code>OleClientSite</code> object, which belongs to this <code>OleContainer</code>.
     *
     * @return <code>IOleClientSite</code> object which belongs to this <code>OleContainer</code>.
     */
    public IOleClientSite getOleClientSite()
    {
        return helper.clientSite;
    }

    /**
     * Executes DoVerb method on OleObject.
     *
     * <p>Does nothing until the container has been added to a peer.</p>
     *
     * @param verbId Verb-ID to execute.
     * @throws IllegalStateException if no OleObject has been created.
     */
    public synchronized void doVerb(int verbId)
    {
        // Before the first addNotify this is a silent no-op. The flag is never reset, so it stays
        // usable after the canvas is removed and re-added.
        if (addNotified) {
            IOleObjectImpl oleObject = helper.oleObject;
            if (oleObject == null || oleObject.isNull()) {
                throw new IllegalStateException("OleObject is not created.");
            }
            invokeOleMethodWithArgs("doVerb", new Object[]{new Integer(verbId)});
            validate();
            // The client-side update is queued after the verb, so it runs once the verb's layout
            // changes have been validated.
            updateClientSide();
        }
    }

    /**
     * Deactivates the user interface of the Ole object in container.
     */
    public synchronized void uiDeactivate()
    {
        invokeOleMethod("uiDeactivate");
    }

    /**
     * Activates the user interface of the Ole object in container.
     */
    public synchronized void uiActivate()
    {
        invokeOleMethod("uiActivate");
    }

    int getWindowHandle()
    {
        // The handle is narrowed to int; it stays 0 until addNotify has created containerWnd.
        return (int)containerWnd.getValue();
    }

    /**
     * Returns <code>true</code> if OleContainer is in print preview mode, false otherwise.
     *
     * @return <code>true</code> if OleContainer is in print preview mode, false otherwise.
     */
    public boolean isPrintPreview()
    {
        IOleObjectImpl oleObject = helper.oleObject;
        return oleObject != null && !oleObject.isNull() && printHandler != null && printHandler.isInPrintPreview();
    }

    boolean hasInPlaceObject()
    {
        return helper.objectSite != null && helper.objectSite.getInPlaceObject() != null && !helper.objectSite.getInPlaceObject().isNull();
    }

    /**
     * Suggests for IOleInPlaceObject to deactivate.
     */
    public void inPlaceDeactivate()
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                OleClientSiteServer clientSite = helper.objectSite;
                if (clientSite != null) {
                    IOleInPlaceObject inPlaceObject = clientSite.getInPlaceObject();
                    if (inPlaceObject != null && !inPlaceObject.isNull()) {
                        inPlaceObject.inPlaceDeactivate();
                    }
                }
            }
        };
        try {
            getOleMessageLoop().doInvokeAndWait(runnable);
        } catch (InterruptedException e) {
            logger.error("", e);
        } catch (InvocationTargetException e) {
            logger.error("", e);
        }
    }

    /**
     * Returns the Rectangle used to determine the image location and size.
     *
     * @return Rectangle Rectangle used to determine the image location and size.
     */
    public Rectangle getContainerBounds()
    {
        Rectangle bounds = getBounds();
        // A zero width or height falls back to 300x200. The location is always reset to 0,0, so
        // bounds of (10,20,0,150) come back as (0,0,300,200).
        if (bounds.getHeight() == 0 || bounds.getWidth() == 0) {
            bounds = new Rectangle(300, 200);
        }
        bounds.setLocation(0, 0);
        return bounds;
    }

    Rectangle getScreenBounds()
    {
        // getLocation is relative to the parent component, not the screen.
        Point point = getLocation();
        Dimension dimension = getSize();
        return new Rectangle(point.x, point.y, dimension.width, dimension.height);
    }

    Rectangle getClientRectangle()
    {
        Dimension dimension = getSize();
        return new Rectangle(0, 0, dimension.width, dimension.height);
    }

    /**
     * Return the Size object containing with and height of the OleObject view
     * @return     the Size object containing with and height of the OleObject view
     */
     public Size getOleObjectViewSize()
     {
         return (Size)invokeOleMethod("getOleObjectViewSize");
     }

    /**
     * This method can be used to load data to <code>OleContainer</code> from <code>InputStream</code>.
     *
     * @param in InputStream, from where  data can be read.
     * @throws IOException if input and output exceptions occurred.
     */
    public void load(InputStream in) throws IOException
    {
        invokeOleMethodWithArgs("load", new Object[]{in});
    }

    /**
     * Loads data into <code>OleContainer</code> from a byte array.
     * This method is the same to <code>load(InputStream in)</code> but you can't get IOException.
     *
     * @param data bytes array to load.
     */
    public void load(byte[] data)
    {
        if (data == null) {
            throw new IllegalArgumentException("The input byte array is null.");
        }
        // IOException from the stream load is logged, not thrown; the container may be left
        // without loaded data.
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            load(stream);
        } catch (IOException e) {
            logger.error("", e);
        }
    }

    /**
     * Save data from <code>OleContainer</code> in OutputStream.
     * <p>This method can be used to serialize current object to OutputStream.</p>
     *
     * @param out OutputStream into which the data can be written.
     * @throws IOException If input and output exceptions occurred.
     */
    public void save(OutputStream out) throws IOException
    {
        invokeOleMethodWithArgs("save", new Object[]{out});
    }

    /**
     * The same as <code>save(OutputStream out)</code> but you don't need to catch IOException.
     *
     * @return bytes array of correspondent OleObject.
     */
    public byte[] save()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            save(out);
        } catch (IOException e) {
            logger.error("", e);
        }
        // On failure this returns whatever bytes were written before it, possibly an empty array.
        return out.toByteArray();
    }

    /**
     * Return PrintDocumentHandler instance associated with OleContainer.
     *
     * @return PrintDocumentHandler instance associated with OleContainer.
     * @see #setPrintDocumentHandler(com.jniwrapper.win32.automation.PrintHandler)
     */
    public PrintHandler getPrintDocumentHandler()
    {
        return printHandler;
    }

    /**
     * Sets PrintDocumentHandler instance to be associated with OleContainer.
     *
     * @param printDocumentHandler The PrintDocumentHandler instance for handling print requests.
     * @see #getPrintDocumentHandler()
     */
    public void setPrintDocumentHandler(PrintHandler printDocumentHandler)
    {
        // The previous handler is detached before the new one is attached, so one handler is never
        // linked to two containers.
        if (printHandler != null) {
            printHandler.setContainer(null);
        }
        this.printHandler = printDocumentHandler;
        printHandler.setContainer(this);
    }

    /**
     * Return FileOperationsHandler instance associated with OleContainer.
     *
     * @return FileOperationsHandler instance associated with OleContainer.
     * @see #setFileOperationsHandler(com.jniwrapper.win32.automation.FileOperationsHandler)
     */
    public FileOperationsHandler getFileOperationsHandler()
    {
        return fileOperationsHandler;
    }

    /**
     * Sets FileOperationsHandler instance to be associated with OleContainer.
     *
     * @param fileOperationsHandler The FileOperationsHandler instance for handling file operations.
     * @see #getFileOperationsHandler()
     */
    public void setFileOperationsHandler(FileOperationsHandler fileOperationsHandler)
    {
        // The previous handler is detached before the new one is attached.
        if (this.fileOperationsHandler != null) {
            this.fileOperationsHandler.setContainer(null);
        }
        this.fileOperationsHandler = fileOperationsHandler;
        fileOperationsHandler.setContainer(this);
    }

    /**
     * Used to set Activate mode for OleObject inside <code>OleContainer</code>.
     */
    public static class AutoActivateMode extends EnumItem
    {
        /**
         * Ole object will be edit manually after user call <code>activate</code> in your code.
         */
        public static AutoActivateMode Manual = new AutoActivateMode(0);

        /**
         * Ole object will be edit automatically after <code>OleContainer</code> has received focus.
         */
        public static AutoActivateMode GetFocus = new AutoActivateMode(1);

        /**
         * Ole object will be edit automatically after double click on it.
         */
        public static AutoActivateMode DoubleClick = new AutoActivateMode(2);

        private AutoActivateMode(int value)
        {
            super(value);
        }
    }

    /**
     * Defines the ways of scaling image inside <code>OleContainer</code>.
     */
    public static class SizeMode extends EnumItem
    {
        /**
         * Size of Ole object will not be changed.
         */
        public static SizeMode Clip = new SizeMode(0);

        /**
         * Object image will be centered in client area of <code>OleContainer</code>.
         */
        public static SizeMode Center = new SizeMode(1);

        /**
         * Object image will be magnified to maximum size, at which OleObject fully visible.
         */
        public static SizeMode Scale = new SizeMode(2);

        /**
         * Object image will stretch all client area of <code>OleContainer</code>.
         */
        public static SizeMode Stretch = new SizeMode(3);

        /**
         * <code>OleContainer</code> will be resized to the view size of the Ole object.
         */
        public static SizeMode AutoSize = new SizeMode(4);

        private SizeMode(int value)
        {
            super(value);
        }
    }

    private class OleContainerMessageListener implements MessageLoopListener
    {
        public boolean onMessage(Msg message)
        {
            // With no object site nothing is translated, and every message passes through.
            OleClientSiteServer objectSite = helper.objectSite;
            if (objectSite == null) {
                return false;
            }
            int messageCode = (int)message.getMessage().getValue();
            // 256..264 is the WM_KEYFIRST..WM_KEYLAST range. Only keyboard messages are offered to
            // the active object as accelerators.
            boolean isKeyboardMessage = (messageCode >= 256 && messageCode <= 264);
            if (isKeyboardMessage) {
                IOleInPlaceActiveObjectImpl activeObject = objectSite.getActiveObject();
                if (activeObject != null && !activeObject.isNull()) {
                    try {
                        // True only when translateAccelerator returns S_OK (0). Any other result,
                        // or a ComException, leaves the message to normal dispatch.
                        return (activeObject.translateAccelerator(message).getValue() == 0);
                    } catch (ComException e) {
                        logger.error("", e);
                        return false;
                    }
                }
            }
            return false;
        }
    }
}
