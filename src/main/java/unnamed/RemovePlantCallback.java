package unnamed;

/**
 * Removal of a live plant, once confirmed: the same as RemovePlantAction does for a withered one.
 */
final class RemovePlantCallback implements Action {
   private final RemovePlantAction action;

   RemovePlantCallback(RemovePlantAction action) {
      this.action = action;
   }

   public final void perform() {
      FieldScreen owner = RemovePlantAction.getOwner(this.action);
      int index = owner.selected[0];
      TreeSprite t = new TreeSprite();
      t.place(0, owner.columnX[index % 6] - 10, owner.rowY[index / 6] - 40);
      owner.sprites.addElement(t);
      owner.plots[index].clear();
      PacketSender.getInstance().sendRemovePlant(index, -1);
   }
}
