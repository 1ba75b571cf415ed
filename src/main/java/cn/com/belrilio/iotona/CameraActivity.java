/*
 * Base activity that sets up the NativeCaller camera library and routes its per-device events to
 * CameraListener objects keyed by device id. init runs the native setup steps in a fixed order and
 * registers this activity as the callback context. It then calls the subclass's cameraInitialized.
 * Subclasses register listeners with addCameraListener. Connection state changes, snapshots and
 * video frames reach those listeners. The many other callbacks only log. onDestroy frees the
 * native library.
 */
package cn.com.belrilio.iotona;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

public abstract class CameraActivity extends FragmentActivity {
	
	/**
	 * Raw map from device id (the did passed to callbacks) to CameraListener. Every value must be
	 * a CameraListener, or the casts in the callbacks throw ClassCastException. Insertion order
	 * decides the order in which startAllCamera visits the listeners.
	 */
	private Map cameraListeners = new LinkedHashMap();
	
	/**
	 * Blocks the calling thread for the whole setup, and for at least 3 s more when network
	 * detection returns quickly. cameraInitialized runs last, after this activity has been set as
	 * the callback context.
	 */
	public void init() {
        Log.e("init...", "CameraService.PPPPInitial");
        NativeCaller.PPPPInitial("ABC");
        long start = (new Date()).getTime();
        Log.e("init...", "CameraService.PPPPNetworkDetect()");
        NativeCaller.PPPPNetworkDetect();
        long end = (new Date()).getTime();
        // Example: detection taking 200 ms leads to a 3000 ms sleep before Init, while detection
        // taking 1500 ms goes straight on. An interrupted sleep is ignored and setup continues.
        if (end - start <= 1000) {
        	try {
				Thread.sleep(3*1000);
			} catch (Exception e) {
			}
        }
        Log.e("init...", "CameraService.Init()");
        NativeCaller.Init();
        Log.e("init...", "CameraService.PPPPSetCallbackContext");
        NativeCaller.PPPPSetCallbackContext(this);
        cameraInitialized();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeCaller.Free();
		Log.e("----------------------", "CameraService.Free()");
		
        // Never true at runtime; references the callbacks invoked from native code
        if (getPackageName().length() == 0) {
            PPPPMsgNotify(null, 0, 0);
            CallBack_Snapshot(null, null, 0);
            CallBack_CameraParams(null, 0, 0, 0, 0, 0, 0, 0, 0);
            VideoData(null, null, 0, 0, 0, 0, 0, (short) 0, 0, 0, 0);
            CallBack_H264Data(null, null, 0, 0, 0, (short) 0, 0, 0);
            MessageNotify(null, 0, 0);
            AudioData(null, 0);
            SearchResult(0, null, null, null, null, 0);
            CallBack_SetSystemParamsResult(null, 0, 0);
            CallBack_WifiParams(null, 0, null, 0, 0, 0, 0, 0, 0, null, null, null, null, 0, 0, 0, 0, null);
            CallBack_UserParams(null, null, null, null, null, null, null);
            CallBack_FtpParams(null, null, null, null, null, 0, 0, 0);
            CallBack_DDNSParams(null, 0, null, null, null, null, 0, 0);
            CallBack_MailParams(null, null, 0, null, null, 0, null, null, null, null, null);
            CallBack_DatetimeParams(null, 0, 0, 0, null);
            PPPPSnapshotNotify(null, null, 0);
            CallBack_NetworkParams(null, null, null, null, null, null, 0, 0, 0);
            CallBack_CameraStatusParams(null, null, null, null, null, null, 0, 0, 0, 0);
            CallBack_PTZParams(null, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            CallBack_WifiScanResult(null, null, null, 0, 0, 0, 0, 0, 0);
            CallBack_AlarmParams(null,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0);
            CallBack_AlarmNotify(null, 0);
            CallBack_RecordFileSearchResult(null, null, 0, 0, 0, 0, 0, 0);
            CallBack_PlaybackVideoData(null, null, 0, 0, 0, 0, 0, 0, 0, 0);
            CallBack_RecordSchParams(null,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0);
            CallBackTransferMessage(null, null, 0, 0, 0, 0, 0, 0, 0, 0);
            CallBackAlermMessage(null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            CallBackAlermLogList(null, null, 0, 0, 0, 0, 0, 0, 0);
            CallBackTransferCamList(null, null, 0, 0, null, null, null);
            CallBackTransJson(null);
            CallBackOriFramLen(null, 0);
        }
	}
	
	/**
	 * Called at the end of init, once the native side has this activity as its callback context.
	 */
	public abstract void cameraInitialized();
	
	/**
	 * putAll keeps earlier entries. A device id already present gets the new listener but keeps
	 * its original position in the iteration order.
	 */
	public void addCameraListener(Map map) {
		cameraListeners.putAll(map);
	}
	
	/**
	 * Only tells each listener, in registration order, that connecting has begun; this method
	 * makes no native call itself.
	 */
	public void startAllCamera() {
		for (Iterator iterator = cameraListeners.values().iterator();
				iterator.hasNext();) {
			((CameraListener)iterator.next()).onConnecting();
		}
	}
	
	
	
	/**
	 * Handled exactly like PPPPMsgNotify.
	 */
	public void MessageNotify(String did, int msg_type, int param) {
		Log.e("-----------------", "MessageNotify");
		PPPPMsgNotify(did, msg_type, param);
	}
	
	/**
	 * Only msg_type 0 is acted on, and only for a device id that has a registered listener. A
	 * param of 0 or 1 gives onReconnecting, and 2 gives onLive. A param from 3 through 8 gives
	 * onConnectFailed followed by StopPPPP for that device. Any other param value is ignored.
	 * Example: (did, 0, 5) reports a failure and stops that device.
	 */
	public void PPPPMsgNotify(String did, int msg_type, int param) {
		Log.e("-----------------", "PPPPMsgNotify did="+did+",type="+msg_type+" param="+param);
		if (msg_type == 0) {
			CameraListener listener = (CameraListener) cameraListeners.get(did);
			if (listener != null) {
				if (param == 0 || param == 1) {
					listener.onReconnecting();
				} else if (param == 2) {
					listener.onLive();
				} else if (param == 3 || param == 5 || param == 6 || 
						param == 7 || param == 8 || param == 4) {
					listener.onConnectFailed();
					NativeCaller.StopPPPP(did);
				}
			}
		}
	}
	
	/**
	 * Search results are logged and dropped; nothing reaches any listener.
	 */
	public void SearchResult(int type, String camera_list,
			String name, String did, String date, int param) {
		Log.e("-----------------", "SearchResult");
	}
	
	/**
	 * Decodes the first len bytes with BitmapFactory; if they are not a decodable image, the
	 * listener receives null.
	 */
	public void CallBack_Snapshot(String did, byte[] bImage, int len) {
		Log.e("-----------------", "CallBack_Snapshot did="+did);
		CameraListener listener = (CameraListener) cameraListeners.get(did);
		if (listener != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(bImage, 0, len);
			listener.onFrame(bitmap);
		}
	}
	
	/**
	 * Gives the listener one Bitmap per frame along with its timestamp. The frame is decoded one
	 * of two ways, chosen by h264Data. Devices without a listener are skipped after logging.
	 */
	public void VideoData(String did, byte[] buf, int h264Data, int len,
			int width, int height, int timestamp, short u16Seconds,
			int u16Milliseconds, int nType, int u32Framerate) {
		Log.e("-----------------", "VideoData did="+did);
		CameraListener listener = (CameraListener) cameraListeners.get(did);
		if (listener != null) {
			Bitmap bitmap;
			if (h264Data == 1) {
				// RGB_565 takes two bytes per pixel: a 640x480 frame needs 640*480*2 = 614400
				// bytes, exactly what copyPixelsFromBuffer fills. A new array and Bitmap are
				// allocated for every frame.
				byte[] rgb=new byte[width*height*2];
				NativeCaller.YUV4202RGB565(buf, rgb, width, height);
				ByteBuffer buffer = ByteBuffer.wrap(rgb);
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				bitmap.copyPixelsFromBuffer(buffer);
			} else {
				// Any h264Data value other than 1 treats buf as an encoded image of len bytes; a
				// failed decode passes null to onTimedFrame.
				bitmap = BitmapFactory.decodeByteArray(buf, 0, len);
			}
			listener.onTimedFrame(bitmap, timestamp);
		}
	}
	
	/**
	 * Raw H.264 data is only logged; listeners get frames only through VideoData and
	 * CallBack_Snapshot.
	 */
	public void CallBack_H264Data(String did, byte[] buf, int h264Data, int len,
			int width, short height, int timestamp, int frmNo) {
		Log.e("-----------------", "CallBack_H264Data");
	}
	
	/**
	 * Audio is neither played nor forwarded.
	 */
	public void AudioData(byte[] pcm, int len) {
		Log.e("-----------------", "AudioData");
	}
	
	/**
	 * The outcome of a parameter change is only logged, so no listener learns whether it
	 * succeeded.
	 */
	public void CallBack_SetSystemParamsResult(String did, int paramType,
			int result) {
		Log.e("-----------------", "CallBack_SetSystemParamsResult");
	}
	
	/**
	 * The settings callbacks from here through CallBack_CameraStatusParams only log their name;
	 * none of their values are stored or passed on.
	 */
	public void CallBack_WifiParams(String did, int channel,
			String ssid, int enctype, int psk_len, int key_len, int key_idx,
			int auth, int mode, String nWifiList, String curip,
			String netmask, String gateway, int disable, int isVistor,
			int dns1, int dns2, String mac) {
		Log.e("-----------------", "CallBack_WifiParams");
	}
	
	public void CallBack_UserParams(String did, String user1,
			String pwd1, String user2, String pwd2, String user3, String pwd3) {
		Log.e("-----------------", "CallBack_UserParams");
	}
	
	public void CallBack_MailParams(String did, String smtp_svr,
			int smtp_port, String addr_from, String addr_to1, int enable_tls,
			String addr_to2, String addr_to3, String username,
			String password, String mail_nickname) {
		Log.e("-----------------", "CallBack_MailParams");
	}
	
	public void CallBack_FtpParams(String did, String svr, String user,
			String pwd, String dir, int port, int mode, int upload_interval) {
		Log.e("-----------------", "CallBack_FtpParams");
	}
	
	public void CallBack_AlarmParams(String did, int motion_armed,
			int motion_sensitivity, int input_armed, int ioin_level, int iolinkage,
			int ioout_level, int mail, int snapshot, int record,
			int upload_interval, int schedule_enable, int schedule_sun_0,
			int schedule_sun_1, int schedule_mon_0, int schedule_mon_1,
			int schedule_tue_0, int schedule_tue_1, int schedule_wed_0,
			int schedule_wed_1, int schedule_thu_0, int schedule_thu_1,
			int schedule_fri_0, int schedule_fri_1, int schedule_sat_0,
			int schedule_sat_1, int ftpupload, int msgPushEnable,
			int msgPushInterval, int emailPushInterval, int mDetectStartX,
			int mDetectStartY, int mDetectWidth, int mDetectHeight,
			int mIsCheckPIR, int mPIRTrigZoneCnt, int mOpenMotionTag,
			int mIsPTZLinkage, int mIsUploadVideo, int mUploadVideoTime,
			int mRecord, int mRecordTime, int mIsCycleRecord, int mPushPicNum,
			int mAlarmPresetIndex, int mBuzzerTime, int mSlaveAlarm,
			int mAudioLevel, int mAudioSenseLimit, int mImageInterval,
			int mVideoTime, int reserved1, int reserved2, int reserved3,
			int reserved4, int reserved5) {
		Log.e("-----------------", "CallBack_AlarmParams");
	}
	
	public void CallBack_PTZParams(String did, int cruise_enable,
			int cruise_mode, int cruise_speed, int cruise_oneway_unitime,
			int cruise_oneway_unicnt, int cruise_twoway_btmtime,
			int track_enable, int disable_preset, int plan_cruise_mode) {
		Log.e("-----------------", "CallBack_PTZParams");
	}
	
	public void CallBack_DDNSParams(String did, int enable, String svr,
			String domain, String user, String pwd, int P2PListenPort, int DDNSStatus) {
		Log.e("-----------------", "CallBack_DDNSParams");
	}
	
	public void CallBack_NetworkParams(String did, String host_name,
			String ip, String gate, String mask, String dns1, int Mode,
			int netu_preferred, int HostPort) {
		Log.e("-----------------", "CallBack_NetworkParams");
	}
	
	public void CallBack_CameraParams(String did, int resolution,
			int brightness, int contrast, int mode, int plan_frequency,
			int flip, int framerate, int quality) {
		Log.e("-----------------", "CallBack_CameraParams");
	}
	
	public void CallBack_DatetimeParams(String did, int daylight_saving_time,
			int auto_sync_with_internet, int time_zone, String ntp_svr) {
		Log.e("-----------------", "CallBack_DatetimeParams");
	}
	
	public void CallBack_CameraStatusParams(String did, String sd_card_status,
			String sd_card_record_capacity, String sd_card_snapshot_capacity,
			String sd_card_capacity, String firmware_version, int sd_card,
			int net_type, int net_signal, int record_status) {
		Log.e("-----------------", "CallBack_CameraStatusParams");
	}



	/**
	 * Snapshot file notices are not forwarded; only CallBack_Snapshot delivers images.
	 */
	public void PPPPSnapshotNotify(String did, byte[] bFileName, int param) {
		Log.e("-----------------", "PPPPSnapshotNotify");
	}



	public void CallBack_WifiScanResult(String did, String name, String mac,
			int flags, int quality, int freq, int wifi_enctype, int channel,
			int last) {
		Log.e("-----------------", "CallBack_WifiScanResult");
	}
	
	/**
	 * Alarm events reach no CameraListener.
	 */
	public void CallBack_AlarmNotify(String did, int alarm_type) {
		Log.e("-----------------", "CallBack_AlarmNotify");
	}	


	/**
	 * The record search and playback callbacks here and below are only logged; playback frames do
	 * not go to onTimedFrame.
	 */
	public void CallBack_RecordFileSearchResult(String did, String strID,
			int Year, int MonthOrType, int Day, int Hour, int Min, int Sec) {
		Log.e("-----------------", "CallBack_RecordFileSearchResult");
	}
	

	public void CallBack_PlaybackVideoData(String did, byte[] buf,int h264Data, int len, int width,
			int height, int timestamp, int type, int reserved1, int reserved2) {
		Log.e("-----------------", "CallBack_PlaybackVideoData");
	}


	public void CallBack_RecordSchParams(String did, int enable, int all_day,
			int sun_0, int sun_1, int sun_2, int mon_0, int mon_1, int mon_2,
			int tue_0, int tue_1, int tue_2, int wen_0, int wen_1, int wen_2,
			int thu_0, int thu_1, int thu_2, int fri_0, int fri_1, int fri_2,
			int sat_0, int sat_1, int sat_2, int cover, int record_mode,
			int pre_record, int lenth, int week_time, int reserved) {
		Log.e("-----------------", "CallBack_RecordSchParams");
		
	}


	/**
	 * The transfer, alarm, log list, camera list and JSON callbacks from here to the end only log
	 * their names.
	 */
	public void CallBackTransferMessage(String did, String from, int p1, int p2,
			int p3, int p4, int p5, int p6, int p7, int p8) {
		Log.e("-----------------", "CallBackTransferMessage");
	}



	public void CallBackAlermMessage(String did, String from, int p1, int p2,
			int p3, int p4, int p5, int p6, int p7, int p8, int p9) {
    	Log.e("-----------------", "CallBackAlermMessage");
		
	}



	public void CallBackAlermLogList(String did, String from, int p1, int p2,
			int p3, int p4, int p5, int p6, int p7) {
		Log.e("-----------------", "CallBackAlermLogList"); 
		
	}



	public void CallBackTransferCamList(String did, String from, int p1, int p2,
			String p3, String p4, String p5) {
		Log.e("-----------------", "CallBackTransferCamList");
	}



	public void CallBackTransJson(String msg) {
		Log.e("-----------------", "CallBackTransJson");
	}



	/**
	 * Frame length reports are ignored.
	 */
	public void CallBackOriFramLen(String did, int len) {
		Log.e("-----------------", "CallBackOriFramLen");
	}
}
