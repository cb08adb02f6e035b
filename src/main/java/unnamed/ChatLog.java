package unnamed;

import java.util.Vector;

/**
 * The chat lines of this session, oldest first: the admin messages of -38. ChatLogScreen lists
 * them.
 */
final class ChatLog {
   private static ChatLog instance;
   final Vector lines = new Vector();

   static ChatLog getInstance() {
      if (instance == null) {
         instance = new ChatLog();
      }
      return instance;
   }

   /**
    * The sender's id (-9999 for the admin) is not shown; an empty time is left out.
    */
   final void addMessage(int senderId, String name, String text, String time) {
      this.lines.addElement(time.length() == 0 ? name + ": " + text : time + " " + name + ": " + text);
   }
}
