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
        if (!GameCanvas.inputPanel.input.getText().equals("")) {
            PacketSender.getInstance().sendThreeStringsAlt(
                    TradePanel.getAccount(owner).id,
                    TradePanel.getAccount(owner).name,
                    GameCanvas.inputPanel.input.getText());
        }
        GameCanvas.closeDialog();
    }
}
