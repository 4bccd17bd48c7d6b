/*
 * A modal dialog that steps through an array of text pages, optionally with an image beside the
 * text, positioned above the bottom title area. The constructor and setPage each wrap the current
 * page, size the dialog from its line count with a minimum of 60, place it, and compute contentY
 * so the text is vertically centred. paintContent draws the wrapped lines from contentY. handle
 * moves forward and back through pages by menu item id, swapping the bound menu items at the first
 * and last pages, and id 0 closes the dialog and stores the guide state.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GuidePage extends Dialog2 implements Handler {
    private String[] pages;
    /**
     * Index into pages of the page shown; handle keeps it within 0 to pages.length - 1.
     */
    private int        showing;
    private String        image;
    public  int           guideType;
    private String        content;
    private MenuItem2       commandOk;
    private MenuItem2       commandNext;
    private MenuItem2       commandDone;
    private String[]      wrappedContent;
    private int           contentY;

    /**
     * pages must hold at least one element, since pages[0] is read directly.
     */
    public GuidePage(int type, String image, String[] pages, int w) {
        this.showing = 0;
        this.guideType = type;
        String label = AmountFieldListener.getLabel(664);
        this.commandOk = new MenuItem2(1, label, this);
        this.commandNext = new MenuItem2(2, AmountFieldListener.getLabel(364), this);
        this.commandDone = new MenuItem2(3, "", this);
        this.image = image;
        this.pages = pages;
        this.content = this.pages[0];
        this.mode = Painter.margin;
        super.commandLeft = Dialog.commandClose;
        super.commandBack = commandOk;
        super.modal = true;
        super.inset = 3;
        super.width = Display2.width - (Painter.margin << 1);
        super.contentSize.width = super.width - 2 * super.mode;
        this.wrappedContent = Fonts.primary.wrap(this.content,
                super.width - ((Painter.margin + super.inset) << 2));
        super.height = Fonts.primary.getHeight() * this.wrappedContent.length
                + ((super.mode + super.inset) << 1);
        if (super.height < 60) {
            super.height = 60;
        }
        super.setBounds(Painter.margin, Display2.height - super.height - super.mode - Painter.titleHeight,
                super.width, super.height);
        // Centres the text block: height 60, two 12-pixel lines, mode 2 and inset 3 give 30 - 12 -
        // 2 - 3 = 13.
        this.contentY = (super.height >> 1)
                - this.wrappedContent.length * Fonts.primary.getHeight() / 2 - super.mode - super.inset;
        // Re-runs the layout, this time narrowing the text by the image width.
        setPage(this.content);
    }

    public final void paintContent() {
        super.paintContent();
        Image img = Assets.getImage(image, (byte) 1);

        // Without an image, the text starts at twice mode plus inset; otherwise the image is
        // centred in a left column and the text begins at margin plus image width.
        if (image == null || img == null) {
            int y = contentY;
            for (int i = 0; i < wrappedContent.length; i++) {
                Fonts.primary.drawString(Display2.graphics, wrappedContent[i],
                        (super.mode + super.inset) << 1, y, Graphics.LEFT
                                | Graphics.TOP);
                y += Fonts.primary.getHeight();
            }
        } else {
            Display2.graphics.drawImage(img, img.getWidth() >> 1,
                    (height - mode - inset) >> 1, Graphics.HCENTER | Graphics.VCENTER);
            int y = contentY;
            for (int i = 0; i < wrappedContent.length; i++) {
                Fonts.primary.drawString(Display2.graphics, wrappedContent[i],
                		Painter.margin + img.getWidth(), y,
                        Graphics.LEFT | Graphics.TOP);
                y += Fonts.primary.getHeight();
            }
        }
    }

    private void setPage(String c) {
        content = c;
        Image img = image != null ? Assets.getImage(image, (byte) 1) : null;
            wrappedContent = Fonts.primary.wrap(content,
                    width - ((Painter.margin + inset) << 2) - (img != null ? img.getWidth() : 0));
            height = Fonts.primary.getHeight() * wrappedContent.length
                    + ((mode + inset) << 1);
            // Keeps the dialog at least as tall as the image plus the insets on both sides.
            if (height < (img != null ? img.getHeight() : 0) + 2 * (mode + inset)) {
                height = (img != null ? img.getHeight() : 0) + 2 * (mode + inset);
            }
            if (height < 60) {
                height = 60;
            }
            // Bottom-aligns the dialog above the title area, so a taller page moves its top edge
            // upward.
            setBounds(Painter.margin, Display2.height - height - mode
                    - Painter.titleHeight, width, height);
            contentY = (height >> 1)
                    - (wrappedContent.length * Fonts.primary.getHeight() / 2) - mode - inset;
    }

    public final void handle(Object o) {
        // Expects an Object[] whose first element is the selected MenuItem2.
        MenuItem2 cmd = (MenuItem2) ((Object[]) o)[0];
        switch (cmd.id) {
        case 0:
        	close();
        	Dialog.guideState = 1;
            // Persists the guide state under the key "guide".
            RecordStorage.writeInt("guide",Dialog.guideState);
            break;
        case 1:
            // Advances only when a later page exists; on the last page, commandDone takes the back
            // slot.
            if (showing < pages.length - 1) {
                showing++;
                commandRight = commandNext;
                if (showing == pages.length - 1) {
                    commandBack = commandDone;
                }
                setPage(pages[showing]);
            }
            return;

        case 2:
        	// Steps back one page; reaching page 0 binds commandDone to the right slot.
        	if (showing > 0) {
	           showing--;
	           commandBack = commandOk;
	           if (showing == 0)   commandRight = commandDone;
	           if (showing > 0 && showing < pages.length) {
	               commandBack = commandOk;
	           }
	           setPage(pages[showing]);
        	}
            return;
            
        default:
            break;
        }
    }
}
