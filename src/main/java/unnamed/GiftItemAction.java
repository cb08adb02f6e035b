/*
 * Checks the gift form held by a CloseableScreen and, if every check passes, sends the gift. Field
 * 0 is the recipient and field 1 the amount. The checks run in order: the recipient differs from
 * the player's own name ignoring case, the amount is not blank, it parses as an integer, it is
 * above zero, and owner.category is neither 2 nor 6. The first failing check shows a message,
 * clears the amount and returns. On success a waiting notice shows, the gift packet goes out, the
 * amount clears and the screen closes.
 */
package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class GiftItemAction implements Action {
    private final CloseableScreen owner;

    GiftItemAction(CloseableScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
        if (CloseableScreen.getFields(owner)[0].getText().toLowerCase().compareTo(SkyGardenMidlet.m_myPlayerInfo.name.toLowerCase()) == 0) {
            GameCanvas.showMessage("Bạn không thể tặng quà cho chính mình");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }

        String amountText;
        if ((amountText = CloseableScreen.getFields(owner)[1].getText().trim()).equals("")) {
            GameCanvas.showMessage("Mời bạn nhập số lượng cần tặng");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }
        if (amountText.compareTo("") != 0) {
            try {
                owner.quantity = Integer.parseInt(amountText);
            } catch (Exception e) {
                GameCanvas.showMessage("Số lượng phải là kiểu số nguyên dương");
                CloseableScreen.getFields(owner)[1].setText("");
                return;
            }
        }
        if (owner.quantity <= 0) {
            GameCanvas.showMessage("Số lượng tặng phải là số dương");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }

        if (owner.category == 2 || owner.category == 6) {
            GameCanvas.showMessage("Vật phẩm này không thể tặng");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }
        GameCanvas.showWaiting("Xin chờ");
        PacketSender.getInstance().sendGift(CloseableScreen.getFields(owner)[0].getText(), owner.category, owner.itemId, owner.quantity);
        CloseableScreen.getFields(owner)[1].setText("");
        owner.close();
    }
}
