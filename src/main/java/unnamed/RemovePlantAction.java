/*
 * Removes the selected plot's plant. At state -49 it acts at once: it adds a TreeSprite at the
 * plot, clears the plot and tells the server. Any other state first asks for confirmation through
 * RemovePlantCallback.
 */
package unnamed;

final class RemovePlantAction implements Action {

   private final FieldScreen owner;


   RemovePlantAction(FieldScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      if (this.owner.plots[this.owner.selected[0]].plant.state == -49) {
         int index = this.owner.selected[0];
         // Plots run in rows of six, so index 8 gives column 8 % 6 = 2 and row 8 / 6 = 1.
         int x = this.owner.columnX[index % 6];
         int y = this.owner.rowY[index / 6];
         TreeSprite t = new TreeSprite();
         t.place(0, x + -10, y + -40);
         this.owner.sprites.addElement(t);
         // The plot is cleared locally before the request goes out with -1 as its second value.
         this.owner.plots[this.owner.selected[0]].clear();
         PacketSender.getInstance().sendRemovePlant(this.owner.selected[0], -1);
      } else {
         main.GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng", new RemovePlantCallback(this));
      }

   }

   /**
    * Lets code holding the action, such as RemovePlantCallback, reach the owner screen.
    */
   static FieldScreen getOwner(RemovePlantAction action) {
      return action.owner;
   }
}
