package unnamed;

import main.SkyGardenMidlet;

final class SendAction implements Action {
   private final int recipientId;
   private final String message;
   private final SendForm owner;

   SendAction(SendForm owner, int recipientId, String message) {
      this.owner = owner;
      this.recipientId = recipientId;
      this.message = message;
   }

   /**
    * Sends the local player's name, the recipient, the message and the first field of the form.
    * It then closes the form and waits for the reply.
    */
   public final void perform() {
      PacketSender.getInstance().sendMail(SkyGardenMidlet.m_myPlayerInfo.name, this.recipientId, this.message, CloseableScreen.getFields(this.owner)[0].getText());
      this.owner.close();
      main.GameCanvas.showWaiting("Xin chờ");
   }
}
