/*
 * Button whose label and action go to BaseButton and whose icon is painted by its PotEntry; the
 * PotMenu argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DrawableButton extends BaseButton {
    private final PotEntry item;

    DrawableButton(PotMenu panel, String text, Action action, PotEntry item) {
        super(text, action);
        this.item = item;
    }

    public final void paintIcon(Graphics graphics, int x, int y) {
        item.paint(graphics, x, y);
    }
}
