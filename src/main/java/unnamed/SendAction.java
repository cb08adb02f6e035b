package unnamed;

import main.SkyGardenMidlet;

final class SendAction implements Action {
   private final int roomId;
   private final String message;
   private final SendForm owner;

   SendAction(SendForm owner, int roomId, String message) {
      this.owner = owner;
      this.roomId = roomId;
      this.message = message;
   }

   /**
    * Sends the local player's name, the room, the message and the first field of the form. It then
    * closes the form and waits for the reply.
    */
   public final void perform() {
      PacketSender.getInstance().sendMail(((PlayerInfo)SkyGardenMidlet.m_myPlayerInfo).name, this.roomId, this.message, CloseableScreen.getFields(SendForm.getInputForm(this.owner))[0].getText());
      SendForm.getInputForm(this.owner).close();
      main.GameCanvas.showWaiting("Xin chờ");
   }
}
