/*
 * Word-wrapped toast text that a GameStoreScreen draws, plus static helpers that read and write
 * string records in a RecordStore. setText stores the text and runs layout, which wraps it with
 * the medium font and sizes and places the box near the bottom of the screen. paint then draws a
 * rounded frame and one centred line per wrapped line. A state of 0 means nothing is laid out or
 * drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// Khung chứa chuỗi thông báo text
public class MessageBox {
	/**
	 * 0 turns off layout and paint; setText sets 50 and showText sets -1.
	 */
	public int state;
	private GameStoreScreen owner;
	private String text;
	private String[] lines;
	
	private int posX;
	private int posY;
	private int width;
	private int height;
	
	public MessageBox(GameStoreScreen gameScreen) {
		owner = gameScreen;
		state = 0;
	}
	
	/*
	 * Chen chuoi vao
	 */
	public void setText(String s) {
		text = s;
		state = 50;
		layout();
	}
	
	/*
	 * Chen va hien thi
	 */
	public void showText(String s) {
		setText(s);
		state = -1;
	}

	public void paint(Graphics g) {
		// Logo nen trang thi moi ve
		if(state != 0) {
		// Chi ve khi da duoc cap phat chuoi dong
		if(lines != null) {
			
		// Cat 1 vung hinh de ve
		g.setClip(owner.offsetX,owner.offsetY,owner.width, owner.height);
		
		// The frame's position and size come from owner.toast, not from this box's own fields.
		GameStoreScreen.drawRoundedFrame(owner, g, owner.toast.posX, owner.toast.posY, owner.toast.width, 
				owner.toast.height, GameStoreScreen.getToastFrame(owner), 18, 16, 11, 9, 20, 70, 16, 20, true);
		for(int i=0;i<lines.length;i++) {
			GameStoreScreen.drawToastLine(owner, g, lines[i], GameManager.screenWidth>>1, 
					owner.toast.posY+13+i*18, 2, 0x3300);
			}		
		}
		}
	}
	
	public void layout() {
		// Cho phep hien thi
		if(state != 0) {
		if(text != null && text.length() != 0) {
			width = owner.width-50;
			// Example: an owner.width of 240 gives a width of 190, wrapped at 180 pixels; three
			// lines then give a height of 3*18+20 = 74.
			lines =  GameManager.instance.mediumFont.wrapLines(text, width-10);
			height = (lines.length)*18 + 20;
			posX =  (GameManager.screenWidth - width)>>1;
			posY = GameManager.screenHeight-owner.offsetY-height-70;
			}
		}
	}
	
	public MessageBox() {
	}
	
	// Đọc từ record store
	public static String[] loadRecords(String storeName, int recordCount)
		{
				String[] records = new String[1];
				RecordStore rs = null;
			try
			{
				// Opening with create set to false fails when the store does not exist, and the
				// catch then returns null. Only record id 1 is read, whatever recordCount is.
				rs = RecordStore.openRecordStore(storeName, false);
				for (int i = 1; i <= 1; i++)
				{
					byte[] data = new byte[rs.getRecordSize(1)];
					int len = rs.getRecord(1, data, 0);
					records[0]=new String(data, 0, len);
					
					new StringBuffer().append("load " + storeName + " - " + records[0]).toString();
				}
				rs.closeRecordStore();
				return records;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try{ rs.closeRecordStore(); }catch(Exception e2){}
				return null;
			}
		}
		public static void saveRecords(String storeName, String[] records)
		{
			RecordStore rs = null;
			try
			{
				if(RecordStore.listRecordStores() != null)
				{
					try
					{
						// The old store is deleted first so that the new records start again from
						// id 1, which is the id loadRecords reads.
						RecordStore.deleteRecordStore(storeName);
					} catch(Exception e){}
				}
				rs = RecordStore.openRecordStore(storeName,true);
				for(int i = 0; i < records.length; i++)
				{
					byte[] data = records[i].getBytes();
					rs.addRecord(data, 0, data.length);
					new StringBuffer().append("save ").append(storeName).append(" - ").append(i).append(" ").append(records[i]).toString();
				}
				
				rs.closeRecordStore();
			}catch(Exception e){
				try{ rs.closeRecordStore(); }catch(Exception e2){}
			}
		}
	
}
