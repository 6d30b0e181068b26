/*
 * Handles JPush broadcasts by action: a custom message is printed, a notification whose alert
 * contains the payment text plays the shared CommonApplication.mp player, and an opened
 * notification launches MainTabActivity. Registration broadcasts are ignored. start offers a
 * queue-driven way to play, where each entry in ints is one play consumed as the player starts.
 */
package com.belreza.business.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belreza.business.common.CommonApplication;

import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Each element stands for one play still to start; start removes one element per playback it
	 * begins.
	 */
	private ArrayList<Integer> ints=new ArrayList<>();
	private int pendingPlays=0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// Play the notification sound for each successful payment
			if(bundle.getString(JPushInterface.EXTRA_ALERT).contains("成功支付")){
				// pendingPlays counts the plays still owed. The loop repeats until the shared player has been
				// idle and started for each of them.
				pendingPlays++;
				// Example: pendingPlays goes from 0 to 1; if mp is idle it starts, the count drops
				// to 0 and the loop ends; if a sound is playing, the loop keeps checking isPlaying
				// until the player is idle.
				do{
				if(!CommonApplication.mp.isPlaying()){
					CommonApplication.mp.start();
					pendingPlays--;
				}
				}while(pendingPlays > 0);
			}
			
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	System.out.println("用户点击打开了通知");
        	
        	//打开自定义的Activity
             Intent i = new Intent(context, MainTabActivity.class);
             // The receiver's Context is not an activity, and starting an activity from such a
             // context requires FLAG_ACTIVITY_NEW_TASK.
             i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             context.startActivity(i);
	}
	}
	
	private void start(final Context context) {
		new Thread(){
			public void run() {
				
				// The completion listener chains plays: each time playback ends while ints is
				// non-empty, it restarts mp and drops one entry.
				CommonApplication.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						if(ints.size()>0){
							CommonApplication.mp.start();
							ints.remove(0);
						}
					}
				});
				if(ints.size()>0){
					if(!CommonApplication.mp.isPlaying()){
						CommonApplication.mp.start();
						ints.remove(0);
					}
				}
				
			}
		}.start();
	}
	
	
}
