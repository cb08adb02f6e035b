/*
 * Fills the owner's list from cached items with the selection at the top; with nothing cached yet
 * it requests players and shows a wait message.
 */
package unnamed;

final class ShowPlayersAction implements Action {
   private final Screen owner;

   ShowPlayersAction(Screen owner) {
      this.owner = owner;
   }

   public final void perform() {
      if (GameDataStore.getInstance().cachedItems == null) {
         main.GameCanvas.showWaiting("Xin chờ");
         PacketSender.getInstance().requestPlayers(0);
      } else {
         Screen.getListView(this.owner).selectedIndex = 0;
         Screen.getListView(this.owner).setItems(GameDataStore.getInstance().cachedItems);
      }

   }
}
