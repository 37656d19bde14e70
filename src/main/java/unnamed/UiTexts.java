/*
 * Holds the game's fixed UI messages as two-element String arrays, with the Vietnamese text first
 * and the English text, where one is given, second. Every array is built once in the static
 * initializer. The public fields expose the messages other classes need: exit confirmation, paid
 * score saving, save results, name checks, unsupported screen and movement hints.
 */
package unnamed;

public final class UiTexts {
   public static int currentIndex = 0;
   public static String[] confirmExit;
   public static final String[] offerPaidMode;
   public static String[] scoreSaved;
   public static String[] scoreSaveFailed;
   public static final String[] saveResultEmpty;
   public static final String[] saveResultSpecialChars;
   public static final String[] unsupportedScreen;
   public static final String[] tapAboveHint;
   public static final String[] tapBelowHint;
   public static final String[] playerPositionHint;

   static {
      // Button labels and the sound prompt carry both Vietnamese and English text.
      String[] closeLabel = new String[]{"Đóng", "Close"};
      String[] backLabel = new String[]{"Trở lại", "Back"};
      String[] pauseLabel = new String[]{"Dừng", "Pause"};
      String[] shopLabel = new String[]{"Cửa hàng", "Shop"};
      String[] skipLabel = new String[]{"Bỏ qua", "Skip"};
      String[] soundPrompt = new String[]{"Bạn có muốn mở âm thanh?", "Do you want to play sound?"};
      // A "\n" inside a text marks a line break inside the message.
      String[] outOfTurnsPayPrompt = new String[]{"Đã hết lượt chơi,\n bạn muốn trả phí để tiếp tục?", ""};
      // The purchase prompts quote a price of 500 đồng per text message.
      String[] buyTurnsPrompt = new String[]{"Đồng ý mua lượt chơi?\n (500đ/tin nhắn)", ""};
      String[] buyMalletPrompt = new String[]{"Đồng ý mua dùi đục?\n (500đ/tin nhắn)", ""};
      String[] buySuccess = new String[]{"Mua thành công!", ""};
      confirmExit = new String[]{"Bạn có muốn thoát game?", ""};
      offerPaidMode = new String[]{"Bạn đồng ý trả phí để lưu điểm trên sever?", ""};
      String[] newGamePrompt = new String[]{"Chơi mới sẽ xóa hết dữ liệu hiện tại của bạn.\n Tiếp tục?", ""};
      String[] outOfTurns = new String[]{"Bạn đã hết lượt chơi!", ""};
      String[] messageSendFailed = new String[]{"Gửi tin nhắn thất bại.", ""};
      String[] messageSent = new String[]{"Gửi tin nhắn thành công.", ""};
      scoreSaved = new String[]{"Lưu điểm thành công.", ""};
      scoreSaveFailed = new String[]{"Lưu điểm thất bại.", ""};
      // The name messages state the rules in their wording: the name must not be empty, must be
      // longer than 6 characters and must not contain special characters.
      saveResultEmpty = new String[]{"Tên không được là chuỗi rỗng", ""};
      String[] nameTooShort = new String[]{"Tên phải nhiều hơn 6 ký tự", ""};
      saveResultSpecialChars = new String[]{"Không được có ký tự đặc biệt", ""};
      unsupportedScreen = new String[]{"Game không hỗ trợ màn hình này.", ""};
      // Movement hints: touch above or below the player character, or use the navigation keys, to
      // move up or down.
      tapAboveHint = new String[]{"Chạm vào màn hình vị trí phía trên nhân vật hoặc bấm phím điều hướng để di chuyển lên.", ""};
      tapBelowHint = new String[]{"Chạm vào màn hình vị trí phía dưới nhân vật hoặc bấm phím điều hướng để di chuyển xuống.", ""};
      playerPositionHint = new String[]{"Vị trí nhân vật chính.", ""};
   }
}
