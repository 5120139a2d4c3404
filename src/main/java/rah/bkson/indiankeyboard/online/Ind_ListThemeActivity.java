/*
 * Shows the keyboard theme screen: a two-page pager holds a local-theme fragment and an
 * online-theme fragment, and the two tab buttons and the page listener keep the highlighted tab
 * matched to the visible page. onCreate loads saved preferences, sets up the image loader and the
 * pager, and makes sure the download directory exists. GetThemes builds a list of asset themes
 * followed by downloaded themes off the UI thread, binds it to the grid and handles taps on it. A
 * tapped asset theme either opens the apply screen directly or goes through photo_popup.
 * photo_popup asks which custom photos to replace, and every choice goes to the THEME_PREFS editor
 * and the shared Ind_KeypadUtils statics.
 */
package rah.bkson.indiankeyboard.online;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_AppStatus;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplyDownloadedSingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplySingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_StartHomeActivity;

public class Ind_ListThemeActivity extends FragmentActivity implements OnClickListener, OnPageChangeListener {

	/**
	 * Read from the intent in onCreate; when true, onBackPressed first starts the home activity
	 * with CLEAR_TOP before finishing.
	 */
	public static boolean fromKbd = false;
	/**
	 * Assigned in onCreate. GetThemes and getImage reach the assets and progress
	 * bar through it.
	 */
	public static Ind_ListThemeActivity act;
	GridView gv;
	
	/**
	 * tmpPos is a field because the dialog button handlers in photo_popup read it after that
	 * method has already returned.
	 */
	int tmpPos,width, height;
	/**
	 * pb is the fullscreen loading dialog of showProgressBar; pd is the "Applying theme..." dialog
	 * of showProgress.
	 */
	ProgressDialog pb, pd;
	View popUpView;
	LayoutInflater inflater;
	Ind_LazyThemeAdapter adapter;
	/**
	 * Asset names under "albums"; they match the first entries of listData by index, which is why
	 * onItemClick can use names[position].
	 */
	String[] names;
	/**
	 * Asset themes first, then downloaded ones; the grid adapter and onItemClick share this list,
	 * and each GetThemes run appends to it.
	 */
	ArrayList<Ind_OfflineKeypadThemeModel> listData = new ArrayList<Ind_OfflineKeypadThemeModel>();
	ImageButton btnOffline, btnOnline;
	
	ViewPager pager;
	DisplayImageOptions optsThumb;
	
	 String selectedPackName,mainPack;
	boolean isAvailable;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	private String THEME_PREFS = "THEME_PREFS";

	
	 
