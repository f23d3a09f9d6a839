/*
 * Builds a player bar from an inflated layout with previous, next, play/pause and picture views,
 * and sets their starting state from the static play state in SongPlayService. Each view gets a
 * click listener that receives this controller and the context. registerReceivers creates three
 * broadcast receivers, each given this controller. The host must call registerReceivers before
 * unregisterReceivers, which unregisters the receivers held in the fields.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

public class MusicController extends LinearLayout {

	private Context context;

	private ImageView lastButton;
	private ImageView nextButton;
	/**
	 * Unlike the two buttons above, these fields are package-private, so other classes in this
	 * package can reach them.
	 */
	ImageView playOrPauseButton;
	ImageView picView;

	private PlayStatusReceiver statusReceiver;
	private AlertMessageReceiver alertReceiver;
	private PlayPositionReceiver positionReceiver;

	/**
	 * A snapshot taken in init; nothing in this class refreshes it.
	 */
	boolean playing = false;

	ImageLoaderManager musicManager = null;

	int currentIndex = -1;
	MusicButtonListener buttonListener;

	AppPreferences playerState;

	public MusicController(Context context) {
		super(context);
		init(context);
	}

	public MusicController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		musicManager = ImageLoaderManager.getInstance(context);
		playerState=AppPreferences.getInstance();
		
		playing = SongPlayService.isPlaying();
		
		LayoutInflater.from(context).inflate( R.layout.layout_play_music_controller, this, true);

		lastButton = (ImageView) findViewById(R.id.iv_music_controller_last);
		nextButton = (ImageView) findViewById(R.id.iv_music_controller_next);
		picView = (ImageView) findViewById(R.id.iv_music_controller_pic);
		playOrPauseButton = (ImageView) findViewById(R.id.iv_music_controller_playOrPause);
		
		
		// The icon is chosen from the play state read at construction, so the button starts in
		// step with the service.
		if(playing){
			playOrPauseButton.setImageResource(R.drawable.zanting);
		}else {
			playOrPauseButton.setImageResource(R.drawable.bofan);
		}
		

		// The picture loads only when the play list is non-null and non-empty and the service is
		// playing; otherwise picView keeps what the layout gives it.
		if (SongPlayService.getPlayList() != null && SongPlayService.getPlayList().size() > 0 && SongPlayService.isPlaying()) {
			musicManager.getImageLoader().displayImage(SongPlayService.getCurrentSong().getPic_url(), picView,
					musicManager.getPlainOptions());
		}

		lastButton.setOnClickListener(new LastClickListener(this,context));
		nextButton.setOnClickListener(new NextClickListener(this,context));
		playOrPauseButton.setOnClickListener(new PlayOrPauseClickListener(this, context));
		picView.setOnClickListener(new PicClickListener(this, context));
		
	}

	/**
	 * Each receiver is registered on the construction context for a single action string. Calling
	 * this twice replaces the fields, so only the latest receivers can later be unregistered.
	 */
	public void registerReceivers(){
		statusReceiver = new PlayStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PLAY_CHANGE_STATUS");
		context.registerReceiver(statusReceiver, filter);
		
		alertReceiver = new AlertMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_ALERT_MESSAGE");
		context.registerReceiver(alertReceiver, intentFilter);
		
		positionReceiver = new PlayPositionReceiver(this);
		IntentFilter filterPosition = new IntentFilter();
		filterPosition.addAction("ACTION_PLAY_POSITION_AND_IMG_URL");
		context.registerReceiver(positionReceiver, filterPosition);
		
	}
    
	/**
	 * Uses the receivers saved by registerReceivers, so it must follow a call to that method on
	 * this view.
	 */
	public void unregisterReceivers(){
		context.unregisterReceiver(statusReceiver);
		context.unregisterReceiver(alertReceiver);
		context.unregisterReceiver(positionReceiver);
	}
	

	public void setMusicControllerButtonListener(MusicButtonListener musicButtonListener) {
		this.buttonListener = musicButtonListener;
	}
}
