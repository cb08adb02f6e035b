/*
 * Describes a pot item as a widget. refreshInfo rebuilds its text lines (name, prices, three
 * percentage effects) and sizes the widget from the widest line. drawItem paints a cropped image
 * with a slot overlay, and drawFrame draws nothing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PotInfo extends Widget {
	public byte tier;
	public short level;

	public short bonusA;
	public short bonusB;

	public short declinePercent;
	public short expBonusPercent;
	public short goldBonusPercent;

	public int cost;
	public final void drawFrame(Graphics g, int x, int y, int w, int h) {
	}

	public final void refreshInfo() {

		// A fresh Vector replaces any old one, so repeated calls never pile up lines.
		if (lines != null) {
			lines.removeAllElements();
			lines = null;
		}
		lines = new Vector<String>();

		String text;

		text = name;
		lines.addElement(text);

		// Only positive prices are added; if both are zero, an empty line is still added.
		text = "";
		if (values[0] > 0) {
			text = (new StringBuffer(String.valueOf(text))).append(
					"Gold ").append(values[0]).toString();
		}
		if (values[1] > 0) {
			text = (new StringBuffer(String.valueOf(text))).append(
					" Dina ").append(
							values[1]).toString();
		}
		lines.addElement(text);

		text = (new StringBuffer("Gi\u1ea3m ")).append(declinePercent)
				.append("% ").append("Ph\u00e1t tri\u1ec3n").toString();
		lines.addElement(text);

		text = (new StringBuffer("T\u0103ng ")).append(expBonusPercent)
				.append("% ").append("Kinh nghi\u1ec7m").toString();
		lines.addElement(text);

		text = (new StringBuffer("T\u0103ng ")).append(goldBonusPercent)
				.append("% ").append("Gold").toString();
		lines.addElement(text);

		// Starting at -999 lets the first measured line set the width; 20 pixels of padding are
		// added and the height is fixed at 85.
		int width = -999;

		int size = lines.size();
		for (int i = 0; i < size; i++) {
			int w;
			if ((w = TextMetrics.font
					.stringWidth((String) lines.elementAt(i))) > width) {
				width = w;
			}
		}
		this.width = width + 20;
		height = 85;

	}
	public final void drawItem(Graphics g, int x, int y) {
		g.drawImage(ImageAssets.instance.cropImageC, x, y, Graphics.HCENTER | Graphics.VCENTER);
		ImageAssets.instance.paintSlotH(g, id - 1, x - 11, y - 15, 0);
	}
}
