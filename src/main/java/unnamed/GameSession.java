package unnamed;

/**
 * Where the session stands. State 2 means the player has left the game for the first screen:
 * the connection is closed, so the next login opens a fresh one.
 */
final class GameSession {
   private static GameSession instance;
   int state;

   static GameSession getInstance() {
      if (instance == null) {
         instance = new GameSession();
      }
      return instance;
   }

   final void setState(int state) {
      this.state = state;
      if (state == 2) {
         ConnectionFactory.getInstance().close();
      }
   }
}
