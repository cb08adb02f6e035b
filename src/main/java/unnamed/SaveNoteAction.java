/*
 * Sends the shared input panel's text as a note to the NotePanel's account, skipping the send when
 * the text is empty, then closes the dialog either way.
 */
package unnamed;

import main.GameCanvas;

final class SaveNoteAction implements Action {
    private final NotePanel owner;

    SaveNoteAction(NotePanel owner) {
        this.owner = owner;
    }

    public final void perform() {
        if (!GameCanvas.inputPanel.input.getText().equals("")) {
            PacketSender.getInstance().sendNote(
                    NotePanel.getAccount(owner).id,
                    NotePanel.getAccount(owner).name,
                    GameCanvas.inputPanel.input.getText());
        }
        GameCanvas.closeDialog();
    }
}
