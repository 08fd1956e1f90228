/*
 * Rejects names that start with a dot or end in .tmp, and accepts every other file.
 */
package cn.sybedor.android.service.impl.backup;

import java.io.File;
import java.io.FileFilter;

class Configurations$1 implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		// 匹配所有的隐藏文件名和以.tmp结尾的文件
		return !pathname.getName().matches("(\\..*|.*\\.tmp)");
	}
}
