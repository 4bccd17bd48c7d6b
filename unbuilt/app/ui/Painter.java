/*
 * Holds the UI's shared colours and metrics in static fields and draws the common widgets from
 * them onto Display2.graphics. The static initializer fills in the defaults through cinitclone.
 * setTheme then overwrites five colours and sets theme, which several routines branch on, while
 * clears sets everything to zero. drawTitle and drawSoftKeys reset the translation and draw in
 * screen coordinates. The widget routines draw from (0,0) with the widget's own width and height,
 * so callers translate to the widget first.
 */
package app.ui;

// 绘制器类，用于设置颜色、常量等
public final class Painter {

	/**
	 * Colour defaults come from cinitclone; only colorFocus, colorBlack, colorTextMuted,
	 * colorWhite and colorShadow change with setTheme.
	 */
	public static int colorBackground;
	public static int colorLine;
	public static int colorBorder;
	public static int colorFocus;
	public static int colorShadow;
	public static int colorHighlight;
	public static int colorDisabled;
	public static int colorError;
	public static int colorWarning;
	public static int colorDim;
	public static int colorDark;
	private static int colorAccentA;
	private static int colorAccentB;
	public static int colorBlack;
	public static int colorTextMuted;
	public static int colorWhite;
	public static int colorOrange;
	public static int colorOrangeDark;

	/**
	 * Pixel metrics, also set by cinitclone; margin and softKeyBarHeight place the soft-key
	 * labels, and cornerRadius shapes the focus outlines.
	 */
	public static int itemHeight;
	public static int titleHeight;
	public static int softKeyHeight;
	public static int softKeyBarHeight;
	public static int paddingSmall;
	public static int margin;
	public static int cornerRadius;
	public static int paddingLarge;

	public static byte theme;                  // 主题标识

	static {
		Static.regClass(24);
		// Runs once at class load, so every field holds its default before any draw routine is
		// called.
		cinitclone();
	}

	/**
	 * Only themes 0 and 1 set colours; any other id still sets theme but leaves the colours
	 * unchanged, and routines that test theme == 0 treat it like the second theme.
	 */
	public static void setTheme(byte themeId) {
		theme = themeId;
		// 根据主题ID切换颜色方案
		switch (themeId) {
			case 0:
				colorFocus = 0xFFFFFF;
				colorBlack = 0x000000;
				colorTextMuted = 0x52130D;
				colorWhite = 0xFFFFFF;
				colorShadow = 0x444444;
				break;
			case 1:
				colorFocus = 0x11B3FF;
				colorBlack = 0xFFFFFF;
				colorTextMuted = 0x88A4BB;
				colorWhite = 0x000000;
				colorShadow = 0x222830;
				break;
		}
	}

	// 绘制标题栏
	public static void drawTitle(String text) {
		// 重置画布平移到 (0,0)
		Display2.graphics.translate(
				-Display2.graphics.getTranslateX(),
				-Display2.graphics.getTranslateY());
		// 设置裁剪区域为标题栏矩形
		Display2.graphics.setClip(0, 0, Display2.width, titleHeight);
		// 绘制标题背景
		Gradient.fill(
				Display2.graphics,
				colorAccentA, colorAccentB,
				0, 0,
				Display2.width, titleHeight,
				false);

		// 绘制底部分隔线
		Display2.graphics.setColor(colorBorder);
		// The separator takes the last row inside the clip, y 19 for a 20-pixel title; the text is
		// then placed at (titleHeight - font height) >> 1, for example (20 - 14) >> 1 = 3.
		Display2.graphics.drawLine(0, titleHeight - 1, Display2.width, titleHeight - 1);

		// 绘制标题文本，居中对齐
		Fonts.primary.drawString(
				Display2.graphics,
				text,
				Display2.centerX, // 水平方向居中基准点
				titleHeight - Fonts.primary.getHeight() >> 1, // 垂直居中计算
				17); // 对齐方式为居中和顶部
	}

