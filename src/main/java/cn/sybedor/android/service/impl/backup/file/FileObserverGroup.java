/*
 * Watches a directory and, down to the given depth, its subdirectories. Events that match the mask
 * go to a listener and are passed up to the parent group, with paths made relative to it. Child
 * groups are made for subdirectories found at start and for ones created or moved in later, and
 * are stopped when those are deleted or moved out. A top-level group whose directory is missing
 * registers with the shared FileCreateObserver on external storage. It restarts through
 * onDirCreated once the directory appears.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.os.Environment;
import android.os.FileObserver;

import cn.sybedor.android.utils.FileObserverManager.AbsFileObserver;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FileObserverGroup extends AbsFileObserver {
	private final File dir;
	private final int depth;
	private final int eventMask;
	private WeakReference<FileObserverGroup> parentRef;
	private final HashMap<String, FileObserverGroup> children;
	private OnEventListener listener;

	private boolean started = false;

	/**
	 * One shared observer on external storage handles every top-level group whose directory does
	 * not exist.
	 */
	private static FileCreateObserver rootCreateObserver = new FileCreateObserver(
			Environment.getExternalStorageDirectory());
	private static FileCreateObserver getRootCreateObserver() {
		return rootCreateObserver;
	}
	private static final FileFilter directoryFilter = new FileFilter() {

		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	};

	private FileObserverGroup(String path, int depth, int mask,
			FileObserverGroup parent) {
		super(path, buildMask(mask, depth, parent));
		parentRef = (parent == null) ? null
				: new WeakReference<FileObserverGroup>(parent);
		this.dir = new File(path);
		this.depth = depth;
		this.eventMask = mask;
		// No children map at depth 0, so leaf groups never spawn subgroups.
		children = depth <= 0 ? null : new HashMap<String, FileObserverGroup>();
	}

	public FileObserverGroup(String path, int depth, int mask) {
		this(path, depth, mask, null);
	}

	/**
	 * CREATE is always added so new subdirectories can be picked up. Only the top-level group adds
	 * self move and delete, which trigger its re-attach. Inner groups with depth above 0 have them
	 * removed.
	 */
	private static int buildMask(int origin, int depth, FileObserverGroup parent) {
		origin |= FileObserver.CREATE;
		if (parent == null) {
			origin |= FileObserver.MOVE_SELF | FileObserver.DELETE_SELF;
		}else if (depth > 0) {
			origin &= ~(FileObserver.MOVE_SELF | FileObserver.DELETE_SELF);
		}
		return origin;
	}

	@Override
	public synchronized void startWatching() {
		startWatching(false);
	}

	/**
	 * A forced restart only runs on a started group and leaves the flag unchanged; a normal start
	 * runs once and sets it.
	 */
	public synchronized void startWatching(boolean forceRestart) {
		if (forceRestart) {
			if (!started)
				return;
		} else {
			if (started)
				return;
			started = true;
		}
		if (depth > 0) {
			File[] files = dir.listFiles(directoryFilter);
			if (files != null) {
				for (File file : files) {
					FileObserverGroup wo = new FileObserverGroup(
							file.getPath(), depth - 1, eventMask, this);
					children.put(file.getName(), wo);
					wo.startWatching();
				}
			}
		}
		attach();
	}
	
	private void attach() {
		if (!started) {
			return;
		}
		// Only a top-level group waits for its directory to appear; child groups are created only
		// for directories already seen.
		if (parentRef == null
				&& (!dir.exists() || !dir.isDirectory())) {
			getRootCreateObserver().addGroup(dir, this);
		} else {
			super.startWatching();
		}
	}
	
	private void detach() {
		super.stopWatching();
		getRootCreateObserver().removeGroup(dir, this);
	}

	@Override
	public void stopWatching() {
		stopWatching(false);
	}
	
	public void onDirCreated() {
		getRootCreateObserver().removeGroup(dir, this);
		startWatching(true);
	}

	/**
	 * A forced stop detaches and drops children but keeps started true, so a following forced
	 * start can rebuild.
	 */
	private synchronized void stopWatching(boolean forceForStop) {
		if (!forceForStop) {
			if (!started)
				return;
			started = false;
		}
		detach();
		if (children != null) {
			for (Iterator<FileObserverGroup> it = children.values().iterator(); it
					.hasNext();) {
				FileObserverGroup child = it.next();
				child.stopWatching();
				it.remove();
			}
			parentRef = null;
		}
	}

	@Override
	public void onFileEvent(int event, String path) {
		if (listener != null && (eventMask & event) != 0) {
			listener.onEvent(this, eventMask & event, path);
		}
		FileObserverGroup parent = (parentRef == null) ? null : parentRef
				.get();

		synchronized (this) {
		// Only direct entries change the children; paths containing a separator come from a child
		// and are left alone.
		if (path != null && children != null
				&& path.indexOf(File.separatorChar) < 0) {
			if ((event & (FileObserver.DELETE | FileObserver.MOVED_FROM)) != 0) {
				FileObserverGroup cwo = children.remove(path);
				if (cwo != null) {
					cwo.stopWatching();
				}
			}
			File p = new File(dir, path);
			if ((event & (FileObserver.CREATE | FileObserver.MOVED_TO)) != 0
					&& p.isDirectory()) {
				FileObserverGroup cwo = new FileObserverGroup(p.getPath(),
						depth - 1, eventMask, this);
				children.put(path, cwo);
				cwo.startWatching();
			}
		}
		}

		// When its own directory is moved or deleted, the top-level group tears down and
		// re-attaches. Because the directory is then gone, attach registers it with the shared
		// creation observer.
		if (parent == null
				&& (event & (FileObserver.DELETE_SELF | FileObserver.MOVE_SELF)) != 0) {
			stopWatching(true);
			// Re-attach after the watched directory itself was moved or deleted
			startWatching(true);
		}

		int notifyEvent = eventMask & event;
		if (notifyEvent != 0 && parent != null && path != null) {
			// E.g. a child on /sdcard/DCIM/Camera reporting "x.jpg" reaches its parent as
			// "Camera/x.jpg".
			path = new StringBuilder(dir.getName()).append(File.separator)
					.append(path).toString();
			parent.onFileEvent(notifyEvent, path);
		}
	}

	public String getDirPath() {
		return dir.getPath();
	}

	public File getDir() {
		return dir;
	}

	public int getDepth() {
		return depth;
	}

	public void setOnEventListener(OnEventListener listener) {
		this.listener = listener;
	}

	public interface OnEventListener {
		void onEvent(FileObserverGroup lister, int event, String path);
	}
}
