package unnamed;

/**
 * -59, the server's answer to the message just sent (SendForm's mail, -58). Action 0: sent; 1:
 * refused (a reason code and text follow); 2: kept for a recipient who is away (his count of
 * unread messages follows). The id and request number name the message. Only sent or not matters
 * here: it runs the send's result pair (MessageBox.result).
 */
final class ResponseHandler {
   private static ResponseHandler instance;

   static ResponseHandler getInstance() {
      if (instance == null) {
         instance = new ResponseHandler();
      }
      return instance;
   }

   final void respond(byte action, int id, int requestId, int value, String text, int code) {
      MessageBox.result(action != 1);
   }
}
