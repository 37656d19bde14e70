package unnamed;

// Khu vực lưu trữ & đọc cấu hình xuống dưới record store
public final class SettingsStore {
   
    
   /**
    * Evaluated once, when the class initializes, from the clientId at that moment.
    */
   private static String storeName = "RS_" + GameConfig.clientId;
   
   public static void loadSettings() {
	     try {
	      // A null result throws on records[0] below, and the catch resets everything.
	      String[] records = MessageBox.loadRecords(storeName, 1);
	      String[] decrypted = new String[1];
	      
	      // Giải mã dữ liệu
	       ByteCipher cipher = new ByteCipher();
	       decrypted[0]  = new String(cipher.decrypt(records[0].getBytes("UTF-8")), "UTF-8");

	       // Tách dữ liệu riêng
	       String[] parts = Util.split(decrypted[0], "|");

	       // Các tham số lần lượt là:  session, level, score, scores, serverList, time
	       // Đọc session count
	       if (parts[0] != null && !parts[0].equals("")) {
	          // An empty field keeps the current value rather than a default.
	          GameConfig.sessionCounter = Short.parseShort(parts[0]);
	       }
	       
	       // Đọc level chơi
	       if(parts[1] != null && !parts[1].equals("")) {
	    	   GameConfig.selectedMode = Short.parseShort(parts[1]);       
	       }
	       
	       // Đọc score chơi game
	       if(parts[2] != null && !parts[2].equals("")) {
	    	   GameConfig.scoreA = 	Double.parseDouble(parts[2]);
	       }
	       
	       // Đọc điểm các màn chơi
	       if(parts[3] != null &&!parts[3].equals("")) {
	    	   // Each list must hold exactly five entries; any other count fills the array with
	    	   // -1.
	    	   GameConfig.highScoreGoals = new double[5];
	    	   
	    	   String[] strScores = Util.split(parts[3],",");
	    	   if(strScores == null) {
	    		   for(int i=0;i<GameConfig.highScoreGoals.length;i++) {
	    			   GameConfig.highScoreGoals[i] = -1;
	    		   }
	    	   } else {
	    		   // Update score neu co du so diem
	    		   if(strScores.length == GameConfig.highScoreGoals.length) {
		    		   for(int i=0;i<GameConfig.highScoreGoals.length;i++) {
		    			   // A malformed number throws, and the catch resets every setting, not
		    			   // only this list.
		    			   GameConfig.highScoreGoals[i] = Double.parseDouble(strScores[i]);
		    		   }	   
		    	   } else {
		    		   // Ko dung kich thuoc, bo qua
		    		   for(int i=0;i<GameConfig.highScoreGoals.length;i++) {
		    			   GameConfig.highScoreGoals[i] = -1;
		    		   }	   
		    	   }
	    	   }
	       }
	       
	       
	       // Đọc danh sách server
	       if(parts[4] != null &&!parts[4].equals("")) {
	    	   // Names must not contain ',' or '|', since those split the saved line.
	    	   GameConfig.highScoreNames = new String[5];
	    	   
	    	   // Any count other than five leaves all names empty.
	    	   String[] strNames = Util.split(parts[4],",");
	    	   if(strNames == null) {
	    		   for(int i=0;i<GameConfig.highScoreNames.length;i++) {
		    			GameConfig.highScoreNames[i] = "";
		    	   }
	    	   } else {
	    		   // Update danh sach neu co du so phan tu
	    		   if(strNames.length == GameConfig.highScoreNames.length) {
		    		   for(int i=0;i<GameConfig.highScoreNames.length;i++) {
		    			   GameConfig.highScoreNames[i] = strNames[i];
		    		   }	   
		    	   } else {
		    		   // Ko dung kich thuoc, bo qua
		    		   for(int i=0;i<GameConfig.highScoreNames.length;i++) {
			    			GameConfig.highScoreNames[i] = "";
			    	   }
		    	   }
	    	   }
	       }
	       
	       // Đọc thời gian 5 màn chơi đã chơi
	       if(parts[5] != null &&!parts[5].equals("")) {
	    	   GameConfig.highScoreComGoals = new double[5];
	    	   
	    	   String[] strTime = Util.split(parts[5],",");
	    	   if(strTime == null) {
	    		   for(int i=0;i<GameConfig.highScoreComGoals.length;i++) {
		    			GameConfig.highScoreComGoals[i] = -1;
		    	   }
	    	   } else {
	    		   // Update thoi gian neu co du so phan tu
	    		   if(strTime.length == GameConfig.highScoreComGoals.length) {
		    		   for(int i=0;i<GameConfig.highScoreComGoals.length;i++) {
		    			   GameConfig.highScoreComGoals[i] = Double.parseDouble(strTime[i]);
		    		   }	   
		    	   } else {
		    		   // Ko dung kich thuoc, bo qua
		    		   for(int i=0;i<GameConfig.highScoreComGoals.length;i++) {
			    			GameConfig.highScoreComGoals[i] = -1;
			    	   }
		    	   }
	    	   }
	       }
	  } catch (Exception e) {
	       // Xét lại giá trị mặc định
	       resetSettings();
	  }
	}
	
