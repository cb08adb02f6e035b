package unnamed;

import main.Display;
import main.SkyGardenMidlet;

final class GiftItemAction implements Action {
    private final CloseableScreen owner;

    GiftItemAction(CloseableScreen owner) {
        this.owner = owner;
    }

    /**
     * Checks in order: not self (case-insensitive), amount present, an integer, positive, category
     * not 2 or 6. Each failure shows a message and clears only the amount field.
     */
    public final void perform() {
        String name;
        if ((name = CloseableScreen.getFields(owner)[0].getText().toLowerCase()).compareTo(((PlayerInfo) SkyGardenMidlet.m_myPlayerInfo).username.toLowerCase()) == 0) {
            Display.showMessage("Bạn không thể tặng quà cho chính mình");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }

        String amountText;
        if ((amountText = CloseableScreen.getFields(owner)[1].getText().trim()).equals("")) {
            Display.showMessage("Mời bạn nhập số lượng cần tặng");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }
        if (amountText.compareTo("") != 0) {
            try {
                owner.quantity = Integer.parseInt(amountText);
            } catch (Exception e) {
                Display.showMessage("Số lượng phải là kiểu số nguyên dương");
                CloseableScreen.getFields(owner)[1].setText("");
                return;
            }
        }
        if (owner.quantity <= 0) {
            Display.showMessage("Số lượng tặng phải là số dương");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }

        if (owner.category == 2 || owner.category == 6) {
            Display.showMessage("Vật phẩm này không thể tặng");
            CloseableScreen.getFields(owner)[1].setText("");
            return;
        }
        Display.showWait("Xin chờ");
        // The recipient goes out as typed, not lowercased. The amount field is cleared before the
        // screen closes.
        PacketSender.getInstance().sendStringAndShorts(CloseableScreen.getFields(owner)[0].getText(), owner.category, owner.itemId, owner.quantity);
        CloseableScreen.getFields(owner)[1].setText("");
        owner.close();
    }
}
