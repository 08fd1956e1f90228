/*
 * Serializes file hash computation and backup database access onto one handler thread named
 * HashAndDbThread. Public methods post a runnable to that thread, which wraps the request in an
 * InnerTask subclass and queues it. processNextTask then runs tasks one at a time, priority queue
 * before normal queue, and posts each result to the receiver's handler, or to the work thread when
 * that handler is null. The queues are touched only on that thread, so they need no locking. The
 * constructor and open() post the database opening first; close() clears the queues, closes the
 * database and can quit the thread.
 */
package com.xiaomi.router.backup;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.backup.database.BackupDbManager;
import com.xiaomi.router.backup.filelister.FilesLister;
import com.xiaomi.router.backup.hash.BackupFileHashUtil;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 所有涉及数据库的操作在同一个线程中执行。所有数据库操作封装到本类。
 * <p>
 * 同时， 本类也完成文件hash计算。
 * <p>
 * 因此本类需要异步处理（在另一线程中执行）。
 */
public class FileInfoManager {
	/**
	 * Non-null sentinel returned by inserts so that deliverResult reports success, because the
	 * flag passed to onResult is simply data != null.
	 */
	static final Object resultOk = new Object();

	Context context;
	BackupDbManager dbManager;
	/**
	 * Volatile because close() sets it on the caller thread, the open task clears it on the work
	 * thread, and insertFileRecord reads it on the caller thread.
	 */
	volatile boolean closed;

	final String threadName = "HashAndDbThread";
	private Handler workHandler;

	final Deque<InnerTask> normalQueue = new LinkedList<InnerTask>();
	final Deque<InnerTask> priorityQueue = new LinkedList<InnerTask>();

	public FileInfoManager(Context context, String dbName) {
		this.context = context;
		this.dbManager = new BackupDbManager(dbName);

		startWorkHandler();
	}
	public String getDbPath(){
		return dbManager.getDbName();
	}

