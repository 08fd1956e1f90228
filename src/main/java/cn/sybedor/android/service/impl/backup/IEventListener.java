package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.service.aidl.BakInfo;

/**
 * Backup events, called on whatever thread calls EventDispatcher. BakHandler and FileScanner move
 * scanning and uploading onto their own handler threads.
 */
public interface IEventListener {

	/**
	 * 启用或者禁用备份时调用
	 * @param account 当前的帐号
	 * @param enabled 备份是否启用
	 * */
	void onSetEnabled(String account, boolean enabled);
	
	/**
	 * 修改了"仅wifi"选项时调用
	 * @param account 当前的帐号
	 * @param onlyWifi 是否仅wifi
	 * */
	void onSetOnlyWifi(String account, boolean onlyWifi);
	
	/**
	 * 添加新的备份配置时候调用
	 * @param account 当前的帐号
	 * @param info 新增的备份信息
	 * */
	void onInsert(String account, BakInfo info);
	
	/**
	 * 更新已有的备份配置
	 * @param account 当前的帐号
	 * @param info 更新后的备份信息
	 * */
	void onUpdate(String account, BakInfo info);
	
	/**
	 * 删除已有的备份配置
	 * @param account 当前的帐号
	 * @param info 删除的备份信息
	 * */
	void onRemove(String account, BakInfo info);

	/**
	 * 系统监测到文件变化
	 * @param account 当前的帐号
	 * @param localPath 修改的文件
	 * */
	void onFileChanged(String account, String localPath);

	/**
	 * 备份数据库表发生变化
	 * */
	void onDatabaseChanged();

	/**
	 * 帐号登出时调用
	 * @param account 当前的帐号
	 * */
	void onLogout(String account);

	/**
	 * 帐号登陆时调用
	 * @param account 当前的帐号
	 * */
	void onLogined(String account);

	/**
	 * 网络连接发生变化时调用
	 * */
	void onNetChanged();

	/**
	 * 存储卡挂载或者卸载时调用
	 * */
	void onMountStateChanged();
}
