/*
 * Sends a table join with the room number, table number and the input panel's typed text, showing
 * a wait notice, then closes the dialog.
 */
package unnamed;

final class JoinLockedTableAction implements Action {
	private final TableEntry table;
	private final TableRoom room;

	JoinLockedTableAction(TableRoom room, TableEntry table) {
		this.room = room;
		this.table = table;
	}

	public final void perform() {
		main.GameCanvas.showWaiting("Xin ch\u1edd");
		// The typed text is read here, before closeDialog runs on the next line.
		PacketSender.getInstance().sendJoinTable(room.number, table.number, main.GameCanvas.inputPanel.input.getText());
		main.GameCanvas.closeDialog();
	}
}
