package app.ui;

import java.util.Vector;

public final class ItemList extends ItemList2 implements Handler
{
    public Bar scrollBar;
    private Vector items;
    private int selectedIndex;
    public boolean selectionChanged = false;
    private TextRenderer font = Fonts.regular;
    private TextRenderer selectedFont = Fonts.regular;
    private int itemHeight = Math.max(this.font.getHeight(), this.selectedFont.getHeight()) + 2 * Painter.margin;
    
    public ItemList() {
        this.selectedIndex = 0;
        this.padX = 1;
        this.padY = 3;
        this.leftKey = new MenuItem2(0, BaseResources.getString(0), this);
        this.rightKey = new MenuItem2(2, BaseResources.getString(7), this);
        this.wrapAround = true;
        this.clickable = true;
    }
    
    public final void setItems(final Vector items, final int n) {
        this.selectedIndex = 0;
        this.armed = false;
        if (this.items != null && this.items != items) {
            this.selectionChanged = true;
        }
        this.items = items;
        final int size = items.size();
        this.itemHeight = Math.max(this.font.getHeight(), this.selectedFont.getHeight()) + 2 * Painter.margin;
        this.preferredSize.height = size * this.itemHeight;
        this.height = ((this.preferredSize.height + (this.padY + this.padX << 1) > Display2.maxHeight) ? Display2.maxHeight : (this.preferredSize.height + (this.padY + this.padX << 1)));
        int i = size;
        while (--i >= 0) {
            final int stringWidth = this.font.stringWidth(((MenuItem2)items.elementAt(i)).label);
            this.preferredSize.width = ((this.preferredSize.width > stringWidth) ? this.preferredSize.width : stringWidth);
        }
        if (this.preferredSize.width < Display2.halfWidth) {
            this.preferredSize.width = Display2.halfWidth;
        }
        this.width = this.preferredSize.width + 2 * (this.padX + this.padY);
        this.top = Display2.height - Painter.softKeyBarHeight - this.height - 1;
        this.anchorY = Display2.height - Painter.softKeyBarHeight;
        if (n == 0) {
            this.x = 1;
            this.y = 1;
        }
        else if (n == 1) {
            this.y = (this.x = Display2.width - this.width);
        }
        else {
            this.y = (this.x = Display2.halfWidth - (this.width >> 1));
        }
    }
    
    public final void paint() {
        Display2.graphics.translate(-this.scrollX, -this.scrollY);
        if (this.items != null && !this.items.isEmpty()) {
            for (int size = this.items.size(), i = 0; i < size; ++i) {
                if (this.selectedIndex == i) {
                    ImageUtil.fillGradientBox(Display2.graphics, this.armed ? Painter.colorOrangeDark : Painter.colorLine, this.armed ? Painter.colorOrange : Painter.colorBackground, 0, i * this.itemHeight, this.width - (this.padX + this.padY << 1) - 1, this.itemHeight - 1, false);
                }
                this.font.drawString(Display2.graphics, ((MenuItem2)this.items.elementAt(i)).label, Painter.margin, i * this.itemHeight + Painter.margin, 20);
                if (this.selectedIndex == i) {
                    Display2.graphics.setColor(Painter.colorFocus);
                    Display2.graphics.drawRect(0, i * this.itemHeight, this.width - (this.padX + this.padY << 1) - 1, this.itemHeight - 1);
                }
                if (((MenuItem2)this.items.elementAt(i)).icon != null) {
                    Display2.graphics.drawImage(((MenuItem2)this.items.elementAt(i)).icon, this.width - (this.padX + this.padY << 1) - 1, i * this.itemHeight + Painter.margin, 24);
                }
            }
        }
        Display2.graphics.translate(this.scrollX, this.scrollY);
    }
    
    public final boolean pointerPressed(final int n, final int n2) {
        final int itemAt = this.itemAt(n, n2);
        this.selectedIndex = ((itemAt >= 0) ? itemAt : this.selectedIndex);
        this.armed = (itemAt >= 0);
        return super.pointerPressed(n, n2);
    }
    
    public final boolean pointerReleased(final int n, final int n2) {
        if (super.pointerReleased(n, n2)) {
            this.armed = false;
            return true;
        }
        return false;
    }
    
    public final boolean pointerDragged(final int n, final int n2) {
        final int itemAt = this.itemAt(n, n2);
        if (this.selectedIndex == itemAt) {
            this.selectedIndex = itemAt;
            if (this.armed && !this.locked) {
                this.activateSelected();
                return true;
            }
            this.armed = false;
        }
        return super.pointerDragged(n, n2);
    }
    
    private int itemAt(final int n, final int n2) {
        if (this.items != null && !this.items.isEmpty()) {
            for (int size = this.items.size(), i = 0; i < size; ++i) {
                final int n3 = n - this.x - this.padX + this.scrollX;
                final int n4 = n2 - this.anchorY - this.padX + this.scrollY;
                if (n3 > 0 && n3 < this.width && n4 > i * this.itemHeight && n4 < i * this.itemHeight + this.itemHeight) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
    
    public final boolean keyPressed(final int n, final int n2) {
        if (n2 != -3 && n2 != -4) {
            if (n2 == -5) {
                if (n == 1) {
                    this.activateSelected();
                    this.armed = false;
                }
                else {
                    this.armed = true;
                }
                return true;
            }
            boolean b = false;
            if (n2 == -2 && n == 0) {
                if (this.items != null && !this.items.isEmpty()) {
                    if (this.selectedIndex < this.items.size() - 1) {
                        ++this.selectedIndex;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                    b = true;
                }
            }
            else if (n2 == -1 && n == 0 && this.items != null && !this.items.isEmpty()) {
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                }
                else {
                    this.selectedIndex = this.items.size() - 1;
                }
                b = true;
            }
            if (b) {
                this.scrollIntoView(0, this.selectedIndex * this.itemHeight, this.width - (this.padY + this.padX << 1), this.itemHeight);
            }
            return b;
        }
        return true;
    }
    
    protected final void paintBorder() {
        super.paintBorder();
        Painter.drawInputFrame(this);
    }
    
    public final void paintBackground() {
        Painter.drawInputFill(this);
    }
    
    private void activateSelected() {
        if (this.items != null && this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            ((MenuItem2)this.items.elementAt(this.selectedIndex)).fire(new MenuItem2[] { (MenuItem2)this.items.elementAt(this.selectedIndex) });
            if (!this.selectionChanged) {
                ((Screen)Display2.currentScreen()).back();
            }
            else {
                this.selectionChanged = false;
            }
        }
    }
    
    public final void handle(final Object o) {
        final MenuItem2 menuItem2 = (MenuItem2)((Object[])o)[0];
        switch (menuItem2.id) {
            case 0: {
                ((Screen)Display2.currentScreen()).back();
                break;
            }
            case 2: {
                this.activateSelected();
                break;
            }
        }
    }
}
