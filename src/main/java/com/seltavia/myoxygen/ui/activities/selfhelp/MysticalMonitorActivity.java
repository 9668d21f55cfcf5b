/*
 * Records a short clip from the microphone and plays it back, with one tap target cycling through
 * record, stop, play and stop. advanceState performs the action for the current state and then
 * moves to the next state. startRecording and stopRecording own the MediaRecorder, and
 * startPlayback and stopPlayback own the MediaPlayer; both fields are nulled after release, so the
 * progress and amplitude helpers can test for them. A completion listener ends playback through
 * the same state machine, and onPause deletes the clip and releases both objects.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.CircleView;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;

import java.io.File;
import java.io.IOException;

public class MysticalMonitorActivity extends SAMMenuActivity implements
	View.OnClickListener,
	SideMenuListener,
	RatingChangeListener {
	
	Exercise tool;
	
	RelativeLayout outerCircle;
	private RelativeLayout innerCircle;
	private TextViewPlus centerText;
	
	CircleView circleView;

	/**
	 * Clip length in whole seconds, used as the circle view's maximum during playback.
	 */
	private int durationSeconds;
	
	// -1 = start recording, -2 = stop recording,
	// -3 = start playback, -4 = stop playback
	int state = -1;
	
    /**
     * One fixed file on external storage; each recording overwrites it and onPause deletes it.
     */
    private static String audioPath = null;
    
	private MediaRecorder recorder = null;

    MediaPlayer player = null;
    
    /**
     * Running smoothed value kept between smoothAmplitude calls.
     */
    private double amplitude = 0;
    
	private ToolItem menuItem;
	
	public MysticalMonitorActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_mystical_monitor, true);
    	
		ActionBar actionBar = getSupportActionBar();
		
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}		
		
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		menuItem = (ToolItem)getIntent().getSerializableExtra(
			"int_extra_selfhelp_menu_item");
		
		tool = ItemCatalog.buildItem(menuItem);
		
		setTitleText(menuItem.getTitle());
		setInformationText(tool.getAdvice());
		
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);
		
		outerCircle = (RelativeLayout)findViewById(R.id.rel_layout_outer_circle);

		innerCircle = (RelativeLayout)findViewById(
			R.id.rel_layout_inner_circle);
		innerCircle.setOnClickListener(this);
		
		centerText = (TextViewPlus)findViewById(R.id.centerTextView);
		
		circleView = (CircleView)findViewById(R.id.mysticalMonitorCircleView);
		circleView.setEnabled(false);
		
		addInfoButton().
			setOnClickListener(toolkitClickListener);
		
		audioPath = Environment.
			getExternalStorageDirectory().getAbsolutePath();
		audioPath += "/audiorecordtest.3gp";
    	
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		recordAccess(
			menuItem.getId());
		
		updateToolkitButton(
			menuItem.getId());
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// The clip is removed on every pause.
		deleteRecording();
		
		// Stops the amplitude ticks. playProgressRunnable is not removed here, but it ends on its
		// next run because player is set to null below.
		recordHandler.removeCallbacks(recordRunnable);
		
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		
		if (player != null) {
			player.release();
			player = null;
		}
		
	}

	/**
	 * Attached to the floating button; it toggles the toolkit.
	 */
	private View.OnClickListener toolkitClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			toggleToolkit(
				menuItem.getId());
		}
		
	};
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rel_layout_inner_circle:
			advanceState();
			break;
		}
	}
	
	final void advanceState() {
		
		// Each case shows the label of the next action: after recording starts the button reads
		// Stop, and after recording stops it reads Play.
		switch (state) {
		case -1:
			innerCircle.setBackgroundResource(R.drawable.inner_circle_pink);
			centerText.setText("Stop");
			startRecording();
			break;
		case -2:
			innerCircle.setBackgroundResource(R.drawable.inner_circle);
			centerText.setText("Play");
			stopRecording();
			break;
		case -3:
			innerCircle.setBackgroundResource(R.drawable.inner_circle);
			centerText.setText("Stop");
			startPlayback();
			break;
		case -4:
			innerCircle.setBackgroundResource(R.drawable.inner_circle);
			centerText.setText("Record");
			circleView.setValue(0);
			stopPlayback();
			break;
		}
		
		// Cycles -1 → -2 → -3 → -4 → -1; decrementing alone would reach -5.
		if (state == -4) {
			state = -1;
		}
		else {
			state--;
		}
				
	}
	
	MediaPlayer.OnCompletionListener completionListener = 
			new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			
			// Forces the stop-playback case, so a clip that finishes on its own resets the circle
			// and label exactly as a tap would. For example, state -4 runs stopPlayback and then
			// wraps to -1.
			state = -4;
			
			advanceState();
			
		}

	};
	
	Handler playHandler = new Handler();
	
	Runnable playProgressRunnable = new Runnable() {
		
		@Override
		public void run() {
						
			if (player != null) {
				// Position in seconds, so 2500 ms becomes 2.5, matching the circle's seconds
				// scale.
				float val = ((float)player.getCurrentPosition())/1000;
				circleView.setValue(val);
				// Reposts every 100 ms until stopPlayback nulls the player.
				playHandler.postDelayed(this, 100);			
			}
			
		}

	};
	
	private void startPlayback() {
				
        player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            player.prepare();
            // Integer division drops the fraction, so a 4700 ms clip gives a maximum of 4.
            durationSeconds = player.getDuration()/1000;
            circleView.setMaximumValue(durationSeconds);
            player.setOnCompletionListener(completionListener);
            player.start();
            
            playHandler.postDelayed(
            	playProgressRunnable, 100);
            
        } catch (IOException e) {
        	Log.e("AudioRecordTest", "prepare() failed");
        	showToast(
        		"Unable to play the recording.",
        		Toast.LENGTH_SHORT);
        }
				
	}

	/**
	 * Nulling player also ends the progress loop on its next run.
	 */
	private void stopPlayback() {
		if (player != null) {
            player.release();        
		}
        player = null;
	}

	private void startRecording() {
		
		recorder = new MediaRecorder();
		// MediaRecorder needs the source, format, encoder and output file set in this order before
		// prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(audioPath);
				
		try {
			recorder.prepare();
			recorder.getMaxAmplitude();
			recorder.start();
		} catch (IOException e) {
			Log.e("AudioRecordTest", "prepare() failed");
			showToast(
				"Unable to start recording.",
				Toast.LENGTH_SHORT);
		}
		
		// Amplitude ticks start one second after recording begins; stopRecording and onPause
		// remove them.
		recordHandler.postDelayed(recordRunnable, 1000);
		
	}

	private void stopRecording() {
		
		if (recorder != null) {
			// stop throws a RuntimeException if no valid audio was captured since start; the
			// recorder is released all the same.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.e("AudioRecordTest", "stop() failed");
			}
			recorder.release();
		}
				
		// With the recorder null, getAmplitude returns 0 from here on.
		recorder = null;
		recordHandler.removeCallbacks(recordRunnable);
	}

	final void deleteRecording() {
		File file = new File(audioPath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	Handler recordHandler = new Handler();
    Runnable recordRunnable = new MysticalMonitorShakeRunnable(this);
    
	@Override
	public void onRatingChanged(float rating) {
		
		int thumbRating = (int)Math.ceil(rating);
		
    	saveRating(
			menuItem.getId(), thumbRating);		
	}

	public double getAmplitude() {
		// Divides the recorder's peak reading by 2700.0, so 5400 gives 2.0; it returns 0 when
		// there is no recorder.
		return (recorder != null) ? (recorder.getMaxAmplitude() / 2700.0) : 0;
	}

	public double smoothAmplitude() {
		// Weights the new reading by 0.6 and the previous value by 0.4: a previous value of 1.0
		// and a new reading of 2.0 give 1.2 + 0.4 = 1.6.
		amplitude = getAmplitude() * .6 + (1 - .6) * amplitude;
		return amplitude;
	}

	@Override
	public void onSideMenuSelected(View v) {
		
		switch (v.getId()) {
		case R.id.buttonSocialCloud:
			openSocialPost(menuItem.getId());
			break;
		case R.id.buttonRate:
			RatingDialog d = RatingDialog.newInstance(
				menuItem.getTitle(), menuItem.getId());
			d.setListener(this);
			showDialog(d, "RatingDialog");
			break;
		case R.id.buttonToolkit:
			toggleToolkit(
				menuItem.getId());
			break;
		}

	}

}