   @Override
   protected void onDestroy() {
   System.gc();
   super.onDestroy();
  }
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ind_list_keypad_theme_activity_green);
		
		prefs = getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		
		selectedPackName="file:///android_asset/albums/"+prefs.getString("folderName", "0diwali")+".png";
		
		setProgressDialog();

		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
        
        findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Ind_ListThemeActivity.this.onBackPressed();
				
			}
		});

		// GetThemes and getImage reach the activity through act, so it must be set before either
		// runs.
		act = Ind_ListThemeActivity.this;
		
    	final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
    	btnPopup.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			openPopupMenu(getApplicationContext(), btnPopup);
    		}
    	});
    	
    	//create download directory
	    File myphotoFolder = new File(Ind_KeypadUtils.SDPATH);
		// Created up front so that countFolder and getThemePath have a directory to list.
		if (!myphotoFolder.exists()) {
			myphotoFolder.mkdirs();
		}
		
		// Sets up the ImageLoader singleton before the pager creates its fragments.
		initImageLoader();
		
		//ViewPager Tabs
		btnOffline = (ImageButton) findViewById(R.id.btnOffline);
		btnOnline = (ImageButton) findViewById(R.id.btnOnline);
		
		btnOffline.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		
		fromKbd = getIntent().getBooleanExtra("fromKbd", false);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(this);
	
		gv = (GridView) this.findViewById(R.id.gridView1);
		
		// Only when width is above 1000 and height above 1900 is the grid's horizontal spacing set
		// to -8 dp and its vertical spacing to 18 dp.
		if ((width > 1000 && height>1900)) {

			gv.setHorizontalSpacing(Ind_KeypadUtils.DpToPx(getApplicationContext(), -8));
			gv.setVerticalSpacing(Ind_KeypadUtils.DpToPx(getApplicationContext(), 18));

		}
	}
	
	public void setProgressDialog(){
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
				
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		
		// Keeps the tab backgrounds in step when the user swipes; page 1 still opens with no
		// connection, it only shows a warning toast.
		switch (pos) {
		case 0:
			btnOffline.setBackgroundResource(R.drawable.localbtn_press);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
			break;
		case 1:
			btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
			if(!Ind_AppStatus.getInstance(getApplicationContext()).isOnline(getApplicationContext())){
				Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();
			}
		
			break;

		default:
			break;
		}
		
		
	}
	
	/**
	 * getCount returns 2, so the pager only requests positions 0 (local themes) and 1 (online
	 * themes).
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {

			Fragment fragment = null;

			switch (pos) {
			case 0:
				fragment = new Ind_OfflineThemeFragment();
				break;
			case 1:
				fragment = new Ind_OnlineThemeFragment();
				break;

			default:
				fragment = new Ind_OfflineThemeFragment();
				break;
			}
			

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
	   
	/**
	 * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and WeakMemoryCache lets the
	 * garbage collector reclaim cached bitmaps.
	 */
	private void initImageLoader() {
    	optsThumb = new DisplayImageOptions.Builder()
    	.cacheOnDisc(true)
    	.imageScaleType(ImageScaleType.EXACTLY)
    	.cacheOnDisc(true)
    	.cacheInMemory(true)
    	.bitmapConfig(Bitmap.Config.RGB_565)
    	.build();
    	
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(optsThumb)
        .memoryCache(new WeakMemoryCache());
     	ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
       
	}
	
	@Override
	public void onClick(View v) {
		
		// setCurrentItem fires onPageSelected when the page changes, and that sets the same
		// backgrounds again.
		switch (v.getId()) {
		case R.id.btnOffline:
			btnOffline.setBackgroundResource(R.drawable.localbtn_press);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
			pager.setCurrentItem(0);
			break;
		case R.id.btnOnline:
			btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
			pager.setCurrentItem(1);
			break;

		default:
			break;
		}
		
	}
	
	
		
	    /**
	     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it; the
	     * task also serves as the grid's click listener once its data is bound.
	     */
	    private class GetThemes extends AsyncTask<String, Void, ArrayList<Ind_OfflineKeypadThemeModel>> implements OnItemClickListener {
			@Override
			protected void onPreExecute() {
				act.showProgressBar();
	           gv.setEnabled(false);
				super.onPreExecute();
			}
			
			@Override
			protected ArrayList<Ind_OfflineKeypadThemeModel> doInBackground(String... params) {
				
				try {
					names = getImage("albums");
				} catch (IOException e) {
					e.printStackTrace();
				}
				
					for (int i = 0; i < names.length; i++) {
						
						listData.add(new Ind_OfflineKeypadThemeModel("file:///android_asset/albums/"+ names[i],true));
					}
		
				//Counting downloaded theme, from Extarnal Storage....
				int totalTheme = countFolder();
				// When countFolder finds no subfolders, the second directory listing in
				// getThemePath is skipped.
				if (totalTheme>0) {
					ArrayList<String> ThemeData = getThemePath();
					for (int i = 0; i < ThemeData.size(); i++) {
						listData.add(new Ind_OfflineKeypadThemeModel(ThemeData.get(i), false));
	
					}
				}

				
				return listData;
			}
			
			//Counting total theme in directory
			public int countFolder() {
				// Counts only direct subdirectories and ignores plain files; a missing folder or a
				// failed listing gives 0.
				int count = 0;
				File Folder = new File(Ind_KeypadUtils.SDPATH);
				File[] dirs = Folder.listFiles();
				if (Folder.exists() && Folder.isDirectory() && dirs != null) {
					for (File dir : dirs) {
						if (dir.isDirectory()) {
							count += 1;
						}
					}

				}
				return count;
			}

			private ArrayList<String> getThemePath() {
				ArrayList<String> paths = new ArrayList<String>();
				File Folder = new File(Ind_KeypadUtils.SDPATH);
				File[] dirs = Folder.listFiles();
				if (Folder.exists() && Folder.isDirectory() && dirs != null) {
					for (File dir : dirs) {
						if (dir.isDirectory()) {
							// A subfolder "t1" gives "<SDPATH absolute>/t1/t1.png", so each
							// downloaded theme is expected to hold a png named after its folder.
							paths.add(Folder.getAbsolutePath() + "/"
									+ dir.getName() + "/" + dir.getName()
									+ ".png");
						}
					}
				}
				return paths;
			}
		
			@Override
			protected void onPostExecute(ArrayList<Ind_OfflineKeypadThemeModel> result) {
				selectedPackName = "Static Selected";
				if (Ind_KeypadUtils.isStatic) {
					selectedPackName = "Static Selected";
				}
				
				
				// The adapter gets the same listData instance, so later notifyDataSetChanged calls
				// redraw from it.
				adapter = new Ind_LazyThemeAdapter(Ind_ListThemeActivity.this, listData,selectedPackName);
				gv.setAdapter(adapter);
				gv.setEnabled(true);
				// The listener is attached, and the grid re-enabled, only after the adapter is
				// bound.
				gv.setOnItemClickListener(this);
				act.hideProgressBar();
				super.onPostExecute(result);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				try {
					// position indexes listData directly, so asset themes occupy the lowest
					// positions.
					final Ind_OfflineKeypadThemeModel packName = listData.get(position);
					if (packName.isFromAsset) {
						
						showProgress();
	            		// pd shows at once; after 2000 ms the theme is applied or photo_popup
	            		// opens, and a second runnable hides pd at 3000 ms, one second after that.
	            		new Handler().postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	
				            	// When a custom photo or custom background colour is active in
				            	// either orientation, the user is asked what to keep instead of
				            	// the theme being applied directly.
				            	if(Ind_KeypadUtils.isPhotoSet || Ind_KeypadUtils.isLandScapePhotoSet || Ind_KeypadUtils.ispotraitbgcolorchange || Ind_KeypadUtils.islandscapebgcolorchange){
				                   photo_popup(position);
				            	} else {
				            		Intent it = new Intent(Ind_ListThemeActivity.this, Ind_ApplySingleThemeActivity.class);
							     	it.putExtra("packName", packName.packName);
								 	it.putExtra("folderName", names[position]);
								 	it.putExtra("folderPosition", position);
								 	it.putExtra("ByPass",true);
							    	startActivity(it);
				            	}
				          	edit.putInt("selectedThemeNo", position);
				            // isUpHoneycomb chooses between apply, which writes asynchronously,
				            // and commit, which writes synchronously.
				            if(Ind_KeypadUtils.isUpHoneycomb){
				  			  edit.apply();
				  		   }else{
				  			   edit.commit();
				  			}
				            Ind_KeypadUtils.selectedThemeNo = position;
				            adapter.notifyDataSetChanged();

				            }
			          	  }, 2000);
			          	new Handler().postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	hideProgress();
				            }
			          	  }, 3000);
				
					} else {
						// A downloaded theme passes only its image path to the apply screen.
						Intent it = new Intent(Ind_ListThemeActivity.this, Ind_ApplyDownloadedSingleThemeActivity.class);
						it.putExtra("packName",  packName.packName);
						startActivity(it);
					}
					
				} catch (Exception e) {
					
				}
	
			
			
			}
			
		}
		
		/**
		 * A new dialog replaces pb on every call, so hideProgressBar dismisses only the latest
		 * one; any failure while building it is swallowed.
		 */
		public void showProgressBar(){
			
			try {
			pb = new ProgressDialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			pb.setCanceledOnTouchOutside(false);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popUpView = inflater.inflate(R.layout.ind_keypadtheme_load_dialog_green, null);
				
			ImageView iv_dialogImage = (ImageView) popUpView.findViewById(R.id.imageDialog);
			Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
			iv_dialogImage.startAnimation(myRotation);
				
			pb.show();
			pb.setContentView(popUpView);
			} catch (Exception e) {
				
			}
			
		}
		
		/**
		 * Errors are ignored here, including a null pb when no progress bar has been shown yet.
		 */
		public void hideProgressBar(){
			try {
			pb.dismiss();
			} catch (Exception e) {
				
			}
			
		}
		
		@Override
		public void onBackPressed() {
			if (fromKbd) {
				Intent it = new Intent(getApplicationContext(),Ind_StartHomeActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);

			}

			super.onBackPressed();
		}
		
		//===========================Code to open Share & Rate us menu==========================//
		String[] arr = { "Tell Your Friend", "Rate Us" };
			
	   /**
	    * Item order in arr matters: position 0 opens the share chooser and position 1 opens the
	    * store page.
	    */
	   @SuppressLint("NewApi")
	   public void openPopupMenu(final Context context, ImageButton btn){
			
			LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.ind_popupdialog, null);
			ListView ls = (ListView) layout.findViewById(R.id.listView1);
			ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.ind_menu_list_items_green, R.id.textdata, arr));
			// Focusable is true, and with a non-null background the popup closes on outside
			// touches or back.
			final PopupWindow mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
			mDropdown.setBackgroundDrawable(new BitmapDrawable());
			mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
			mDropdown.showAtLocation(btn, Gravity.TOP|Gravity.RIGHT, 0, (int)this.getResources().getDimension(R.dimen.checkbox_popup_y)); 
			
			ls.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
					case 0:
						try {
				            Intent i = new Intent(android.content.Intent.ACTION_SEND);
				            i.setType("text/plain");
				            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				            String sAux = "\nLet me recommend you this application\n\n";
				            // The share text holds a store link built from the runtime package
				            // name.
				            sAux = sAux + "https://play.google.com/store/apps/details?id="+context.getPackageName()+" \n\n";
				            i.putExtra(Intent.EXTRA_TEXT, sAux);
				            startActivity(Intent.createChooser(i,"Choose one"));
						} catch(Exception e) { 
						}
						mDropdown.dismiss();
						break;
					case 1:
				        // If the first view intent finds no handler, the same URL is tried a
				        // second time.
				        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+context.getPackageName());
				        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				        try {
				        	startActivity(goToMarket);
				        } catch (ActivityNotFoundException e) {
				            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
				        }
						mDropdown.dismiss();
						break;

					default:
						break;
					}
					
				}
				
			});
			
		}
		
		/**
		 * Lists the entries of an asset folder through act's AssetManager; an IOException reaches
		 * the caller.
		 */
		private String[] getImage(String folderName) throws IOException {
			AssetManager assetManager = act.getAssets();

			return assetManager.list(folderName);

		}

		/**
		 * Not cancelable, so it stays on screen until hideProgress runs; hideProgress only
		 * dismisses it while it is showing.
		 */
		private void showProgress() {

			pd = new ProgressDialog(this);
			pd.setMessage("Applying theme...");
			pd.setCancelable(false);
			pd.show();
		}
		
		private void hideProgress() {
			try {
				if (pd != null && pd.isShowing())
					pd.dismiss();
			} catch (Exception e) {}
		}
		
		/**
		 * The "" + msg concatenation turns a null msg into the text "null" instead of failing.
		 */
		public void showToast(String msg) {
			Toast.makeText(act, "" + msg, Toast.LENGTH_LONG).show();
		}
		
