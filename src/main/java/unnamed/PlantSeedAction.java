package unnamed;

final class PlantSeedAction implements Action {

   private final MenuTarget target;
   private final SeedMenu owner;


   PlantSeedAction(SeedMenu owner, MenuTarget target) {
      this.owner = owner;
      this.target = target;
   }

   public final void perform() {
      // Sends the field's selected[1] together with target.id using code -18.
      PacketSender.getInstance().sendPlantSeed(SeedMenu.getField(this.owner).selected[1], this.target.id);
   }
}
