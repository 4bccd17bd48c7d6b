/*
 * Builds a tabbed view: a scrollable row of tab labels on top and, below it, a container holding
 * one content panel per tab. addItemWithFont makes a label sized to its text and passes it with
 * its panel to addRow, which appends both at the same index and hides the panel; layoutRows then
 * repositions the labels. Because labels and panels share indexes, getItem and selectItem use the
 * same number. Keys go to the focused child first, and two vertical game codes otherwise move
 * focus between the tab row and the content.
 */
package app.ui;

// 带标签页列表
public class ItemListPanel extends Container {

	public Callback changeListener;
	/** 标签行 */
	public ItemSelector itemBox;
	/** 内容面板 */
	public Container contentArea;

	public ItemListPanel(int x, int y, int width, int height) {
		this(x, y, width, height, ThemePainter.rightSlotWidth);
	}

	public ItemListPanel(int x, int y, int width, int height, int slotHeight) {
		super(x, y, width, height);
		this.scrollable = false;
		this.wrapAround = false;

        itemBox = new ItemSelector(0, 0, width, slotHeight);
		// The content starts two pixels below the tab row, leaving the gap where paintBackground
		// draws its line.
		contentArea = new Container(0, slotHeight + 2, width, height - slotHeight - 2);
		itemBox.focusable = contentArea.focusable = true;

		this.add(itemBox);
		this.add(contentArea);
		itemBox.listener = new ScrollListener(this);
		itemBox.scrollable = true;
	}

    public ItemListPanel() {
        this(0, 0, Display2.width, Display2.height);
    }

	// 内容添加
	public final void addItem(String text, Panel contentPanel) {
		addItemWithFont(text, contentPanel, Fonts.regular);
	}

	/**
	 * 自定义字体添加选项（标签页头）
	 * 
	 * @param text
	 *            标签文本
	 * @param contentPanel
	 *            选项内容面板。置null时不添加。
	 * @param font
	 *            选项标签的字体
	 */
	public final void addItemWithFont(String text, Panel contentPanel, Font font) {
		int l = 0;
		if (this.itemBox.size() > 0) {
			Item2 tab = (Item2) itemBox.children[itemBox.children.length - 1];
			l = tab.x + tab.width;
		}

		Item2 tab = new Item2(text);
		tab.font = font;
		// The new label starts at the right edge of the last one. Its width is the wider of the
		// normal and selected font widths, so the text fits either way, plus padding on both
		// sides.
		tab.setBounds(l, 0, Math.max(tab.font.stringWidth(text), tab.selectedFont.stringWidth(text)) + (tab.padding << 1), itemBox.height);
		addRow(tab, contentPanel, 0);

		layoutRows();
	}

	// 获取内容面板
	public final Panel getItem(int itemIndex) {
		checkIndex(itemIndex);
		return contentArea.get(itemIndex);
	}

	private void checkIndex(int index) {
		if (index < 0 || index > contentArea.size()) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
	}

	// 添加标签页及其内容面板
	public final void addRow(OptionItem tabPanel, Panel contentPanel, int flags) {
		checkIndex(0);

		if (contentPanel == null) {
			return;
		}			

		itemBox.add(tabPanel);
		// Each panel fills the content area inside its padding and is hidden here. contentSize.x
		// grows by the label width so the tab row can scroll past its visible width.
		contentPanel.setBounds(0, 0, contentArea.width - (contentArea.padding << 1), contentArea.height
				- (contentArea.padding << 1));
		contentPanel.focusable = true;
		contentArea.add(contentPanel);
		itemBox.columns = itemBox.size() + 1;
		itemBox.contentSize.x += tabPanel.width;
		contentPanel.visible = false;
		tabPanel.listener = new ItemClickListener(this, tabPanel);
	}

	// 设置选项边框以及背景颜色
	public final void setItemColor(int borderColor, int bgColor, int focusColor) {
		for (int iter = 0; iter < itemBox.size(); iter++) {
			Item2 tab = (Item2) itemBox.children[iter];
			tab.borderColor = borderColor;
			tab.fillColor = bgColor;
		}
	}

	// 选中第一个标签
	public final void resetScroll(int def) {
		checkIndex(0);
		itemBox.selectIndex(0);
	}

	// 选中指定标签
	public final void selectItem(int itemIndex) {
		checkIndex(itemIndex);
		itemBox.get(itemIndex).focus();
	}

	public void paintBackground() {
		Display2.graphics.setColor(6990585);
		Display2.graphics.drawRect(0, this.itemBox.height, this.contentArea.width - 1, 1);
	}

	public final void onShow() {
		super.onShow();
		this.itemBox.focus();
	}
	/** Up and down move between the tab row and the shown tab's content (getSelectedIndex here gives the tab). */
	public boolean handleKey(int code, int game) {
		Panel child = getFocused(false);
		if (child != null && child != this && child.handleKey(code, game)) {
			return true;
		}
		if (code == 0 && (game == -2 || game == -1)) {
			// The call gets 0 when the tab row holds focus and 1 otherwise.
			return moveFocus(game == -2, child == itemBox ? 0 : 1, 1);
		}
		return false;
	}

	public final int getSelectedIndex() {
		if (itemBox != null) {
			return itemBox.selectedIndex;
		} else {
			return -1;
		}
	}
	public final void layoutRows() {
		int offset;
		Panel tabPanel;
		// 按各自宽度排列
		if (itemBox.autoSize) {
			offset = 0;
			// Labels keep their own widths and are laid end to end, with targetX set alongside x.
			// For example, widths 40 and 60 land at x 0 and 40.
			for (int iter = 0; iter < itemBox.children.length; iter++) {
				tabPanel = itemBox.children[iter];
				tabPanel.x = offset;
				tabPanel.targetX = offset;
				offset += tabPanel.width;
			}
		} else {
			// 平分宽度
			offset = 0;
			for (int iter = 0; iter < itemBox.children.length; iter++) {
				tabPanel = itemBox.children[iter];
				// The width is split equally with integer division. For example, width 240, border
				// 1, padding 4 and three tabs give (240 - 10) / 3 = 76, placing the tabs at 0, 76
				// and 152.
				tabPanel.width = (itemBox.width - 2 * (border + padding))/ itemBox.children.length;
				tabPanel.x = offset;
				tabPanel.targetX = offset;
				offset = offset + tabPanel.width;
			}
		}
	}
}
