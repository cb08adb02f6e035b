package unnamed;

import main.GameCanvas;

/**
 * The message form: recipient and text. "Gửi" keeps the form's result pair (MessageBox.expect) and
 * sends the mail (SendAction, -58: the own name, the recipient's id when known, the recipient's
 * name, the text); "Hủy" closes the form.
 */
final class SendForm extends CloseableScreen {
   private final int recipientId;
   private final Action ok;
   private final Action fail;

   SendForm(String recipient, int recipientId, Action ok, Action fail) {
      super("Gửi tin nhắn", new String[]{"Người nhận", "Nội dung"});
      this.recipientId = recipientId;
      this.ok = ok;
      this.fail = fail;
      getFields(this)[0].setText(recipient);
      if (recipient.length() > 0) {
         this.setFocus(1);
      }
      super.leftCommand = new BaseButton("Hủy", new CloseAction(this));
      super.rightCommand = new BaseButton("Gửi", new SendCommand());
   }

   private final class SendCommand implements Action {
      public final void perform() {
         InputField[] fields = getFields(SendForm.this);
         if (fields[0].getText().length() == 0 || fields[1].getText().length() == 0) {
            GameCanvas.showMessage("Mời bạn nhập người nhận và nội dung");
            return;
         }
         MessageBox.expect(SendForm.this.ok, SendForm.this.fail);
         new SendAction(SendForm.this, SendForm.this.recipientId, fields[1].getText()).perform();
      }
   }
}
