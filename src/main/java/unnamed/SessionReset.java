package unnamed;

/**
 * Forgets what one session with the server left behind: the garden and the lists received, the
 * cached player list and the chat log. Runs on -67 feature 1 and when the game is left.
 */
final class SessionReset {
   static void reset() {
      FieldScreen.getInstance().reset();
      GameDataStore.getInstance().cachedItems = null;
      ChatLog.getInstance().lines.removeAllElements();
   }
}
