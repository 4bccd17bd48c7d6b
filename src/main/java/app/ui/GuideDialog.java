/*
 * Shows a modal guide of several pages as a dialog anchored to the bottom of the screen, above the
 * title bar, with an optional image beside the text. The constructor and showPage share one layout
 * recipe: wrap the page text to the free width, size the dialog to the wrapped lines with a floor
 * of 60 pixels, place it, and compute textY so the text block is vertically centred. paintContent
 * then only draws from lines and textY. perform switches on the id of the chosen Command2, moving
 * pageIndex and swapping the left and right commands before laying out the new page.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GuideDialog extends Alert2 implements Callback {
    private int pageIndex;
    private Command2 nextCommand;
    private Command2 backCommand;
    private Command2 finishCommand;
    private String[] lines;
    private String currentText;
    private String imagePath;
    private int textY;
    private String[] pages;
    public int guideId;

    /**
     * pages must hold at least one entry, since the first page is read directly. Commands with ids
     * 1 and 2 are the ones perform's page-turning cases match; the finish command carries an empty
     * label.
     */
    public GuideDialog(int guideId, String imagePath, String[] pages, int extra) {
        this.pageIndex = 0;

        this.guideId = guideId;
        String nextLabel = StakeWatcher.getLabel(664);
        this.nextCommand = new Command2(1, nextLabel, this);
        String backLabel = StakeWatcher.getLabel(364);
        this.backCommand = new Command2(2, backLabel, this);
        this.finishCommand = new Command2(3, "", this);
        this.imagePath = imagePath;
        this.pages = pages;
        this.currentText = this.pages[0];
        this.border = ThemePainter.margin;
        this.command = Dialogs.cancelItem;
        this.rightCommand = this.nextCommand;
        this.modal = true;
        this.padding = 3;
        this.width = Display2.width - (ThemePainter.margin << 1);
        this.contentSize.x = this.width - (this.border << 1);
        Image image = Resources.loadImage(this.imagePath, (byte) 1);
        // The free text width is the dialog width less four times margin plus padding, less the
        // image width when an image loads; for example, width 220, margin 4 and padding 3 leave
        // 192 pixels without an image.
        this.lines = Fonts.regular.wrapText(this.currentText, this.width - ((ThemePainter.margin + this.padding) << 2)
                - (this.imagePath != null && image != null ? image.getWidth() : 0));
        // The shift binds after the addition, so this is 2*(border+padding) plus one font height
        // per line; with border 4, padding 3, font height 12 and 3 lines that is 14 + 36 = 50,
        // raised to 60 below.
        this.height = (this.border + this.padding << 1) + (Fonts.regular.getHeight() * this.lines.length);
        if (this.height < 60) {
            this.height = 60;
        }
        // Anchors the dialog so its bottom edge sits border plus title-bar height above the bottom
        // of the screen.
        setBounds(ThemePainter.margin, Display2.height - this.height - this.border - ThemePainter.titleBarHeight, this.width, this.height);
        // Centres the text block: with height 60, three 12-pixel lines, border 4 and padding 3,
        // textY = 30 - 18 - 4 - 3 = 5.
        this.textY = (this.height >> 1) - ((this.lines.length * Fonts.regular.getHeight()) / 2) - this.border - this.padding;
    }

    public final void paintContent() {
        super.paintContent();
        // The image is fetched on every paint; when present it is centred in its own column and
        // the text starts to its right at margin plus image width, otherwise the text is indented
        // by twice border plus padding.
        Image image = Resources.loadImage(this.imagePath, (byte) 1);
        if (this.imagePath != null && image != null) {
            Display2.graphics.drawImage(image, image.getWidth() >> 1, (this.height - this.border - this.padding) >> 1, Graphics.VCENTER | Graphics.HCENTER);
            int y = this.textY;
            for (int i = 0; i < this.lines.length; i++) {
                Fonts.regular.drawString(Display2.graphics, this.lines[i], ThemePainter.margin + image.getWidth(), y, Graphics.TOP | Graphics.LEFT);
                y += Fonts.regular.getHeight();
            }
        } else {
            int y = this.textY;
            for (int i = 0; i < this.lines.length; i++) {
                Fonts.regular.drawString(Display2.graphics, this.lines[i], (this.border + this.padding) << 1, y, Graphics.TOP | Graphics.LEFT);
                y += Fonts.regular.getHeight();
            }
        }
    }

    /**
     * Repeats the constructor's layout for a new page and also keeps the height at least the image
     * height plus border and padding on both sides, so a tall image is not cut off beside short
     * text.
     */
    private void showPage(String pageText) {
        this.currentText = pageText;
        Image image = this.imagePath != null ? Resources.loadImage(this.imagePath, (byte) 1) : null;
        this.lines = Fonts.regular.wrapText(this.currentText,
                this.width - ((ThemePainter.margin + this.padding) << 2)
                        - (image != null ? image.getWidth() : 0));
        this.height = (this.border + this.padding << 1)
                + (Fonts.regular.getHeight() * this.lines.length);
        if (this.height < (image != null ? image.getHeight() : 0)
                + 2 * (this.border + this.padding)) {
            this.height = (image != null ? image.getHeight() : 0)
                    + 2 * (this.border + this.padding);
        }
        if (this.height < 60) {
            this.height = 60;
        }
        setBounds(ThemePainter.margin, Display2.height - this.height - this.border
                - ThemePainter.titleBarHeight, this.width, this.height);
        this.textY = (this.height >> 1) - ((this.lines.length * Fonts.regular.getHeight()) / 2)
                - this.border - this.padding;
    }

    /**
     * payload must be an array whose first element is the Command2 that was chosen.
     */
    public final void perform(Object payload) {
        Command2 command = (Command2) ((Object[]) payload)[0];
        switch (command.id) {
            case 0:
                close();
                // Marks the guide as seen and stores that state through SlotAllocator under the
                // key "guide".
                Dialogs.guideState = 1;
                SlotAllocator.writeInt("guide", Dialogs.guideState);
                break;
            case 1:
                if (this.pageIndex < this.pages.length - 1) {
                    this.pageIndex = this.pageIndex + 1;
                    this.leftCommand = this.backCommand;
                    // On reaching the last page the right command becomes the finish command, so
                    // next cannot step past the end.
                    if (this.pageIndex == this.pages.length - 1) {
                        this.rightCommand = this.finishCommand;
                    }
                    showPage(this.pages[this.pageIndex]);
                }
                break;
            case 2:
                if (this.pageIndex > 0) {
                    this.pageIndex = this.pageIndex - 1;
                    this.rightCommand = this.nextCommand;
                    if (this.pageIndex == 0) {
                        // Back on the first page the left command becomes the finish command in
                        // place of back.
                        this.leftCommand = this.finishCommand;
                    }
                    if (this.pageIndex > 0 && this.pageIndex < this.pages.length) {
                        this.rightCommand = this.nextCommand;
                    }
                    showPage(this.pages[this.pageIndex]);
                }
                break;
        }
    }
}
