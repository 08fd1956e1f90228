package cn.sybedor.android.service.impl.backup;

/**
 * A null or empty result makes BakHandler mark the diff as failed (2002).
 */
public interface Configurations$IRemoteSeeder {

	/**
	 * @param localPath 本地文件路径
	 * @return 返回文件对应的远程路径，路径为空则表示不备份此文件
	 * */
	public String resolveRemotePath(String account, String localPath);
}
