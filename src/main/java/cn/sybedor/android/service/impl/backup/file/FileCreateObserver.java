/*
 * Watches for directories that do not exist yet, so that groups waiting on them can start once
 * they appear. A root instance keeps two tables: the groups waiting on each absolute directory
 * path, and a reference count for each ancestor between its own directory and those paths.
 * addGroup and removeGroup keep both tables in step. Each counted ancestor that exists gets a
 * child instance watching it, and children pass creation events upward with their directory name
 * prefixed. When a directory appears at a waiting path, the root calls onDirCreated on each group
 * waiting there.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.os.FileObserver;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.utils.FileObserverManager.AbsFileObserver;
import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.LangUtils;

public class FileCreateObserver extends AbsFileObserver {
	private static final String LOGTAG = "FileCreateObserver";

	private final File rootDir;
	/**
	 * Weak link to the observer of the enclosing directory; null on the root. getRoot,
	 * hasGroupWatch and hasRefCount follow it up, so only the root's tables are ever consulted.
	 */
	private WeakReference<FileCreateObserver> parentRef;
	/**
	 * Child observers keyed by the plain directory name, one per watched subdirectory that has a
	 * reference count.
	 */
	private final HashMap<String, FileCreateObserver> children;
	/**
	 * Root only, null on children: absolute path of a not yet existing directory mapped to the
	 * groups waiting for it.
	 */
	private final HashMap<String, HashSet<FileObserverGroup>> groupsByPath;
	/**
	 * Root only: absolute ancestor path mapped to how many registered group paths lie below it. A
	 * count of at least 1 is what keeps a child watcher on that ancestor.
	 */
	private final HashMap<String, Integer> refCounts;
	/**
	 * Guards startWatching and stopWatching so repeated calls are no-ops.
	 */
	private boolean watching2 = false;

	private static final FileFilter directoryFilter = new FileFilter() {

		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	};

	/**
	 * Children get null tables and a weak parent link; only the public constructor builds a root
	 * with tables.
	 */
	private FileCreateObserver(File dir, FileCreateObserver parent) {
		super(dir.getAbsolutePath(), FileObserver.DELETE
				| FileObserver.MOVED_FROM | FileObserver.CREATE
				| FileObserver.MOVED_TO);
		rootDir = dir;
		groupsByPath = (parent == null) ? new HashMap<String, HashSet<FileObserverGroup>>()
				: null;
		refCounts = (parent == null) ? new HashMap<String, Integer>() : null;
		children = new HashMap<String, FileCreateObserver>();
		parentRef = (parent == null) ? null : new WeakReference<FileCreateObserver>(
				parent);
	}

	public FileCreateObserver(File dir) {
		this(dir, null);
	}

	@Override
	public void onFileEvent(int event, String path) {
		Log.d(LOGTAG, "onEvent on " + path + ", " + event);
		if (path == null) {
			return;
		}

		FileCreateObserver parent = (parentRef == null) ? null : parentRef
				.get();

		// Only direct entries of this directory change which child watchers exist; a path with a
		// separator was forwarded up by a child. Forwarding and waking groups happen outside the
		// lock, as a group locks itself before it locks the root.
		String forward = null;
		// Every observer in the tree locks the root, so table reads and changes to the children
		// maps are serialised across the whole tree.
		synchronized (getRoot()) {
			if (path.indexOf(File.separatorChar) < 0) {
				if ((event & (FileObserver.DELETE | FileObserver.MOVED_FROM)) != 0) {
					unwatchChild(path);
				}
				File p = new File(rootDir, path);
				if ((event & (FileObserver.CREATE | FileObserver.MOVED_TO)) != 0
						&& p.isDirectory()) {
					// Start watch if has the file's watch
					if (hasRefCount(p)) {
						watchChild(p);
					}
					if (hasGroupWatch(p) && parent != null) {
						// Forwarded path is relative to the parent, e.g. this observer on
						// /sdcard/a seeing "b" sends "a/b" to the root on /sdcard.
						forward = new StringBuilder(rootDir.getName())
								.append(File.separator).append(path).toString();
					}
				}
			} else if (parent != null
					&& (event & (FileObserver.CREATE | FileObserver.MOVED_TO)) != 0
					&& hasGroupWatch(new File(rootDir, path))) {
				// A path forwarded by a child is passed on up the same way.
				forward = new StringBuilder(rootDir.getName())
						.append(File.separator).append(path).toString();
			}
		}
		if (forward != null) {
			parent.onFileEvent(event, forward);
		}

		// On the root, a forwarded relative path resolves to the absolute directory, e.g. root
		// /sdcard plus "a/b" gives /sdcard/a/b.
		File target = new File(rootDir, path);
		if (groupsByPath != null
				&& (event & (FileObserver.CREATE | FileObserver.MOVED_TO)) != 0
				&& target.isDirectory()) {
			String dirPath = target.getAbsolutePath();
			ArrayList<FileObserverGroup> groups = null;
			synchronized (this) {
				if (groupsByPath.get(dirPath) != null) {
					// The set is copied because each group's onDirCreated calls removeGroup, which
					// removes it from this same set; iterating the copy outside the lock avoids
					// changing the set while looping over it.
					groups = new ArrayList<FileObserverGroup>(groupsByPath.get(dirPath));
				}
			}
			if (groups != null) {
				Log.d(LOGTAG, "Dir created: " + dirPath);
				for (FileObserverGroup group : groups) {
					group.onDirCreated();
				}
			}
		}
	}

	@Override
	public synchronized void startWatching() {
		if (watching2) {
			return;
		}
		watching2 = true;
		
		if (children != null) {
			// Existing subdirectories are scanned so ancestors that already exist get child
			// watchers straight away; those children do the same in turn, building the chain down
			// to the missing directory.
			File[] childrenFiles = rootDir.listFiles(directoryFilter);
			if (childrenFiles != null) {
				for (File childFile : childrenFiles) {
					if (hasRefCount(childFile)) {
						watchChild(childFile);
					}
				}
			}
		}
		Log.d(LOGTAG, "Start watch " + rootDir);
		super.startWatching();
	}

	/**
	 * Reuses an existing child for the name; the child's startWatching returns at once if it is
	 * already watching.
	 */
	private void watchChild(File dir) {
		String name = dir.getName();
		FileCreateObserver cwo = children.get(name);
		if (cwo == null) {
			cwo = new FileCreateObserver(dir, this);
		}
		children.put(name, cwo);
		cwo.startWatching();
	}

	/**
	 * Stopping the child also stops and drops its whole subtree.
	 */
	private void unwatchChild(String name) {
		FileCreateObserver cwo = children.remove(name);
		if (cwo != null) {
			cwo.stopWatching();
		}
	}

	@Override
	public synchronized void stopWatching() {
		if (!watching2)
			return;
		watching2 = false;
		super.stopWatching();
		Log.d(LOGTAG, "Stop watch " + rootDir);
		if (children != null) {
			for (Iterator<FileCreateObserver> it = children.values().iterator(); it
					.hasNext();) {
				FileCreateObserver child = it.next();
				child.stopWatching();
				it.remove();
			}
			parentRef = null;
		}
	}
	
	/**
	 * Counts each ancestor, then links in a watcher at the first ancestor in the chain that has
	 * none, provided it exists as a directory. That child's startWatching then extends the chain
	 * downward through hasRefCount, so the loop stops there.
	 */
	public synchronized void addGroup(File dir, FileObserverGroup group) {
		if (dir == null)
			return;
		if (group == null)
			return;

		String dirPath = dir.getAbsolutePath();
		
		List<String> ancestors = collectAncestors(dir.getParentFile());

		// Add group to path table at first.
		HashSet<FileObserverGroup> groups = groupsByPath.get(dirPath);
		if (groups == null) {
			groups = new HashSet<FileObserverGroup>();
		}
		groups.add(group);
		groupsByPath.put(dirPath, groups);
		// Track this group's ancestors in the creation cache
		if (ancestors != null && !ancestors.isEmpty()) {
			for (String parentPath : ancestors) {
				Integer cnt = refCounts.get(parentPath);
				refCounts.put(parentPath, (cnt == null) ? 1 : (cnt + 1));
			}
			FileCreateObserver cache = this;
			for (String parentPath : ancestors) {
				File parentDir = new File(parentPath);
				if (!cache.children.containsKey(parentDir.getName())) {
					if (parentDir.isDirectory()) {
						cache.watchChild(parentDir);
					}
					break;
				} else {
					cache = cache.children.get(parentDir.getName());
				}
			}
		}
		// Starts the root itself if this is the first group; otherwise this is a no-op.
		startWatching();
		
		// A directory that already exists gets no creation event, so the group is woken at once.
		if (dir.exists()) {
			group.onDirCreated();
		}
	}

	/**
	 * Lists the directories from just below rootDir down to dir, shallowest first, e.g. root
	 * /sdcard and dir /sdcard/a/b give [/sdcard/a, /sdcard/a/b]. Returns null when
	 * FileUtils.isSubPath rejects dir, which makes callers skip all counting.
	 */
	private List<String> collectAncestors(File dir) {
		// Collect the ancestors until the root of the tree
		List<String> ancestors = null;
		if (FileUtils.isSubPath(rootDir.getAbsolutePath(),
				dir.getAbsolutePath())) {
			ancestors = new ArrayList<String>();
			File parent = dir;
			while (!LangUtils.equals(parent, rootDir)) {
				ancestors.add(0, parent.getAbsolutePath());
				parent = parent.getParentFile();
			}
		}
		return ancestors;
	}

	/**
	 * Does nothing to the counts unless the group was actually registered for dir, so a repeated
	 * removal cannot decrement twice.
	 */
	public synchronized void removeGroup(File dir, FileObserverGroup group) {
		if (dir == null)
			return;
		if (group == null)
			return;

		// First remove the group from path table.
		String dirPath = dir.getAbsolutePath();
		boolean groupRemoved = false;
		HashSet<FileObserverGroup> groups = groupsByPath.get(dirPath);
		if (groups != null) {
			groupRemoved = groups.remove(group);
			if (groups.isEmpty()) {
				groupsByPath.remove(dirPath);
			}
		}

		if (groupRemoved) {
			List<String> ancestors = collectAncestors(dir.getParentFile());
			HashSet<String> childrenToUnwatch = new HashSet<String>();
			if (ancestors != null && !ancestors.isEmpty()) {
				for (String parentPath : ancestors) {
					Integer cnt = refCounts.get(parentPath);
					// A count of 1 or a missing entry means no other group needs this ancestor, so
					// it is dropped and marked for unwatching. E.g. groups under /sdcard/a/b and
					// /sdcard/a/c give a count of 2 for /sdcard/a, and removing one leaves 1.
					if (cnt != null && cnt > 1) {
						refCounts.put(parentPath, cnt - 1);
					} else {
						refCounts.remove(parentPath);
						childrenToUnwatch.add(parentPath);
					}
				}
				// Now actually perform the unwatching
				FileCreateObserver cache = this;
				// Walks down the watcher chain and unwatches only the shallowest marked ancestor.
				// Stopping that child also stops every deeper watcher below it.
				for (String parentPath : ancestors) {
					String name = new File(parentPath).getName();
					if (!cache.children.containsKey(name)) {
						break;
					} else if (childrenToUnwatch.contains(parentPath)) {
						cache.unwatchChild(name);
						break;
					} else {
						cache = cache.children.get(name);
					}
				}
			}
		}

		// With no group left waiting, the root stops itself and its children.
		if (groupsByPath.isEmpty()) {
			stopWatching();
		}
	}

	private boolean hasGroupWatch(File dir) {
		FileCreateObserver parent = (parentRef == null) ? null : parentRef
				.get();
		if (parent != null) {
			return parent.hasGroupWatch(dir);
		}

		String dirPath = dir.getAbsolutePath();
		return groupsByPath.containsKey(dirPath);
	}

	private FileCreateObserver getRoot() {
		FileCreateObserver parent = (parentRef == null) ? null : parentRef
				.get();
		return (parent == null) ? this : parent.getRoot();
	}

	private boolean hasRefCount(File dir) {
		FileCreateObserver parent = (parentRef == null) ? null : parentRef
				.get();
		if (parent != null) {
			return parent.hasRefCount(dir);
		}
		String dirPath = dir.getAbsolutePath();
		return refCounts.containsKey(dirPath);
	}
}
