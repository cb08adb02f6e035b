package unnamed;

import main.GameCanvas;

final class SaveNoteAction implements Action {
    private final TradePanel owner;

    SaveNoteAction(TradePanel owner) {
        this.owner = owner;
    }

    public final void perform() {
        // Only non-empty input is sent; whitespace alone still goes out. The display refreshes
        // either way.
        if (!GameCanvas.chatPanel.input.getText().equals("")) {
            PacketSender.getInstance().sendThreeStringsAlt(
                    Account.getAccount(TradePanel.getAccount(owner)).id,
                    Account.getAccount(TradePanel.getAccount(owner)).token,
                    GameCanvas.chatPanel.input.getText());
        }
        GameCanvas.closeDialog();
    }
}
