/*
 * Holds one theme grid entry: its image location and whether it comes from assets.
 */
package rah.bkson.indiankeyboard.online;

public class Ind_OfflineKeypadThemeModel {
	
	String packName,themeName;
	public boolean isFromAsset;
	
	public Ind_OfflineKeypadThemeModel(String packName, boolean isFromAsset){
		this.packName = packName;
		this.isFromAsset = isFromAsset;
		
	}

}
