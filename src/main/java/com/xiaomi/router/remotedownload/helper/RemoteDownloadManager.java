/*
 * Keeps the app's copy of the router's download tasks in two shared lists, ongoing and complete,
 * behind a single instance created on first use. Each operation sends a request through the router
 * manager and returns at once. On success the callback updates the lists and then passes the
 * result to the optional listener; on failure only the RouterError is passed on. loadSort replaces
 * both lists and sorts them, while the other operations change them in place. The getters return
 * the live lists, so callers see later changes and share any edits they make.
 */
package com.xiaomi.router.remotedownload.helper;

import android.text.format.Time;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.statistics.RouterStatistics;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RemoteDownloadManager {

	private static RemoteDownloadManager instance = null;
	
	/**
	 * Created on the first call; later calls return the same object and so the same lists.
	 */
	public static RemoteDownloadManager getInstance() {
		if (instance == null) {
			instance = new RemoteDownloadManager();
		}
		
		return instance;
	}
	
	
	List<OngoingDownloadFileInfo> ongoingList = new LinkedList<OngoingDownloadFileInfo>();
	
	List<CompleteDownloadFileInfo> completeList = new LinkedList<CompleteDownloadFileInfo>();
	
	public void clearLists(){
		ongoingList.clear();
		completeList.clear();
	}
	
	public List<OngoingDownloadFileInfo> getOngoingList(){
		return ongoingList;
	}
	
	public List<CompleteDownloadFileInfo> getCompleteList(){
		return completeList;
	}
	
	@SuppressWarnings("unchecked")
	public int getStatus(String address) {
		for (OngoingDownloadFileInfo info : ongoingList) {
			if (info.getAddress().equals(address)) {
				return info.getStatus();
			}
		}
		
		for (CompleteDownloadFileInfo info : completeList) {
			if (info.getAddress().equals(address)) {
				return info.getStatus();
			}
		}
		
		return -1;
	}
	
	public void addTask(String url, int source, int type, String region, final IRemoteDownloadListener<Boolean> listener){
		// Counts the request as local or remote and records the current hour before sending it.
		if (XMRouterApplication.routerManager.isLocalConnection()) {
			RouterStatistics.recordCountEvent(GlobalData.getApp(), true, "download_local_count");
		} else {
			RouterStatistics.recordCountEvent(GlobalData.getApp(), true, "download_remote_count");
		}
		
		Time t = new Time();
		t.setToNow();
		RouterStatistics.recordValueEvent(GlobalData.getApp(), true,  "download_use_hour", String.valueOf(t.hour), ";");
		XMRouterApplication.routerManager.addRemoteDownload(url, source, type, region, new AsyncResponseHandler<OngoingDownloadFileInfo>() {

			@Override
			public void onSuccess(OngoingDownloadFileInfo response) {
				onTaskAdded(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null) {
					listener.onError(error);
				}
				RouterStatistics.recordCountEvent(GlobalData.getApp(), true, "download_new_normal_error_count");
			}

			public void onTaskAdded(OngoingDownloadFileInfo response) {
				boolean added = false;
				
				// With type 1, the task whose id equals region is removed, the ongoing list first;
				// at most one entry goes, and breaking right after remove stops the loop before it
				// walks the changed list.
				if (type == 1) {
					// drop the earlier task with this id, looking in the ongoing list first
					boolean foundAndRemoved = false;
					for (OngoingDownloadFileInfo info : ongoingList) {
						if (info.getId().equals(region)) {
							ongoingList.remove(info);
							foundAndRemoved = true;
							break;
						}
					}
					if (!foundAndRemoved) {
						for (CompleteDownloadFileInfo info : completeList) {
							if (info.getId().equals(region)) {
								completeList.remove(info);
								break;
							}
						}
					}
				}
				
				// contains matches by id, so a task the list already holds is not added twice.
				if (!ongoingList.contains(response)) {
					ongoingList.add(response);
					added = false;
				} else {
					added = true;
				}

				if (listener != null) {
					// The listener gets true when the task was newly added and false when its id
					// was already listed.
					listener.onSuccess(!added);
				}
				RouterStatistics.recordCountEvent(GlobalData.getApp(), true, "download_new_normal_success_count");
			}
		});
	}
	
	public void pauseTasks(final List<OngoingDownloadFileInfo> tasks, final IRemoteDownloadListener<List<String>> listener){
		List<String> ids = new ArrayList<String>(tasks.size());
		for (OngoingDownloadFileInfo t : tasks){
			ids.add(t.getId());
		}
		
		XMRouterApplication.routerManager.pauseRemoteDownloads(ids, new AsyncResponseHandler<List<String>>() {

			@Override
			public void onSuccess(List<String> response) {
				onPauseResult(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			public void onPauseResult(List<String> response) {
				for (OngoingDownloadFileInfo t : tasks){
					// Tasks whose id is absent from the response, or all tasks when the response
					// is null, are marked paused here; with tasks a and b and a response of [b],
					// only a is paused.
					if ((response == null) || (response.indexOf(t.getId()) == -1)) {
						t.setStatus(DownloadFileInfo.STATUS_PAUSED);
					} 
				}
				
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
		});
	}
	
	public void resumeTasks(final List<OngoingDownloadFileInfo> tasks, final IRemoteDownloadListener<List<String>> listener){
		List<String> ids = new ArrayList<String>(tasks.size());
		for (OngoingDownloadFileInfo t : tasks){
			ids.add(t.getId());
		}
		
		XMRouterApplication.routerManager.resumeRemoteDownloads(ids, new AsyncResponseHandler<List<String>>() {

			@Override
			public void onSuccess(List<String> response) {
				onResumeResult(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			public void onResumeResult(List<String> response) {
				for (OngoingDownloadFileInfo t : tasks){
					// Same rule as pausing, but the matching tasks go back to queued.
					if ((response == null) || (response.indexOf(t.getId()) == -1)) {
						t.setStatus(DownloadFileInfo.STATUS_QUEUED);
					}
				}
				
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
		});
	}
	
	public void deleteOngoingTasks(final List<OngoingDownloadFileInfo> tasks, final boolean deleteFile, final IRemoteDownloadListener<List<String>> listener){
		List<String> ids = new ArrayList<String>(tasks.size());
		for (OngoingDownloadFileInfo t : tasks){
			ids.add(t.getId());
		}
		
		XMRouterApplication.routerManager.deleteRemoteDownloads(ids, deleteFile, new AsyncResponseHandler<List<String>>() {

			@Override
			public void onSuccess(List<String> response) {
				onDeleteOngoingResult(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			public void onDeleteOngoingResult(List<String> response) {
				for (OngoingDownloadFileInfo t : tasks){
					// Tasks not named in the response, or all tasks when it is null, are removed
					// from the ongoing list by id.
					if ((response == null) || (response.indexOf(t.getId()) == -1)) {
						if (ongoingList.contains(t)) {
							ongoingList.remove(t);
						}
					} 
				}
				
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
		});
	}
	
	public void deleteCompletedTasks(final List<CompleteDownloadFileInfo> tasks, final boolean deleteFile, final IRemoteDownloadListener<List<String>> listener){
		List<String> ids = new ArrayList<String>(tasks.size());
		for (CompleteDownloadFileInfo t : tasks){
			ids.add(t.getId());
		}
		
		XMRouterApplication.routerManager.deleteRemoteDownloads(ids, deleteFile, new AsyncResponseHandler<List<String>>() {
			@Override
			public void onSuccess(List<String> response) {
				onDeleteCompletedResult(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			public void onDeleteCompletedResult(List<String> response) {
				for (CompleteDownloadFileInfo t : tasks){
					// Same rule, applied to the completed list.
					if ((response == null) || (response.indexOf(t.getId()) == -1)) {
						if (completeList.contains(t)) {
							completeList.remove(t);
						}
					} 
				}
				
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
		});
	}
	
	/**
	 * Takes a mix of both kinds, so each task that is not named in the response is removed from
	 * whichever list holds its id.
	 */
	public void deleteTasks(final List<DownloadFileInfo> tasks, final boolean deleteFile, final IRemoteDownloadListener<List<String>> listener){
		List<String> ids = new ArrayList<String>(tasks.size());
		for (DownloadFileInfo t : tasks){
			ids.add(t.getId());
		}
		
		XMRouterApplication.routerManager.deleteRemoteDownloads(ids, deleteFile, new AsyncResponseHandler<List<String>>() {
			@Override
			public void onSuccess(List<String> response) {
				onDeleteResult(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}

			public void onDeleteResult(List<String> response) {
				for (DownloadFileInfo t : tasks){
					if ((response == null) || (response.indexOf(t.getId()) == -1)) {
						if (ongoingList.contains(t)) {
							ongoingList.remove(t);
						} 
						if(completeList.contains(t)){
							completeList.remove(t);
						}
					} 
				}
				
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	public void loadSort(final IRemoteDownloadListener<Void> listener){
		XMRouterApplication.routerManager.getRemoteDownloadList(new AsyncResponseHandler<List<DownloadFileInfo>>() {

			@Override
			public void onSuccess(List<DownloadFileInfo> response) {
				onLoaded(response);
			}

			@Override
			public void onFailure(RouterError error) {
				if(listener != null){
					listener.onError(error);
				}
			}
			
			public void onLoaded(List<DownloadFileInfo> response){
				// Both lists are emptied first, so they end up holding exactly the router's
				// answer; entries of any other subclass are dropped.
				ongoingList.clear();
				completeList.clear();
				
				for(DownloadFileInfo t : response){
					if(t instanceof OngoingDownloadFileInfo){
						ongoingList.add((OngoingDownloadFileInfo) t);
					} else if(t instanceof CompleteDownloadFileInfo){
						completeList.add((CompleteDownloadFileInfo) t);
					}
				}
				
				// Collections.sort is stable, so tasks that compare equal keep the router's order.
				Collections.sort(ongoingList, ongoingComparator);
				Collections.sort(completeList, completeComparator);
				
				if (listener != null) {
					// No data is passed; callers read the refreshed lists.
					listener.onSuccess(null);
				}
			}
		});
	}
	
	/**
	 * Puts queued tasks first, then orders the rest by ascending status value; equal statuses
	 * compare as 0. So queued (32) comes before paused (2), and paused (2) comes before complete
	 * (4), since 2 - 4 is negative.
	 */
	private Comparator<OngoingDownloadFileInfo> ongoingComparator = new Comparator<OngoingDownloadFileInfo>() {

		@Override
		public int compare(OngoingDownloadFileInfo object1,
				OngoingDownloadFileInfo object2) {
			int ret = -1;
			if (object1.getStatus() == object2.getStatus()) {
				ret = 0;
			} else if (object1.getStatus() == DownloadFileInfo.STATUS_QUEUED) {
				// a queued task sorts before the other one
				ret = -1;
			} else if (object2.getStatus() == DownloadFileInfo.STATUS_QUEUED) {
				ret = 1;
			} else {
				// neither is queued: the smaller status value comes first
				ret = object1.getStatus() - object2.getStatus();
				if (ret > 0) {
					ret = 1;
				} else {
					ret = -1;
				}
			}
			return ret;
		}
	};
	
	/**
	 * Orders completed tasks with the newest finish time first; equal times fall back to the file
	 * names under a Chinese collator.
	 */
	private Comparator<CompleteDownloadFileInfo> completeComparator = new Comparator<CompleteDownloadFileInfo>() {

		@Override
		public int compare(CompleteDownloadFileInfo object1,
				CompleteDownloadFileInfo object2) {
			int ret = 0;
			// Finish times of 2000 and 1000 give 1000 here, so the first object sorts earlier.
			long milliSecBetwen = object1.getFinishedTime() - object2.getFinishedTime();
			if (milliSecBetwen > 0) {
				ret = -1;
			} else if (milliSecBetwen < 0) {
				ret = 1;
			}
			if (ret == 0) {
				// A collator is fetched only when the finish times tie.
				Collator c = Collator.getInstance(java.util.Locale.CHINESE);
				ret = c.compare(object1.getFileName(), object2.getFileName());
			}
			return ret;
		}
	};
}
