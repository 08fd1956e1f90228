/*
 * Ties one provider, one handler and one environment together into a backup instance.
 */
package cn.sybedor.android.service.backup.common;

public class BaseBackupInstance implements IBackupInstance {
	protected BaseBackupEnvironment environment;
	protected BaseBackupDataHandler dataHandler;
	protected BaseBackupDataProvider dataProvider;
	
	/**
	 * The arguments must be the Base classes, or the casts throw. Both parts attach before
	 * addHandler runs, because attachInstance creates the provider's handler list.
	 */
	public void init(IBackupDataProvider provider, IBackupDataHandler handler, IBackupEnvironment environment) {
		dataHandler = (BaseBackupDataHandler)handler;
		dataProvider = (BaseBackupDataProvider)provider;
		this.environment = (BaseBackupEnvironment)environment;
		
		dataProvider.attachInstance(this);
		dataHandler.attachInstance(this);
		dataProvider.addHandler(dataHandler);
	}

	public IBackupDataProvider getDataProvider() {
		return dataProvider;
	}

	@Override
	public IBackupDataHandler getDataHandler() {
		return dataHandler;
	}

	/**
	 * Always returns null here.
	 */
	public Object invoke(int methodID, Object... args){
		return null;
	}
}