	// 绘制底部软键栏及软键标签
	public static void drawSoftKeys(Screen screen) {
		// 重置画布平移
		Display2.graphics.translate(
				-Display2.graphics.getTranslateX(),
				-Display2.graphics.getTranslateY());
		// 设置裁剪区域为整个屏幕
		Display2.graphics.setClip(0, 0, Display2.width, Display2.height);

		// 如果存在软键栏背景图且屏幕未隐藏软键栏，则绘制背景图
		if (Screen.softBarImage != null && !screen.hideSoftBar) {
			// The image's top sits one pixel below the bar's top edge, for example y 301 on a
			// 320-pixel screen with a 20-pixel bar.
			Display2.graphics.drawImage(
					Screen.softBarImage,
					0, Display2.height - softKeyBarHeight + 1,
					20);
		}

		MenuItem2 softLeft, softCenter, softRight;
		// 屏幕有覆盖层时使用覆盖层的中、右软键，不绘制左软键
		if (screen.overlay != null) {
			drawKeyLabels(
					screen.softKeyFont,
					null,
					screen.overlay.centerCommand,
					screen.overlay.rightCommand);
		}
		// 否则尝试获取全局弹出层（Screen.popup）的软键映射
		else if (Screen.popup != null) {
			// A bar from the popup's panel supplies all three keys; without one, the popup's own
			// commands are shown.
			Bar bar = Screen.popup.findPanel(true);
			if (bar == null) {
				drawKeyLabels(
						screen.softKeyFont,
						Screen.popup.leftCommand,
						Screen.popup.centerCommand,
						Screen.popup.rightCommand);
			} else {
				drawKeyLabels(
						screen.softKeyFont,
						bar.getLeftCommand(),
						bar.getCenterCommand(),
						bar.getRightCommand());
			}
		}
		// 再尝试获取当前屏幕的面板（screen.currentPanel()）
		else if (screen.currentPanel() != null) {
			// overlay is already null here, so each slot that the bar leaves null falls back to
			// the screen's own command.
			Bar bar = screen.resolvePanel(true);
			softLeft = bar.getLeftCommand();
			softCenter = bar.getCenterCommand();
			softRight = bar.getRightCommand();
			drawKeyLabels(
					screen.softKeyFont,
					(screen.overlay == null && softLeft == null) ? screen.leftCommand : softLeft,
					(screen.overlay == null && softCenter == null) ? screen.centerCommand : softCenter,
					(screen.overlay == null && softRight == null) ? screen.rightCommand : softRight);
		}
		// 默认使用屏幕自身的软键标签
		else {
			drawKeyLabels(
					screen.softKeyFont,
					screen.leftCommand,
					screen.centerCommand,
					screen.rightCommand);
		}
	}

	// 绘制左、中、右软键标签
	private static void drawKeyLabels(TextRenderer font, MenuItem2 softLeft, MenuItem2 softCenter, MenuItem2 softRight) {
		// 绘制左软键
		if (softLeft != null) {
			// Text y centres Fonts.primary in the bar: a 320-pixel screen, a 20-pixel bar and a
			// 14-pixel font give 3 + 300 = 303. Icons sit at 300 plus half the margin, 301 with
			// margin 3. The passed font draws the label, but Fonts.primary sets its height.
			if (softLeft.icon != null) {
				// 图标类型
				Display2.graphics.drawImage(
						softLeft.icon,
						margin, Display2.height - softKeyBarHeight + (margin >> 1),
						6);
			} else {
				// 文字类型
				font.drawString(
						Display2.graphics,
						softLeft.label,
						margin,
						(softKeyBarHeight - Fonts.primary.getHeight() >> 1)
								+ Display2.height - softKeyBarHeight,
						20);
			}
		}
		// 绘制中央软键
		if (softCenter != null) {
			if (softCenter.icon != null) {
				Display2.graphics.drawImage(
						softCenter.icon,
						Display2.centerX, Display2.height - softKeyBarHeight + (margin >> 1),
						3);
			} else {
				font.drawString(
						Display2.graphics,
						softCenter.label,
						Display2.centerX,
						(softKeyBarHeight - Fonts.primary.getHeight() >> 1)
								+ Display2.height - softKeyBarHeight,
						17);
			}
		}
		// 绘制右软键
		if (softRight != null) {
			// The right key's x is the screen width minus the margin, and anchor 24 right-aligns
			// it there.
			if (softRight.icon != null) {
				Display2.graphics.drawImage(
						softRight.icon,
						Display2.width - margin, Display2.height - softKeyBarHeight + (margin >> 1),
						24);
			} else {
				font.drawString(
						Display2.graphics,
						softRight.label,
						Display2.width - margin,
						(softKeyBarHeight - Fonts.primary.getHeight() >> 1)
								+ Display2.height - softKeyBarHeight,
						24);
			}
		}
	}