	private void startWorkHandler(){
		workHandler = HandlerManager.getThreadHandler(threadName);
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				// Run directly rather than queued, with a null handler so no result is posted; its
				// execute still calls processNextTask, which releases tasks that were waiting for
				// the database.
				new OpenDbTask(FileInfoManager.this, context).execute(null);
				closed = false;
			}
		});
	}

	public void getFileHash(final String path, final TaskResultReceiver<String> receiver, final boolean priority){
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				HashCalInnerTask task = new HashCalInnerTask(FileInfoManager.this, path);
				enqueueTask(task, receiver, priority);
			}
		});
	}

	public void getFileHashes(final List<String> paths, final TaskResultReceiver<HashMap<String, String>> receiver, final boolean priority){
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				BatchHashCalInnerTask task = new BatchHashCalInnerTask(FileInfoManager.this, paths);
				enqueueTask(task, receiver, priority);
			}
		});
	}

	public void insertFileRecord(final String path, final String hash, final long upTime, final TaskResultReceiver<Object> receiver, final boolean priority) {
		// Checked on the caller thread: after close() the request is dropped with only a log line,
		// and the receiver is never called.
		if (closed) {
			L.info("failed to update file info %s for FileInfoManager closed.", path);
			return;
		}
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				// Status is fixed at 1, and the record goes to the head of its queue, ahead of
				// hash and listing tasks already waiting there.
				InsertFileRecordTask task = new InsertFileRecordTask(FileInfoManager.this, path,
						hash,
						1,
						upTime);
				enqueueTaskFirst(task, receiver, priority);
			}
		});
	}

	public void retrieveUploadedFiles(final FilesLister listener, final TaskResultReceiver<List<String>> receiver, final boolean priority) {
		// When closed this only logs; the request is still posted.
		checkNotClosed();

		workHandler.post(new Runnable() {
			@Override
			public void run() {
				RetrieveUploadedFilesTask task = new RetrieveUploadedFilesTask(FileInfoManager.this, listener);
				enqueueTask(task, receiver, priority);
			}
		});
	}

	private void checkNotClosed(){
		if(closed){
			L.error("FileInfoManager is already closed");
		}
	}

	public void open(){
		startWorkHandler();
	}

	public void deleteAllRecords(final TaskResultReceiver<Boolean> receiver) {
		L.info("delete uploaded state records");
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				L.info("execute : delete uploaded state records");
				DeleteAllRecordsTask task = new DeleteAllRecordsTask(FileInfoManager.this);
				enqueueTaskFirst(task, receiver, true);
			}
		});
	}

	public void close(final boolean stopHandler, final OnCloseListener listener) {
		L.info("close FileInfoManager, stop work handler %B", stopHandler);
		// Set before posting, so inserts issued from now on are rejected at once, even while
		// earlier runnables are still pending on the thread.
		closed = true;

		workHandler.post(new Runnable() {
			@Override
			public void run() {
				normalQueue.clear();
				priorityQueue.clear();

				if (dbManager != null && dbManager.isOpen()) {
					// Closed directly instead of through the queue, so closing does not wait on
					// any task, including one stalled for a closed database.
					CloseDbTask task = new CloseDbTask(FileInfoManager.this);
					task.closeDb();
				} else {
					L.info("database already closed.");
				}

				if (stopHandler) {
					HandlerManager.quitThreadHandler(threadName);
				}
				// Called on the work thread, after the database close and after the quit request.
				if (listener != null) listener.onClosed();
			}
		});
	}
	/** 清理所有后续task的处理 包括阻塞的 */
	public void clearPendingTasks(){
		// Drops every queued task, including a database task that was put back while the database
		// was closed; receivers of dropped tasks are never called.
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				normalQueue.clear();
				priorityQueue.clear();
			}
		});
	}

	/**
	 * 所有对数据库或文件HASH的操作串行在异步线程执行，
	 * 当前任务完成并返回结果后执行队列里面的下一个。优先队列比普通队列先执行
	 */
	final void processNextTask() {
		InnerTask nextTask = null;
		boolean isPriority = false;
		if (!priorityQueue.isEmpty()) {
			nextTask = priorityQueue.poll();
			isPriority = true;
		} else if (!normalQueue.isEmpty()) {
			nextTask = normalQueue.poll();
		}
		if (nextTask != null) {
			// A database task that meets a closed database goes back to the tail of its queue and
			// processing stops; it runs only when a later enqueue calls processNextTask again and
			// the database is open by then.
			if (nextTask.requiresDb() && !dbManager.isOpen()) {
				getQueue(isPriority).add(nextTask);
				L.error("Database is not open, DB is broken or logical error. %s", nextTask);
			} else {
				// The receiver must be non-null here. The task itself runs on this thread; the
				// handler only decides where onResult is posted.
				Handler receiverHandler = nextTask.receiver.getHandler();
				nextTask.execute(receiverHandler == null ? workHandler : receiverHandler);
			}
		}
	}

	private <T> void enqueueTask(InnerTask task, TaskResultReceiver<T> receiver, boolean priority) {
		task.receiver = receiver;
		getQueue(priority).add(task);
		processNextTask();
	}

	@SuppressWarnings("unchecked")
	final <T> void enqueueTaskFirst(InnerTask task, TaskResultReceiver<T> receiver, boolean priority) {
		task.receiver = receiver;
		getQueue(priority).addFirst(task);
		processNextTask();
	}


	private String computeFileHash(final String path) {
		String hash = null;
		File file = new File(path);
		long lastModified = file.lastModified();
		long fileSize = file.length();

		// A cache hit needs the same path, modification time and size, so an edited file is hashed
		// again; a missing file reads as time 0 and size 0.
		hash = dbManager.getCachedHash(path, lastModified, fileSize); //如果存在数据库，则查询数据库
		if (hash == null) {
			hash = BackupFileHashUtil.hashFile(path);
			if (hash != null) {

				dbManager.putHashCache(path, hash, lastModified, fileSize); //如果计算hash后，缓存到数据库
			}
		}

		// Never null: a failed hash gives an empty string, so hash tasks always report success to
		// their receivers.
		return hash != null ? hash : "";
	}

	private Deque<InnerTask> getQueue(boolean isPriority){
		return isPriority ? priorityQueue : normalQueue;
	}

	public interface OnCloseListener {
		public void onClosed();
	}

	/**
	 * 使用泛型来保证回调接口类型和回调上个数据类型的一致性。
	 */
	public static interface TaskResultReceiver<T> {
		public void onResult(boolean result, T data);
		public Handler getHandler();
	}

	abstract class InnerTask<T> {
		final FileInfoManager manager;

		InnerTask(FileInfoManager manager){
			this.manager = manager;
		}
		public abstract boolean requiresDb();
		public abstract T runInBackground();
		public TaskResultReceiver<T> receiver;

		public void execute(Handler handler) {
			// Runs synchronously, posts the result, then calls processNextTask again, so one
			// enqueue drains the whole queue before it returns.
			deliverResult(runInBackground(), handler);
			manager.processNextTask();
		}

		public void deliverResult(final T data, Handler handler) {
			if (handler != null) {
				final TaskResultReceiver<T> receiver = this.receiver;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The success flag only tells whether data is non-null.
						receiver.onResult(data != null, data);
					}
				});
			}
		}
	}

	/** 文件hash，数据库缓存 */
	class HashCalInnerTask extends InnerTask<String> {
		private String path;

		HashCalInnerTask(FileInfoManager manager, String path){
			super(manager);
			this.path = path;
		}

		public String computeHash() {
			return computeFileHash(path);
		}
		@Override
		public boolean requiresDb(){
			return true;
		}
		@Override
		public String runInBackground(){
			return computeHash();
		}
	}
	
	class CloseDbTask extends InnerTask<Boolean> {
		CloseDbTask(FileInfoManager manager){
			super(manager);
		}
		public Boolean closeDb() {
			dbManager.closeDb();
			return !dbManager.isOpen();
		}
		@Override
		public boolean requiresDb(){
			return false;
		}
		@Override
		public Boolean runInBackground(){
			return closeDb();
		}
	}

	class OpenDbTask extends InnerTask<Boolean> {
		private Context context;
		OpenDbTask(FileInfoManager manager, Context context){
			super(manager);
			this.context = context;
		}
		public Boolean openDb() {
			dbManager.openDb(context);
			return dbManager.isOpen();
		}
		@Override
		public boolean requiresDb(){
			return false;
		}
		@Override
		public Boolean runInBackground(){
			return openDb();
		}
	}

	class RetrieveUploadedFilesTask extends InnerTask<List<String>> {
		private FilesLister lister;
		RetrieveUploadedFilesTask(FileInfoManager manager, FilesLister lister){
			super(manager);
			this.lister = lister;
		}
		public List<String> retrieveFiles() {
			List<String> uploadedFiles = null;
			List<String> localFiles = lister.listFiles();
			// An empty local listing is returned as is, and the database query is skipped.
			if (!ContainerUtil.isEmpty(localFiles)) {
				uploadedFiles = dbManager.getUploadedPaths(localFiles);
			} else {
				uploadedFiles = localFiles;
			}
			return uploadedFiles;
		}
		@Override
		public boolean requiresDb(){
			return true;
		}
		@Override
		public List<String> runInBackground(){
			return retrieveFiles();
		}
	}
	
	class BatchHashCalInnerTask extends InnerTask<HashMap<String, String>>{
		private List<String> paths;
		BatchHashCalInnerTask(FileInfoManager manager, List<String> paths){
			super(manager);
			this.paths = paths;
		}

		public HashMap<String, String> computeHashes() {
			HashMap<String, String> result = new HashMap<String, String>();
			List<String> paths = this.paths;
			if (ContainerUtil.isNotEmpty(paths)) {
				for (String path : paths) {
					String hash = computeFileHash(path);
					// Every path gets an entry, with an empty string where hashing failed; an
					// empty path list gives an empty map.
					result.put(path, hash);
				}
			}
			return result;
		}
		@Override
		public boolean requiresDb(){
			return true;
		}
		@Override
		public HashMap<String, String> runInBackground(){
			return computeHashes();
		}
	}
	class DeleteAllRecordsTask extends InnerTask<Boolean> {
		DeleteAllRecordsTask(FileInfoManager manager){
			super(manager);
		}
		public Boolean deleteAll() {
			return dbManager.deleteAllUploadedRecords();
		}
		@Override
		public boolean requiresDb(){
			return true;
		}
		@Override
		public Boolean runInBackground(){
			return deleteAll();
		}
	}

	class InsertFileRecordTask extends InnerTask<Object> {
		private String path;
		private String hash;
		private int status;
		private long upTime;
		InsertFileRecordTask(FileInfoManager manager, String path, String hash,
				int status, long upTime){
			super(manager);
			this.path = path;
			this.hash = hash;
			this.status = status;
			this.upTime = upTime;
		}

		@Override
		public boolean requiresDb(){
			return true;
		}
		@Override
		public Object runInBackground(){
			// Size and modification time are read now, when the record is saved, not when the file
			// was hashed.
			File file = new File(path);
			long lastModified = file.lastModified();
			long fileSize = file.length();

			dbManager.saveUploadState(path, hash, status, fileSize, upTime, lastModified);
			return resultOk;
		}
	}
}
