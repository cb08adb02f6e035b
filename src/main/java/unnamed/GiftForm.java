package unnamed;

/**
 * The gift form: the recipient's name and the amount of the item OpenGiftFormAction chose
 * (category, itemId, itemKind). Send runs GiftItemAction (-60), left closes, the middle command
 * clears it.
 */
public final class GiftForm extends CloseableScreen {
   private static GiftForm instance;
   public byte itemKind;

   public static GiftForm getInstance() {
      if (instance == null) {
         instance = new GiftForm();
      }
      return instance;
   }

   private GiftForm() {
      super("Tặng quà", new String[]{"Người nhận", "Số lượng"});
      getFields(this)[1].setInputMode(1);
      super.leftCommand = new BaseButton("Đóng", new CloseAction(this));
      super.centerCommand = new BaseButton("Nhập lại", new ReloadAction(this));
      super.rightCommand = new BaseButton("Tặng", new GiftItemAction(this));
   }

   /**
    * Clears both fields and puts the focus on the recipient.
    */
   public final void reload() {
      getFields(this)[0].setText("");
      getFields(this)[1].setText("");
      this.setFocus(0);
   }
}