	// 绘制边框框架（圆角矩形）
	public static void drawFrame(int posX, int posY, int totalWidth, int totalHeight) {
		// 平移画布
		Display2.graphics.translate(posX, posY);
		// 绘制外框深色边
		Display2.graphics.setColor(0x2E4B59);
		// Two rings, a dark outer one and a white inner one inset by one pixel, drawn before the
		// corner patches cover the four corners.
		Display2.graphics.drawRoundRect(0, 0, totalWidth - 1, totalHeight - 1, 12, 12);
		// 绘制外框浅色边
		Display2.graphics.setColor(0xFFFFFF);
		Display2.graphics.drawRoundRect(1, 1, totalWidth - 3, totalHeight - 3, 9, 9);

		// 绘制四个圆角区域（使用圆角图像的不同部分）
		Display2.graphics.drawRegion(Fonts.cornerImage, 0, 0, 5, 5, 0, 0, 0, 0);
		// Fonts.cornerImage is split into four 5x5 quadrants, and each is drawn into the matching
		// corner of the frame.
		Display2.graphics.drawRegion(Fonts.cornerImage, 5, 0, 5, 5, 0, totalWidth - 5, 0, 0);
		Display2.graphics.drawRegion(Fonts.cornerImage, 0, 5, 5, 5, 0, 0, totalHeight - 5, 0);
		Display2.graphics.drawRegion(Fonts.cornerImage, 5, 5, 5, 5, 0, totalWidth - 5, totalHeight - 5, 0);

		// 恢复平移
		Display2.graphics.translate(-posX, -posY);
	}

	// 绘制面板背景
	public static void drawPanel(Dialog2 dialog) {
		// Theme 0 fills inside a 3-pixel inset with colorBackground; any other theme fills inside
		// 2 pixels with a fixed colour.
		if (theme == 0) {
			// 主题0：使用背景色填充内部
			Display2.graphics.setColor(colorBackground);
			Display2.graphics.fillRect(3, 3, dialog.width - 6, dialog.height - 6);
		} else {
			// 主题1：使用固定颜色填充
			Display2.graphics.setColor(0x4B779A);
			Display2.graphics.fillRect(2, 2, dialog.width - 4, dialog.height - 4);
		}
	}

	// 绘制按钮背景
	public static void drawButtonBackground(SelectableItem item) {
		// Selected wins over focused, and focus counts only for style 0. A colour is used only
		// when its top byte is non-zero: 0xFF336699 >>> 24 is 0xFF, so it fills a rounded
		// rectangle, while 0x336699 gives 0 and falls back to the gradient.
		if (item.isSelected()) {
			// 选中状态
			if (item.activeColor >>> 24 != 0) {
				// 如果有传入的高亮颜色（透明度非零）
				Display2.graphics.setColor(item.activeColor);
				Display2.graphics.fillRoundRect(0, 0, item.width - 1, item.height - 1, 6, 6);
			} else {
				// 否则使用默认橙色渐变
				Gradient.fill(
						Display2.graphics,
						colorOrangeDark, colorOrange,
						1, 1,
						item.width - 2, item.height - 2,
						false);
			}
		} else if (item.focused && item.style == 0) {
			// 聚焦但未选中状态
			if (item.activeColor >>> 24 != 0) {
				Display2.graphics.setColor(item.activeColor);
				Display2.graphics.fillRoundRect(0, 0, item.width - 1, item.height - 1, 6, 6);
			} else {
				Gradient.fill(
						Display2.graphics,
						colorHighlight, colorDisabled,
						1, 1,
						item.width - 2, item.height - 2,
						false);
			}
		} else if (item.normalColor >>> 24 != 0) {
			// 普通状态
			Display2.graphics.setColor(item.normalColor);
			// Items that are neither selected nor focused get no background when normalColor's top
			// byte is 0.
			Display2.graphics.fillRoundRect(0, 0, item.width - 1, item.height - 1, 6, 6);
		}
	}

