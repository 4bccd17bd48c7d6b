package app.ui;

import javax.microedition.lcdui.Image;

public class OptionItem extends TextLabel implements Callback {
        public int kind = 0;
        public boolean checked = false;
        public int slotIndex;
        public int borderColor = 0xffffff;
        public int fillColor = 0xffffff;
        public int textColor = 0xffffff;
        private int startOffset = -1;
        private int endOffset = -1;

        public OptionItem() {
                this(0);
        }

        public OptionItem(int optionType) {
                this("");
                kind = optionType;
                if (optionType == 1 || optionType == 2) {
                        command = new Command2(0, Labels.getText(7), this);
                }
        }

        public OptionItem(Image bgImage) {
                this(0);
                setImage(bgImage);
        }

        public OptionItem(String itemText, Font itemFont) {
                super(itemText, itemFont);
                selectable = true;
        }

        public OptionItem(String itemText) {
                super(itemText);
                selectable = true;
        }

        private OptionItem(Command2 itemCommand, Font commandFont) {
                this(itemCommand == null ? "" : itemCommand.label, commandFont);
                command = itemCommand;
        }

        public OptionItem(Command2 itemCommand) {
                this(itemCommand, Fonts.font);
        }

        public void paintBackground() {
                ThemePainter.drawButtonBackground(this);
        }

        public void paintContent() {
                super.paintContent();
                ThemePainter.drawIcon(this);
        }

        protected final void paintBorder() {
                ThemePainter.drawButtonBorder(this);
        }

        public final void setOffsets(int startIndex, int endIndex) {
                startOffset = startIndex;
                endOffset = endIndex;
        }

        public void onShow() {
                super.onShow();
                if (animMode == 1 && startOffset >= 0) {
                        iconFrame = startOffset;
                }

                if (animMode == 4 && startOffset >= 0) {
                        iconFrame = startOffset;
                        animated = true;
                }

                if ((kind == 1 || kind == 2) && image != null) {
                        iconFrame = 1;
                        iconActive = 1;
                }

                if (animMode == 2 || animMode == 3) {
                        animated = true;
                }
        }

        public final void onHide() {
                super.onHide();
                if ((kind == 1 || kind == 2) && image != null) {
                        iconFrame = 0;
                        iconActive = 0;
                }

                if (animMode == 1 && endOffset >= 0) {
                        iconFrame = endOffset;
                }

                if (animMode == 4 && endOffset >= 0) {
                        iconFrame = endOffset;
                        animated = false;
                }

                if (animMode == 2 || animMode == 3) {
                        animated = false;
                        iconFrame = endOffset == -1 ? 0 : endOffset;
                }
        }

        public final void perform(Object commandObj) {
                if (kind == 1) {
                        checked = !checked;
                }

                if (kind == 2 && !checked) {
                        ((ItemSelector) listener).setSelected(this);
                }
        }
    }
