/*
 * First-in, first-out queue of SyncOperation objects. Each method declared here holds mOpLock
 * while it works, so several threads can add and remove through these methods.
 */
package cn.sybedor.android.service.backup.common;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class OperationQueue extends LinkedList<SyncOperation>{
	private static final long serialVersionUID = 8077028041352956571L;
	final ReentrantLock mOpLock = new ReentrantLock();
	
	/**
	 * Returns the head of the queue, or null when the queue is empty.
	 */
	public SyncOperation pollOperation(){
		try{
			mOpLock.lock();
			if(this.size() == 0){
				return null;
			}else{
				return super.remove(0);
			}
		}finally{
			mOpLock.unlock();
		}
	}
	
	public void addOperation(SyncOperation operation){
		try{
			mOpLock.lock();
			super.add(operation);
		}finally{
			mOpLock.unlock();
		}
	}
	
	/**
	 * Matches on creation time, removes only the first match and closes it.
	 */
	public void removeById(long id){
		try{
			mOpLock.lock();
			Iterator<SyncOperation> it = this.iterator();
			while(it.hasNext()){
				SyncOperation op = it.next();
				if(op.getCreateTime() == id){
					super.remove(op);
					op.close();
					break;
				}
			}
		}finally{
			mOpLock.unlock();
		}
	}
	
	/**
	 * Removes every operation whose message has this what value and recycles that message; null
	 * entries are skipped.
	 */
	public void removeByWhat(int whatID){
		try{
			mOpLock.lock();
			Iterator<SyncOperation> it = this.iterator();
			while(it.hasNext()){
				SyncOperation op = it.next();
				if(op == null){
					continue;
				}else if(op.message.what == whatID){
					op.message.recycle();
					it.remove();
				}
			}
		}finally{
			mOpLock.unlock();
		}
	}
	
	
	@Override
	public boolean isEmpty(){
		try{
			mOpLock.lock();
			return super.isEmpty();
		}finally{
			mOpLock.unlock();
		}
	}
}
