/*
 * Callback that joins the board matching the list screen's current selection.
 */
package app.ui;

import java.util.Vector;

public final class SelectItemAction implements Callback
{
  private final Vector options;

  private final BoardListScreen menu;

  SelectItemAction(BoardListScreen screen, Vector options)
  {
    this.menu = screen;
    this.options = options;
  }

  public final void perform(Object param)
  {
    // selectedIndex is read when performed, not when built; it must be a valid index into options
    // and the element a MessageInfo, or this throws.
    this.menu.joinBoard((MessageInfo)options.elementAt(this.menu.selectedIndex));
  }
}