	// 绘制按钮边框
	public static void drawButtonBorder(SelectableItem item) {
		if (item.borderSize <= 0)
			return;

		// 绘制边框轮廓
		if (item.borderColor >>> 24 != 0) {
			Display2.graphics.setColor(item.borderColor);
		} else {
			Display2.graphics.setColor(0x1D4088);
		}
		// The outer ring falls back to a fixed blue when borderColor's top byte is 0; the inner
		// ring, one pixel in, shows focus.
		Display2.graphics.drawRoundRect(0, 0, item.width - 1, item.height - 1, 6, 6);

		// 内部边框颜色根据焦点状态
		if (item.focused) {
			Display2.graphics.setColor(colorFocus);
		} else {
			Display2.graphics.setColor(colorBorder);
		}
		Display2.graphics.drawRoundRect(1, 1, item.width - 3, item.height - 3, 6, 6);
	}

	// 绘制图标覆盖层
	public static void drawIconOverlay(SelectableItem item) {
		// Only checked items of style 1 or 2 get the icon, centred vertically in the content
		// rectangle, for example (30 - 16) >> 1 = 7.
		if ((item.style == 1 || item.style == 2) && item.checked && item.icon != null) {
			item.icon.drawFrame(
					Display2.graphics,
					2,
					1,
					(item.contentRect.height - item.icon.height) >> 1,
					0,
					20);
		}
	}

	// 绘制复选框
	public static void drawCheckBox(SelectableItem item) {
		// Theme 0 paints nothing for an item that is neither checked nor focused; focus uses
		// activeColor, and a checked but unfocused box uses colorDim.
		if (theme == 0) {
			if (item.checked || item.focused) {
				if (item.focused) {
					Display2.graphics.setColor(item.activeColor);
				} else {
					Display2.graphics.setColor(colorDim);
				}
				Display2.graphics.fillRect(2, 2, item.width - 4, item.height - 2);

				Display2.graphics.setColor(0x323232);
				Display2.graphics.fillRect(2, 0, item.width - 4, 1);
				Display2.graphics.fillRect(0, 2, 1, item.height - 1);
				Display2.graphics.fillRect(item.width - 1, 2, 1, item.height - 1);
				// Single pixels at (1,1) and (width-2,1) round the top corners between the top
				// line and the side lines.
				Display2.graphics.fillRect(1, 1, 1, 1);
				Display2.graphics.fillRect(item.width - 2, 1, 1, 1);
			}
		} else {
			if (item.checked || item.focused) {
				if (item.focused) {
					Display2.graphics.setColor(item.activeColor);
				} else {
					Display2.graphics.setColor(0xDCECFF);
				}
				Display2.graphics.fillRect(2, 2, item.width - 4, item.height - 2);

				Display2.graphics.setColor(0x323232);
				Display2.graphics.fillRect(2, 0, item.width - 4, 1);
				Display2.graphics.fillRect(0, 2, 1, item.height - 1);
				Display2.graphics.fillRect(item.width - 1, 2, 1, item.height - 1);
				Display2.graphics.fillRect(1, 1, 1, 1);
				Display2.graphics.fillRect(item.width - 2, 1, 1, 1);

				// The second theme adds a white inner edge one pixel inside the dark outline.
				Display2.graphics.setColor(0xFFFFFF);
				Display2.graphics.fillRect(2, 1, item.width - 4, 1);
				Display2.graphics.fillRect(1, 2, 1, item.height - 1);
				Display2.graphics.fillRect(item.width - 2, 2, 1, item.height - 1);
				Display2.graphics.fillRect(2, 2, 1, 1);
				Display2.graphics.fillRect(item.width - 3, 2, 1, 1);
			} else {
				// In the second theme, unchecked and unfocused boxes sit one row lower, with a
				// grey top and left edge and a dark right edge.
				Display2.graphics.setColor(item.normalColor);
				Display2.graphics.fillRect(1, 3, item.width - 2, item.height - 2);

				Display2.graphics.setColor(0x636C67);
				Display2.graphics.fillRect(1, 2, item.width - 2, 1);
				Display2.graphics.fillRect(0, 3, 1, item.height - 2);
				Display2.graphics.fillRect(1, 3, 1, 1);
				Display2.graphics.fillRect(item.width - 2, 3, 1, 1);

				Display2.graphics.setColor(0x323232);
				Display2.graphics.fillRect(item.width - 1, 3, 1, item.height - 2);
			}
		}
	}

