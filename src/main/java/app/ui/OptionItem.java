/*
 * Focusable text label that can act as a plain button, a checkbox (kind 1) or a radio option (kind
 * 2). Kinds 1 and 2 get a Command2 whose callback is the item itself, so activation reaches
 * perform. onShow and onHide swap icon frames and animation to mark focus, and ThemePainter draws
 * the background, border and icon.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public class OptionItem extends TextLabel implements Callback {
        /**
         * 0 means a plain item; 1 toggles checked on each perform; 2 is selected through the
         * parent ItemSelector.
         */
        public int kind = 0;
        public boolean checked = false;
        public int slotIndex;
        public int borderColor = 0xffffff;
        public int fillColor = 0xffffff;
        public int textColor = 0xffffff;
        /**
         * First icon frame used on show and last used on hide; -1 means unset, so the frame is
         * left alone in modes 1 and 4.
         */
        private int startOffset = -1;
        private int endOffset = -1;
        private int iconActive;

        public OptionItem() {
                this(0);
        }

        public OptionItem(int optionType) {
                this("");
                kind = optionType;
                if (optionType == 1 || optionType == 2) {
                        // Passing this as the callback makes triggering the command call perform
                        // below.
                        command = new Command2(0, Labels.get(7), this);
                }
        }

        public OptionItem(Image bgImage) {
                this(0);
                setImage(bgImage);
        }

        public OptionItem(String itemText, Font itemFont) {
                super(itemText, itemFont);
                focusable = true;
        }

        public OptionItem(String itemText) {
                super(itemText);
                focusable = true;
        }

        private OptionItem(Command2 itemCommand, Font commandFont) {
                // A null command gives an empty caption, but the null is still stored as the
                // command.
                this(itemCommand == null ? "" : itemCommand.label, commandFont);
                command = itemCommand;
        }

        public OptionItem(Command2 itemCommand) {
                this(itemCommand, Fonts.regular);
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

        public final void setFrames(int startIndex, int endIndex) {
                startOffset = startIndex;
                endOffset = endIndex;
        }

        public void onShow() {
                super.onShow();
                if (iconAnimMode == 1 && startOffset >= 0) {
                        iconFrame = startOffset;
                }

                if (iconAnimMode == 4 && startOffset >= 0) {
                        iconFrame = startOffset;
                        animated = true;
                }

                // Checkbox and radio items with an icon show frame 1 while focused and go back to
                // frame 0 in onHide.
                if ((kind == 1 || kind == 2) && icon != null) {
                        iconFrame = 1;
                        iconActive = 1;
                }

                // Modes 2 and 3 loop the animation only while shown; onHide stops it and resets to
                // endOffset, or to 0 if unset.
                if (iconAnimMode == 2 || iconAnimMode == 3) {
                        animated = true;
                }
        }

        public final void onHide() {
                super.onHide();
                if ((kind == 1 || kind == 2) && icon != null) {
                        iconFrame = 0;
                        iconActive = 0;
                }

                if (iconAnimMode == 1 && endOffset >= 0) {
                        iconFrame = endOffset;
                }

                if (iconAnimMode == 4 && endOffset >= 0) {
                        iconFrame = endOffset;
                        animated = false;
                }

                if (iconAnimMode == 2 || iconAnimMode == 3) {
                        animated = false;
                        iconFrame = endOffset == -1 ? 0 : endOffset;
                }
        }

        public final void perform(Object commandObj) {
                if (kind == 1) {
                        checked = !checked;
                }

                // A radio item that is already checked ignores activation; otherwise the parent,
                // which must be an ItemSelector, updates the selection.
                if (kind == 2 && !checked) {
                        ((ItemSelector) parent).setSelected(this);
                }
        }
    }
