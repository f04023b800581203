/*
 * Lets an OLE document ask its container to handle the new, open, save, print and print preview
 * commands. queryStatus reports those five command IDs as supported and enabled, and exec routes
 * each one to a private method that acts on the shared oleContainer. New, open and save run on a
 * freshly started thread, so exec returns before the work is done. Print and preview call the
 * container's print handler directly.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.types.OleCmd;
import com.jniwrapper.win32.ole.types.OleCmdExecOpt;
import com.jniwrapper.win32.ole.types.OleCmdFlags;
import com.jniwrapper.win32.ole.types.OleCmdID;
import com.jniwrapper.win32.ole.types.OleCmdText;

import java.io.File;

/**
 * Handles the new, open, save, print and print preview commands of an
 * <code>OleContainer</code>.
 */
class DocumentCommandTarget extends IUnknownImpl implements IOleCommandTarget {

    /**
     * Stays null until setOleContainer is called, and every supported command in exec dereferences
     * it, so it must be set before any command arrives.
     */
    private OleContainer oleContainer;

    public DocumentCommandTarget() {
    }

    /**
     * Return the <code>OleContainer</code> that owns this command target.
     * @return the <code>OleContainer</code> that owns this command target
     */
    public OleContainer getOleContainer() {
        return oleContainer;
    }

    public void setOleContainer(OleContainer oleContainer) {
        this.oleContainer = oleContainer;
    }

    public void queryStatus(GUID pguidCmdGroup, Int32 cCmds, OleCmd rgCmds, OleCmdText pcmdtext) throws ComException {
        // Only the single OleCmd passed in is checked and cCmds is not read; for an unsupported ID
        // the flags are left as they were.
        OleCmd oleCmd = rgCmds;
        if (isSupportedCommand(oleCmd.getCommandID())) {
            oleCmd.getFlags().setValue(OleCmdFlags.OLECMDF_SUPPORTED | OleCmdFlags.OLECMDF_ENABLED);
        }
    }

    public void exec(GUID pguidCmdGroup, Int32 nCmdID, OleCmdExecOpt nCmdExecopt, Variant pvaIn, Variant pvaOut)
        throws com.jniwrapper.win32.com.ComException {
        // An ID outside the five handled ones ends in a ComException, so the caller gets an error
        // code rather than a silent no-op.
        long commandID = nCmdID.getValue();
        if (commandID == OleCmdID.OLECMDID_NEW) {
            newDocument();
        } else if (commandID == OleCmdID.OLECMDID_OPEN) {
            openDocument();
        } else if (commandID == OleCmdID.OLECMDID_SAVE) {
            saveDocument();
        } else if (commandID == OleCmdID.OLECMDID_PRINTPREVIEW) {
            printPreviewDocument();
        } else if (commandID == OleCmdID.OLECMDID_PRINT) {
            printDocument();
        } else {
            // OLECMDERR_E_UNKNOWNGROUP
            throw new ComException(-2147221244);
        }
    }

    private void printDocument() {
        // A container without a print handler turns print into a no-op with no error.
        PrintHandler handler = oleContainer.getPrintDocumentHandler();
        if (handler != null) {
            handler.print();
        }
    }

    private void printPreviewDocument() {
        PrintHandler handler = oleContainer.getPrintDocumentHandler();
        if (handler != null) {
            handler.printPreview();
        }
    }

    /**
     * Creates a new object of the current document type.
     */
    private void newDocument() {
        // The file operations handler is only tested here, not used, so a new document is created
        // only when a handler is set.
        if (oleContainer.getFileOperationsHandler() != null) {
            // Runs off the calling thread, so the RuntimeException below ends only this thread and
            // never reaches the caller of exec.
            new Thread() {
                public void run() {
                    if (oleContainer.getCurrentDocumentType() != null) {
                        oleContainer.createObject(oleContainer.getCurrentDocumentType());
                        oleContainer.activate();
                    } else {
                        throw new RuntimeException("doNew: unknown type of current document");
                    }
                }
            }.start();
        }
    }

    /**
     * Opens a document from the file chosen by the file operations handler.
     */
    private void openDocument() {
        // Held in a final local so the anonymous thread can read the same handler that was checked
        // for null.
        final FileOperationsHandler handler = oleContainer.getFileOperationsHandler();
        if (handler != null) {
            new Thread() {
                public void run() {
                    File file = handler.getOpenFile();
                    // A null file, as when the user picks nothing, skips opening.
                    if (file != null) {
                        oleContainer.open(file);
                    }
                }
            }.start();
        }
    }

    /**
     * Saves the current document.
     */
    private void saveDocument() {
        final FileOperationsHandler handler = oleContainer.getFileOperationsHandler();
        if (handler != null) {
            new Thread() {
                public void run() {
                    File file = handler.getSaveFile();
                    if (file != null) {
                        oleContainer.save(file);
                    }
                }
            }.start();
        }
    }

    /**
     * Lists the same five IDs that exec branches on, so a command reported as supported is also
     * executed; adding one means changing both.
     */
    private boolean isSupportedCommand(int commandID) {

        boolean isSupportedCommand = false;

        switch (commandID) {
            case OleCmdID.OLECMDID_OPEN:
            case OleCmdID.OLECMDID_NEW:
            case OleCmdID.OLECMDID_SAVE:
            case OleCmdID.OLECMDID_PRINT:
            case OleCmdID.OLECMDID_PRINTPREVIEW:
                isSupportedCommand = true;
                break;
        }

        return isSupportedCommand;
    }

}