	// 绘制轮廓（用于选中项）
	public static void drawOutline(Highlight highlight) {
		if (highlight.focused) {
			Display2.graphics.setColor(colorFocus);
		} else {
			Display2.graphics.setColor(colorBorder);
		}
		// A non-zero inset moves only the left edge; the width shrinks by the same amount, so the
		// right edge stays at width - 1.
		if (highlight.inset == 0) {
			Display2.graphics.drawRoundRect(
					0, 0,
					highlight.width - 1, highlight.height - 1,
					cornerRadius, cornerRadius);
		} else {
			Display2.graphics.drawRoundRect(
					0 + highlight.inset, 0,
					highlight.width - 1 - highlight.inset, highlight.height - 1,
					cornerRadius, cornerRadius);
		}
	}

	// 绘制文本项背景（用于列表项）
	public static void drawTextItemBackground(EntryItem item) {
		// Selected items get the orange gradient, items that are only focused get the highlight
		// gradient, and all others get no fill.
		if (item.isSelected()) {
			// 选中状态使用渐变背景
			Gradient.fill(
					Display2.graphics,
					colorOrangeDark, colorOrange,
					0, 0,
					item.width - 1, item.height - 1,
					false);
		} else if (item.focused) {
			// 仅聚焦状态（未选中）使用不同渐变
			Gradient.fill(
					Display2.graphics,
					colorHighlight, colorDisabled,
					0, 0,
					item.width - 1, item.height - 1,
					false);
		}
	}

	// 绘制文本项分割线（顶部分隔线）
	public static void drawTextItemDivider(EntryItem item) {
		Display2.graphics.setColor(0x555555);
		// The top divider is always drawn; the focus outline only when the item is focused.
		Display2.graphics.drawLine(0, 0, item.width - 1, 0);
		if (item.focused) {
			// 焦点状态下再绘制一个圆角矩形边框
			Display2.graphics.setColor(colorFocus);
			Display2.graphics.drawRoundRect(
					0, 0,
					item.width - 1, item.height - 1,
					cornerRadius, cornerRadius);
		}
	}

	// 绘制输入框边框
	public static void drawInputFrame(ItemList list) {
		// Theme 0 draws two inner rings and leaves colorFocus set on exit; the other theme draws
		// three rings, starting at the outer edge.
		if (theme == 0) {
			Display2.graphics.setColor(colorFocus);
			Display2.graphics.drawRoundRect(1, 1, list.width - 3, list.height - 3, 4, 4);
			Display2.graphics.setColor(0x15181F);
			Display2.graphics.drawRoundRect(2, 2, list.width - 5, list.height - 5, 3, 3);
			Display2.graphics.setColor(colorFocus);
		} else {
			Display2.graphics.setColor(0x213E67);
			Display2.graphics.drawRoundRect(0, 0, list.width - 1, list.height - 1, 6, 6);
			Display2.graphics.setColor(0x5A7BAC);
			Display2.graphics.drawRoundRect(1, 1, list.width - 3, list.height - 3, 4, 4);
			Display2.graphics.setColor(0x15181F);
			Display2.graphics.drawRoundRect(2, 2, list.width - 5, list.height - 5, 3, 3);
		}
	}

