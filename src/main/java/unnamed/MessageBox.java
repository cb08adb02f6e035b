package unnamed;

import main.GameCanvas;

/**
 * The one routine for the results of message sends, and the box that writes to a player of the
 * player list. A send keeps the result pair of its owner here (LoginScreen's two pairs, this box's
 * own); the server's answer (-59, ResponseHandler) then runs its ok or its fail action once.
 */
final class MessageBox {
   private static final MessageBox instance = new MessageBox();
   private static Action pendingOk;
   private static Action pendingFail;
   private final Action ok = new SendOkAction(this);
   private final Action fail = new SendFailAction(this);

   static void expect(Action ok, Action fail) {
      pendingOk = ok;
      pendingFail = fail;
   }

   static void result(boolean sent) {
      Action action = sent ? pendingOk : pendingFail;
      pendingOk = null;
      pendingFail = null;
      GameCanvas.closeDialog();
      if (action != null) {
         action.perform();
      }
   }

   /**
    * The message form, addressed to the player.
    */
   static void open(PlayerInfo player) {
      new SendForm(player.name, player.id, instance.ok, instance.fail).open();
   }
}
