package com.jniwrapper.win32.automation;

import java.io.File;

/**
 * Interface to be implemented by components needing to be
 * attached to an <code>OleContainer</code> clients and to
 * respond to file operations.
 */
public interface FileOperationsHandler extends ContainerHandler {

    /**
     * Returns the file the OLE container is being asked to
     * open.
     * @return the file the OLE container is being asked to
     * open.
     */
    File getOpenFile();

    /**
     * Returns the file the OLE container is being asked to
     * save under another name.
     * @return the file the OLE container is being asked to
     * save under another name.
     */
    File getSaveFile();

    /**
     * Called to notify the handler that a new document has been created.
     */
    void newDocumentCreated();

    /**
     * Called to notify the handler that a document has been opened.
     * @param  file  the file of the opened document.
     */
    void documentOpened(File file);

    /**
     * Called to notify the handler that a document has been saved.
      * @param  file  the file of the saved document.
     */
    void documentSaved(File file);

}