	// 绘制输入框填充
	public static void drawInputFill(ItemList list) {
		Display2.graphics.setColor(colorShadow);
		// Fills the whole input area with colorShadow, which setTheme changes for theme 1.
		Display2.graphics.fillRoundRect(0, 0, list.width - 1, list.height - 1, 6, 6);
	}

	// 绘制滚动条（垂直）
	public static void drawScrollbar(Bar bar) {
		// Drawn when the content and view heights differ, or when the bar forces it.
		if (bar.contentHeight != bar.viewHeight || bar.alwaysShowScrollbar) {
			// The clip shrinks by borderSize on every side and is grown back afterwards: border 2
			// turns 0,0,100,200 into 2,2,96,196 and back again.
			int clipX = Display2.graphics.getClipX() + bar.borderSize;
			int clipY = Display2.graphics.getClipY() + bar.borderSize;
			int clipW = Display2.graphics.getClipWidth() - (bar.borderSize << 1);
			int clipH = Display2.graphics.getClipHeight() - (bar.borderSize << 1);
			Display2.graphics.setClip(clipX, clipY, clipW, clipH);

			Display2.graphics.setColor(0x0BFBEAC7);
			// A 4-pixel-wide rounded bar at thumbY spanning thumbHeight, then a 2-pixel stripe one
			// pixel further right and inset 2 pixels at the top and bottom.
			Display2.graphics.fillRoundRect(
					bar.width - 4 - bar.borderSize,
					bar.thumbY,
					4,
					bar.thumbHeight,
					4, 4);

			Display2.graphics.setColor(0xDE8223);
			Display2.graphics.fillRect(
					bar.width - 3 - bar.borderSize,
					bar.thumbY + 2,
					2,
					bar.thumbHeight - 4);

			Display2.graphics.setClip(
					Display2.graphics.getClipX() - bar.borderSize,
					Display2.graphics.getClipY() - bar.borderSize,
					Display2.graphics.getClipWidth() + (bar.borderSize << 1),
					Display2.graphics.getClipHeight() + (bar.borderSize << 1));
		}
	}

	// 初始化所有常量
	public static void cinitclone() {
		// Default values applied at class load; setTheme overrides part of the palette afterwards.
		colorBackground = 0x0A0202;
		colorLine = 0x253035;
		colorBorder = 0xAAAAAA;
		colorFocus = 0x736D6B;
		colorShadow = 0x444444;
		colorHighlight = 0x0C323232;
		colorDisabled = 0x606060;
		colorError = 0xFF0000;
		colorWarning = 0xCC0000;
		colorDim = 0x666666;
		colorDark = 0x222222;
		colorAccentA = 0x3079ED;
		colorAccentB = 0x4787ED;
		colorBlack = 0x000000;
		colorTextMuted = 0x52130D;
		colorWhite = 0xFFFFFF;
		colorOrange = 0xFF9000;
		colorOrangeDark = 0xFAC200;

		itemHeight = 40;
		titleHeight = 20;
		softKeyHeight = 20;
		softKeyBarHeight = 20;
		paddingSmall = 8;
		margin = 3;
		cornerRadius = 6;
		paddingLarge = 8;
	}

	// 重置所有常量为0
	public static void clears() {
		// After clears, every metric reads 0 until cinitclone runs again, and theme is reset to 0
		// as well.
		colorBackground = 0;
		colorLine = 0;
		colorBorder = 0;
		colorFocus = 0;
		colorShadow = 0;
		colorHighlight = 0;
		colorDisabled = 0;
		colorError = 0;
		colorWarning = 0;
		colorDim = 0;
		colorDark = 0;
		colorAccentA = 0;
		colorAccentB = 0;
		colorBlack = 0;
		colorTextMuted = 0;
		colorWhite = 0;
		colorOrange = 0;
		colorOrangeDark = 0;

		itemHeight = 0;
		titleHeight = 0;
		softKeyHeight = 0;
		softKeyBarHeight = 0;
		paddingSmall = 0;
		margin = 0;
		cornerRadius = 0;
		paddingLarge = 0;

		theme = 0;
	}
}