/**
 * Resets key and top-bar transparency to 255 (opaque) and clears the colour-code and online-theme
 * flags, picks the text colour for the position, then shows a Yes/No dialog.
 */
public void photo_popup(int pos){
		
		Ind_KeypadUtils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);

		edit.putBoolean("onlineThemeSelected", false);
		
		edit.putInt("KeyTrans",255);
		Ind_KeypadUtils.transparentKey = 255;
		edit.putInt("transparentTopbg",255);
		Ind_KeypadUtils.transparentTopbg = 255;
		Ind_KeypadUtils.onlineThemeSelected = false;

		tmpPos = pos;

		
		// Each case sets tmpPos to pos itself (e.g. pos 2 hits case 3 and gives 2), and other
		// positions keep the tmpPos = pos set above.
		switch (pos+1) {
		
		case 1:
			tmpPos = 0;
			break;
		case 2:
			tmpPos = 1;
			break;
		case 3:
			tmpPos = 2;
			break;
		case 4:
			tmpPos = 3;
			break;
			
		default:
			break;
			
		}
		
		if(Ind_SimpleIMEService.char_colorCodes != null){
			// Text and hint colours change only when char_colorCodes has an entry at tmpPos;
			// otherwise they stay as they were.
			if(Ind_SimpleIMEService.char_colorCodes.length > tmpPos){
				Ind_KeypadUtils.textColorCode = Ind_KeypadUtils.hintColorCode = Ind_SimpleIMEService.char_colorCodes[tmpPos];
				edit.putInt("textColorCode", Ind_SimpleIMEService.char_colorCodes[tmpPos]);
				edit.putInt("hintColorCode", Ind_SimpleIMEService.char_colorCodes[tmpPos]);
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		// Yes applies the theme photo to both orientations and clears every photo and
		// background-colour flag.
		builder.setMessage(R.string.Alert_string)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Ind_KeypadUtils.setPhoto(Ind_ListThemeActivity.this, tmpPos);
						Ind_KeypadUtils.isPhotoSet = false;
						Ind_KeypadUtils.isLandScapePhotoSet = false;
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);
						Ind_KeypadUtils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Ind_KeypadUtils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
						
						if(Ind_KeypadUtils.isUpHoneycomb){
							edit.apply();
						} else{
							edit.commit();
						}	
						adapter.notifyDataSetChanged();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No replaces only the orientations with no custom photo: both when
						// neither is set, portrait-only when no landscape photo is set, otherwise
						// landscape-only.
						if(!Ind_KeypadUtils.isPhotoSet
								&& !Ind_KeypadUtils.isLandScapePhotoSet){//not landscape photo nor portrait photo is chosen
							Ind_KeypadUtils.setPhoto(Ind_ListThemeActivity.this, tmpPos);
							Ind_KeypadUtils.isPhotoSet = false;
							Ind_KeypadUtils.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);
						}
						else if(!Ind_KeypadUtils.isLandScapePhotoSet){//if landscape photo is not chosen
							Ind_KeypadUtils.isLandScapePhotoSet = false;
							edit.putBoolean("isLandScapePhotoSet", false);
							Ind_KeypadUtils.setPhotoLandscapeOnly(Ind_ListThemeActivity.this, tmpPos);
						}
						else {//if landscape photo is chosen
							Ind_KeypadUtils.isPhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							Ind_KeypadUtils.setPhotoPortraitOnly(Ind_ListThemeActivity.this, tmpPos);
						}
						if(Ind_KeypadUtils.isUpHoneycomb){
							edit.apply();
						} else{
							edit.commit();
						}	
						adapter.notifyDataSetChanged();
					}
				}).show();

		// show() does not block, so these writes happen before the user answers the dialog.
		edit.putInt("tmpPos", tmpPos);
		
		Ind_KeypadUtils.selectedThemeNo = tmpPos;

		if(Ind_KeypadUtils.isUpHoneycomb){
			edit.apply();
		} else{
			edit.commit();
		}
	}
}
