package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Grid of square cells, one per MessageInfo in the shared vector. The selection index lives on the
 * BoardListScreen model, so the grid and the screen always agree on which cell is current.
 */
public final class ItemGrid extends Container {
   private final Vector items;
   private final BoardListScreen model;
   /**
    * Taken from the vector's size once, at construction. Painting and pointer hit tests loop to
    * this count, while key navigation reads items.size() on every key.
    */
   private int itemCount;

   ItemGrid(BoardListScreen model, int kind, Vector items) {
      super(2);
      this.model = model;
      this.items = items;
      this.itemCount = this.items.size();
   }

   public final void paintContent() {
      // Shifts the shared Graphics into scrolled content coordinates. Every exit from this method
      // undoes the shift, or the next painter would draw offset.
      Display2.graphics.translate(-this.scrollX, -this.scrollY);

      for(int index = 0; index < this.itemCount; ++index) {
         int column = index % this.columns;
         int row = index / this.columns;
         // Cells are square, one item width on each side, with spacing before every column but
         // none between rows. With width 40 and spacing 4, column 2 starts at 2*40 + 3*4 = 92.
         int cellX = column * BoardListScreen.getItemWidth(this.model) + (column + 1) * this.spacing;
         int cellY = row * BoardListScreen.getItemWidth(this.model);
         // The highlight is drawn only while the grid has focus, so an unfocused grid shows no
         // selection.
         if(this.focused && index == this.model.selectedIndex) {
            Display2.graphics.setColor(ThemePainter.highlightTone);
            Display2.graphics.fillRoundRect(cellX, cellY, BoardListScreen.getItemWidth(this.model) - 1, BoardListScreen.getItemWidth(this.model) - 1, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
            Display2.graphics.setColor(ThemePainter.focusBorderColor);
            Display2.graphics.drawRoundRect(cellX, cellY, BoardListScreen.getItemWidth(this.model) - 1, BoardListScreen.getItemWidth(this.model) - 1, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
         }

         MessageInfo item = (MessageInfo)this.items.elementAt(index);
         // Mode 0 uses small icons and mode 1 uses large ones. Any other mode draws no icon but
         // still draws the text below.
         switch(this.model.layoutMode) {
         case 0:
            // With no icon table loaded, the shift is reversed and painting stops, so no later
            // cell is drawn either.
            if(Icons.smallIcons == null) {
               Display2.graphics.translate(this.scrollX, this.scrollY);
               return;
            }

            // The image is picked by the current board's image index, then by the item's amount.
            // Anchor 3 centres it on the cell centre.
            Display2.graphics.drawImage(Icons.smallIcons[BoardListScreen.currentBoard.imageIndex][item.amount], cellX + (BoardListScreen.getItemWidth(this.model) >> 1), cellY + (BoardListScreen.getItemWidth(this.model) >> 1), 3);
            break;
         case 1:
            if(Icons.largeIcons == null) {
               Display2.graphics.translate(this.scrollX, this.scrollY);
               return;
            }

            Display2.graphics.drawImage(Icons.largeIcons[BoardListScreen.currentBoard.imageIndex][item.amount], cellX + (BoardListScreen.getItemWidth(this.model) >> 1), cellY + (BoardListScreen.getItemWidth(this.model) >> 1), 3);
         }

         if(item.active && Icons.selectionOverlay != null) {
            // Anchor 0 places the overlay's top-left corner 2 pixels inside the cell.
            Display2.graphics.drawImage(Icons.selectionOverlay, cellX + 2, cellY + 2, 0);
         }

         // The type is drawn at the cell centre, raised by half a line height.
         Icons.textFont.drawString(Display2.graphics, (new StringBuffer()).append("").append(item.type).toString(), cellX + (BoardListScreen.getItemWidth(this.model) >> 1), cellY + (BoardListScreen.getItemWidth(this.model) >> 1) - (Icons.textFont.getHeight() >> 1), 17);
         // Items with a positive width also get a formatted label in the cell's lower-right
         // corner, inset by the theme margin.
         if(item.width > 0) {
            Font font = Icons.font;
            Graphics graphics = Display2.graphics;
            StringBuffer buffer = new StringBuffer();
            MessageInfo record = item;
            // the formatted label is cached on the record
            if(item.label == null) {
               // Once the label has been formatted, later paints reuse it.
               record.label = Random2.format((long)record.width);
            }

            font.drawString(graphics, buffer.append(record.label).append(GameStrings.getMessageText(202)).toString(), cellX + BoardListScreen.getItemWidth(this.model) - ThemePainter.margin, cellY + BoardListScreen.getItemWidth(this.model) - Icons.font.getHeight() - ThemePainter.margin, 24);
         }
      }

      Display2.graphics.translate(this.scrollX, this.scrollY);
   }

   public final boolean handleKey(int type, int keyCode) {
      // Only event type 0 is handled; other types return false without scrolling.
      if(type != 0) {
         return false;
      } else {
         boolean handled = false;
         // Down moves one full row. Past the end it wraps to the first item, not to the same
         // column: with 7 items in 3 columns, 5 goes to 8, which wraps to 0.
         if(keyCode == -2) {
            this.model.selectedIndex += this.columns;
            if(this.model.selectedIndex >= this.items.size()) {
               this.model.selectedIndex = 0;
            }

            handled = true;
         } else if(keyCode == -1) {
            // Up before the start wraps to the last item. With 7 items in 3 columns, 1 goes to -2,
            // which becomes 6.
            this.model.selectedIndex -= this.columns;
            if(this.model.selectedIndex < 0) {
               this.model.selectedIndex = this.items.size() - 1;
            }

            handled = true;
         } else if(keyCode == -4) {
            // Right and left move one item at a time, wrapping at both ends.
            ++this.model.selectedIndex;
            if(this.model.selectedIndex >= this.items.size()) {
               this.model.selectedIndex = 0;
            }

            handled = true;
         } else if(keyCode == -3) {
            this.model.selectedIndex--;
            if(this.model.selectedIndex < 0) {
               this.model.selectedIndex = this.items.size() - 1;
            }

            handled = true;
         }

         // Runs even when no key matched, so the selected cell is scrolled into view on every
         // type-0 event.
         int column = this.model.selectedIndex % this.columns;
         int row = this.model.selectedIndex / this.columns;
         this.scroll(column * BoardListScreen.getItemWidth(this.model) + (column + 1) * this.spacing, row * BoardListScreen.getItemWidth(this.model), BoardListScreen.getItemWidth(this.model), BoardListScreen.getItemWidth(this.model));
         return handled;
      }
   }

   public final boolean pointerPressed(int x, int y) {
      super.pointerPressed(x, y);

      for(int index = 0; index < this.itemCount; ++index) {
         int column = index % this.columns;
         int row = index / this.columns;
         int cellX = column * BoardListScreen.getItemWidth(this.model) + (column + 1) * this.spacing;
         int cellY = row * BoardListScreen.getItemWidth(this.model);
         // pointer position in scrolled content coordinates
         int localX = x - this.getX() - this.border + this.scrollX;
         int localY = y - this.getY() - this.border + this.scrollY;
         // The bounds are strict, so a press on a cell edge or in the spacing hits no cell. The
         // method then returns false, whatever the superclass did with the press.
         if(localX > cellX && localX < cellX + BoardListScreen.getItemWidth(this.model) && localY > cellY && localY < cellY + BoardListScreen.getItemWidth(this.model)) {
            this.model.selectedIndex = index;
            return true;
         }
      }

      return false;
   }
}
