package com.jniwrapper.win32.ole;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.PointL;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.DropEffect;

/**
 * Notifies a potential drag and drop target of mouse activity.
 */
public interface IDropTarget extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{00000122-0000-0000-C000-000000000046}";

  /**
   * Called when a drag operation enters the target, to determine whether a drop can be accepted
   * and what its effect would be.
   * The dwEffect parameter should indicate what will happen when the drop operation completes; therefore,
   * an implementation of this method should perform the following two tasks:
   * <ul>
   * <li>Clear the dwEffect parameter and then set the DROPEFFECT_ value or values that reflect how the target
   * application will modify the content of the source.
   * These values represent what will happen during a successful drop in this window and are found in
   * the drop effects.
   * <li>Based on the dwEffect value, provide the visual feedback, to determine the types of operations the user
   * can perform.
   * </ul>
   *
   * @param pDataObj   Pointer to the IDataObject interface on the data object that is being dragged into the drop target
   * @param grfKeyState Current state of the keyboard modifier keys on the keyboard
   * @param pt         Current cursor coordinates in screen coordinates
   * @param dwEffect    The drop effects of the operation
   */
  void dragEnter(IDataObject pDataObj, UInt32 grfKeyState, PointL pt, DropEffect dwEffect) throws ComException;

  /**
   * Called by an OLE target to provide feedback to the user about what it will do in case a drop occurs.
   *
   * @param grfKeyState   Current state of the keyboard modifier keys on the keyboard
   * @param pt            Current cursor coordinates in screen coordinates
   * @param dwEffect       The drop effects of the operation
   */
  void dragOver(UInt32 grfKeyState, PointL pt, DropEffect dwEffect) throws ComException;

  /**
   * Called by an OLE target to undo everything done in IDropTarget::DragEnter and IDropTarget::DragOver such as removing highlighting and hiding any drop target.
   */
  void dragLeave() throws ComException;

  /**
   * Called by an OLE target to complete a drop operation.
   *
   * @param pDataObj         Pointer to the IDataObject interface for the source data object that is being dropped on an OLE drop target
   * @param grfKeyState  Present state of the keyboard modifier keys on the keyboard
   * @param pt           Present cursor coordinates in screen coordinates
   * @param dwEffect         The drop effects of the operation
   */
  void drop(IDataObject pDataObj, UInt32 grfKeyState, PointL pt, DropEffect dwEffect) throws ComException;
}