	/*
	 * Reset config
	 */
	private static void resetSettings() {
		GameConfig.sessionCounter = 0;
		GameConfig.selectedMode = 1;
		GameConfig.scoreA = 0;
		GameConfig.highScoreGoals = new double[5];
		for(int i=0;i<GameConfig.highScoreGoals.length;i++) {
			GameConfig.highScoreGoals[i] = -1;
	   }	   
		GameConfig.highScoreNames = new String[5];
		for(int i=0;i<GameConfig.highScoreNames.length;i++) {
			GameConfig.highScoreNames[i] = "";
	   }
		GameConfig.highScoreComGoals = new double[5];
		for(int i=0;i<GameConfig.highScoreGoals.length;i++) {
			GameConfig.highScoreComGoals[i] = -1;
	   }	
		
		// Lưu dữ liệu
		saveSettings();
	}
	
	// Hàm lưu dữ liệu
	public static void saveSettings() {
		         
			   // Lưu ở dạng string chuẩn
		       String[] saveData = new String[1];
		       saveData[0] = "";
		      
		       // session No
		       saveData[0] += GameConfig.sessionCounter; saveData[0] += "|";
		       
		       // Level dang chon
		       saveData[0] += GameConfig.selectedMode; saveData[0] += "|";
		       
		       // Score game
		       saveData[0] += GameConfig.scoreA; saveData[0] += "|";
		       
		       // Save Level Scores
		       for(int i=0;i<GameConfig.highScoreGoals.length;i++) {
		    	   // Doubles are written via string concatenation, for example -1.0, which
		    	   // parseDouble reads back.
		    	   saveData[0] += GameConfig.highScoreGoals[i];
		    	  
		    	   // Line cuoi cung ko them dau ','
		    	   if(i < GameConfig.highScoreGoals.length-1) {
		    		   saveData[0] += ",";
		    	   }
		       }
		       // Field order here must match the indexes read in loadSettings.
		       saveData[0] += "|";
		       
		       
		       // Save serverUrl list
		       for(int i=0;i<GameConfig.highScoreNames.length;i++) {
		    	   saveData[0] += GameConfig.highScoreNames[i];
		    	  
		    	   // Line cuoi cung ko them dau ','
		    	   if(i < GameConfig.highScoreNames.length-1) {
		    		   saveData[0] += ",";
		    	   }
		       }
		       saveData[0] += "|";
		       
		       // Save level times
		       for(int i=0;i<GameConfig.highScoreComGoals.length;i++) {
		    	   saveData[0] += GameConfig.highScoreComGoals[i];
		    	  
		    	   // Line cuoi cung ko them dau ','
		    	   if(i < GameConfig.highScoreComGoals.length-1) {
		    		   saveData[0] += ",";
		    	   }
		       }
		       
		       
			   // Mã hóa dữ liệu
			   String[] encrypted = new String[1];
		       ByteCipher encProvider = new ByteCipher();
			   encrypted[0] = new String(encProvider.encrypt(saveData[0].getBytes()));

		       // truy vấn lưu file
			   MessageBox.saveRecords(storeName, encrypted);		   
		   }
}
